package com.obrerex.gudanglagu.indonesia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Reads and writes owner.downloadItems directly, since getCount counts that list. Items added
 * through ArrayAdapter.add would not show.
 */
public class DownloadListAdapter extends ArrayAdapter
{
    final Unduhan owner;

    public DownloadListAdapter(final Unduhan downloadsfragment, final Context context, final int n) {
        super(context, n);
        this.owner = downloadsfragment;
    }

    /**
     * Returns null while the list is not set. getCount and getView assume it is set.
     */
    public DownloadItem getDownload(final int n) {
        DownloadItem downloadItem;
        if (owner.downloadItems != null) {
            downloadItem = (DownloadItem) owner.downloadItems.get(n);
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

    public Object getItem(final int n) {
        return this.getDownload(n);
    }

    /**
     * The id is the position, so it changes when rows move.
     */
    public long getItemId(final int n) {
        return n;
    }

    /**
     * The layout depends on status: 100 is a divider, 2 a progress row, anything else a plain row
     * with status text.
     */
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        final DownloadItem downloadItem = (DownloadItem) owner.downloadItems.get(n);
        View view2;
        if (downloadItem.status == 100) {
            view2 = owner.getActivity().getLayoutInflater().inflate(R.layout.download_divider, (ViewGroup)null);
            ((TextView)view2.findViewById(R.id.txtTitle)).setText((CharSequence)((DownloadItem) owner.downloadItems.get(n)).title);
        }
        else {
            final int status = downloadItem.status;
            if (status == 2) {
                view2 = this.owner.getActivity().getLayoutInflater().inflate(R.layout.download_list_progress, (ViewGroup)null);
                ((TextView)view2.findViewById(R.id.title)).setText((CharSequence)((DownloadItem) owner.downloadItems.get(n)).title);
            }
            else {
                view2 = owner.getActivity().getLayoutInflater().inflate(R.layout.download_list, (ViewGroup)null);
                ((TextView)view2.findViewById(R.id.title)).setText((CharSequence)((DownloadItem) owner.downloadItems.get(n)).title);
                final TextView textView = (TextView)view2.findViewById(R.id.progress);
                // Statuses other than 1, 0 and -1 keep the layout's default text.
                if (status == 1) {
                    textView.setText((CharSequence)"Unduhan ditunda");
                }
                else if (status == 0) {
                    textView.setText((CharSequence)"Unduhan berhasil");
                }
                else if (status == -1) {
                    textView.setText((CharSequence)"Unduhan Gagal");
                }
            }
            // Stores each drawn row's current position under its lvid; divider rows are never
            // stored. Errors are ignored so drawing never fails here.
            try {
                owner.database.setDownloadPosition(((DownloadItem) owner.downloadItems.get(n)).lvid, n);
            }
            catch (Exception ex) {}
        }
        return view2;
    }
}
