package com.obrerex.gudanglagu.indonesia;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Swaps the action bar title as the drawer moves. a shows windowTitle and b shows currentTitle.
 */
class DrawerToggle extends ActionBarDrawerToggle
{
    final MainActivity owner;

    DrawerToggle(final MainActivity mainActivity, final Activity activity, final DrawerLayout drawerLayout, final int n, final int n2, final int n3) {
        super(activity, drawerLayout, n, n2, n3);
        this.owner = mainActivity;
    }

    @Override
    public void a(final View view) {
        owner.getActionBar().setTitle(owner.windowTitle);
        // Invalidating reruns onPrepareOptionsMenu, so the menu can follow the drawer state.
        owner.invalidateOptionsMenu();
    }

    @Override
    public void b(final View view) {
        owner.getActionBar().setTitle(owner.currentTitle);
        owner.invalidateOptionsMenu();
    }
}
