/*
 * Acts on the option picked from the menu of a download entry in Unduhan, comparing the picked
 * label with fixed Indonesian strings. The options open the MP3 in an external app, register it as
 * the phone ringtone, ask for delete confirmation through ConfirmDeleteListener and
 * CancelDeleteListener, or mark the row pending again. The path, title, size and row id are
 * captured at construction and handed on to those dialog listeners.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

class DownloadItemMenuListener implements DialogInterface.OnClickListener
{
    final Unduhan owner;
    private final CharSequence[] items;
    private final String filePath;
    private final String title;
    private final double fileSize;
    private final long downloadId;

    DownloadItemMenuListener(final Unduhan downloadsfragment, final CharSequence[] items, final String filePath, final String title, final double fileSize, final long downloadId) {
        this.owner = downloadsfragment;
        this.items = items;
        this.filePath = filePath;
        this.title = title;
        this.fileSize = fileSize;
        this.downloadId = downloadId;
    }

    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Labels are compared by reference, so items must hold these very literals for any branch
        // to match.
        if (this.items[which] == "Buka MP3") {
            try {
                final Intent intent = new Intent("android.intent.action.VIEW");
                final Uri fileUri = Uri.fromFile(new File(this.filePath));
                // The MIME type is looked up from the extension in the URI. For "song.mp3" the
                // extension "mp3" gives an audio type; an unknown extension leaves type null.
                final String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                final String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                intent.setDataAndType(fileUri, type);
                this.owner.startActivity(intent);
                return;
            }
            catch (Exception e) {
                this.owner.showToast("Error Loading MP3");
                e.printStackTrace();
                return;
            }
        }
        if (this.items[which] == "Jadikan Ringtone") {
            final File file = new File(this.filePath);
            final ContentValues contentValues = new ContentValues();
            // The media store refuses a file path (_data): the row is named after the file and
            // is given the file's bytes below.
            contentValues.put("_display_name", file.getName());
            contentValues.put("title", this.title);
            // fileSize is multiplied by 1024, so a stored 3500.0 becomes 3,584,000 for _size.
            contentValues.put("_size", this.fileSize * 1024.0);
            contentValues.put("mime_type", "audio/mp3");
            contentValues.put("artist", owner.getString(R.string.app_name));
            // The duration is a fixed 230 for every file, whatever the real length is.
            contentValues.put("duration", Integer.valueOf(230));
            contentValues.put("is_ringtone", true);
            contentValues.put("is_notification", false);
            contentValues.put("is_alarm", false);
            contentValues.put("is_music", false);
            // The content URI is chosen from the file's path, picking the audio collection that
            // matches where the file is stored.
            final Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            final Uri ringtoneUri = owner.getActivity().getContentResolver().insert(contentUri, contentValues);
            // The new media row's stream receives a copy of the file's bytes. An IOException is
            // only printed, and the ringtone is still set below.
            try (OutputStream out = owner.getActivity().getContentResolver().openOutputStream(ringtoneUri)) {
                Files.copy(file.toPath(), out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the phone ringtone changes, not the notification or alarm sound.
            RingtoneManager.setActualDefaultRingtoneUri(owner.getActivity(), RingtoneManager.TYPE_RINGTONE, ringtoneUri);

        }
        else if (this.items[which] == "Hapus") {
            // Deletion waits for the dialog. The confirm listener gets this listener so it can
            // reach the fragment through owner.
            final DialogInterface.OnClickListener confirmListener = new ConfirmDeleteListener(this, this.filePath, this.downloadId);
            final DialogInterface.OnClickListener cancelListener = new CancelDeleteListener(this);
            final AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            // setCancelable(false) stops back presses from dismissing the prompt, so the user has
            // to press Yes or No.
            builder.setMessage("Are you sure you want to delete : " + this.title + " ?").setCancelable(false).setPositiveButton("Yes", confirmListener).setNegativeButton("No", cancelListener);
            builder.create().show();
        }
        else if (this.items[which] == "Download ulang") {
            // Status "1" returns the row to the pending state that the service's queue poll reads,
            // so the download is tried again.
            owner.database.setDownloadStatus(this.downloadId, "1");
            owner.refreshList();
            owner.showToast("Set To Retry");
        }
    }
}
