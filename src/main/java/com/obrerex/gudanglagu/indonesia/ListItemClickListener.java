/*
 * Routes item taps in a MainActivity list to displayView. The tapped position is passed on
 * unchanged, and the row id is ignored.
 */
package com.obrerex.gudanglagu.indonesia;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener
implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    ListItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.displayView(position);
    }
}
