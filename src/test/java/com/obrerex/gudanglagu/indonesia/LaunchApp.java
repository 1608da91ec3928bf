/*
 * Starts the app through AppHost and prints the action bar title, each drawer entry with its
 * counter where one is visible, the class of the screen in frame_container and the search box
 * hint. It asserts nothing; the printed lines are its result.
 */
package com.obrerex.gudanglagu.indonesia;

import android.widget.EditText;
import android.widget.ListView;

import com.obrerex.gudanglagu.indonesia.model.DrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app in Robolectric and prints its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = AppHost.start().get();
		System.out.println("Judul       : " + activity.getActionBar().getTitle());
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			DrawerItem item = (DrawerItem) drawer.getAdapter().getItem(i);
			System.out.println("Menu " + i + "      : " + item.title + (item.isCounterVisible ? " (" + item.count + ")" : ""));
		}
		System.out.println("Layar       : " + activity.getFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName());
		System.out.println("Kotak cari  : " + ((EditText) activity.findViewById(R.id.txtpencarian)).getHint());
	}
}
