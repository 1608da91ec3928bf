/*
 * Drawer toggle that keeps MainActivity's action bar title and options menu in step with the
 * navigation drawer.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Swaps the action bar title as the drawer moves. onDrawerOpened shows windowTitle and
 * onDrawerClosed shows currentTitle.
 */
class DrawerToggle extends ActionBarDrawerToggle
{
    final MainActivity owner;

    /**
     * mainActivity supplies the titles and the menu. The activity, drawer and resource ids go to
     * ActionBarDrawerToggle unchanged.
     */
    DrawerToggle(final MainActivity mainActivity, final Activity activity, final DrawerLayout drawerLayout, final int drawerImageRes, final int openDrawerContentDescRes, final int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = mainActivity;
    }

    @Override
    public void onDrawerOpened(final View view) {
        owner.getActionBar().setTitle(owner.windowTitle);
        // invalidateOptionsMenu makes the activity rebuild its options menu, so menu items can
        // follow the drawer state.
        owner.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(final View view) {
        owner.getActionBar().setTitle(owner.currentTitle);
        owner.invalidateOptionsMenu();
    }
}
