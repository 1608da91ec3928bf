/*
 * One entry of the Unduhan download list. lvid links it to a database row, and DownloadListAdapter
 * picks its layout from status.
 */
package com.obrerex.gudanglagu.indonesia;

class DownloadItem
{
    final Unduhan owner;
    public String title;
    public int status;
    public int lvid;

    public DownloadItem(final Unduhan downloadsFragment,  final int lvid, final String title, final int status) {
        this.owner = downloadsFragment;
        this.lvid = lvid;
        this.title = title;
        this.status = status;
    }
}
