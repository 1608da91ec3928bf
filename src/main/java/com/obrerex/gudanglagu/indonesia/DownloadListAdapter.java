/*
 * Adapter for the Unduhan download list that reads from the fragment's downloadItems list instead
 * of ArrayAdapter's own storage. getView inflates a layout chosen by status: a divider for 100, a
 * progress row for 2, and a text row for every other code. For every row except dividers, it also
 * records the row's list position against its lvid in the database.
 */
package com.obrerex.gudanglagu.indonesia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DownloadListAdapter extends ArrayAdapter
{
    final Unduhan owner;

    public DownloadListAdapter(final Unduhan downloadsfragment, final Context context, final int resource) {
        super(context, resource);
        this.owner = downloadsfragment;
    }

    public DownloadItem getDownload(final int position) {
        DownloadItem downloadItem;
        // getDownload returns null when the fragment has no list yet.
        if (owner.downloadItems != null) {
            downloadItem = (DownloadItem) owner.downloadItems.get(position);
        }
        else {
            downloadItem = null;
        }
        return downloadItem;
    }

    public void addDownload(final DownloadItem downloadItem) {
        owner.downloadItems.add(downloadItem);
    }

    public int getCount() {
        return owner.downloadItems.size();
    }

    public Object getItem(final int position) {
        return this.getDownload(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    /**
     * convertView is ignored, so each call inflates a fresh row.
     */
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final DownloadItem downloadItem = (DownloadItem) owner.downloadItems.get(position);
        View row;
        if (downloadItem.status == 100) {
            row = owner.getActivity().getLayoutInflater().inflate(R.layout.download_divider, null);
            ((TextView)row.findViewById(R.id.txtTitle)).setText(downloadItem.title);
        }
        else {
            final int status = downloadItem.status;
            if (status == 2) {
                row = this.owner.getActivity().getLayoutInflater().inflate(R.layout.download_list_progress, null);
                ((TextView)row.findViewById(R.id.title)).setText(downloadItem.title);
            }
            else {
                row = owner.getActivity().getLayoutInflater().inflate(R.layout.download_list, null);
                ((TextView)row.findViewById(R.id.title)).setText(downloadItem.title);
                final TextView textView = (TextView)row.findViewById(R.id.progress);
                // Status 1 shows pending, 0 shows success and -1 shows failure. Any other code
                // leaves the progress text as the layout set it.
                if (status == 1) {
                    textView.setText("Unduhan ditunda");
                }
                else if (status == 0) {
                    textView.setText("Unduhan berhasil");
                }
                else if (status == -1) {
                    textView.setText("Unduhan Gagal");
                }
            }
            // Any failure while storing the position is ignored, so a database problem never stops
            // the row from being drawn.
            try {
                owner.database.setDownloadPosition(downloadItem.lvid, position);
            }
            catch (Exception ex) {}
        }
        return row;
    }
}
