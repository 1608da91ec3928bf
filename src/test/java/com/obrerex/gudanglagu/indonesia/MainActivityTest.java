/*
 * Robolectric tests of MainActivity. They cover the drawer's contents, the first screen and the
 * music folder made at start. They also check that each drawer entry opens its screen and title,
 * that the drawer toggle swaps titles, and that the options menu's share and rate items start
 * their intents. Finally they check the two buttons of the rate dialog. Each test starts the app
 * through AppHost; pick clicks a drawer entry and idles the looper so the screen change takes
 * effect.
 */
package com.obrerex.gudanglagu.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private MainActivity activity;

	private ListView drawerList() {
		return (ListView) activity.findViewById(R.id.list_slidermenu);
	}

	private Fragment screen() {
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private void pick(int entry) {
		ListView list = drawerList();
		// Passes the on-screen child view, so the entry must already be laid out; entry serves as
		// both position and id, matching SongAdapter's ids.
		list.performItemClick(list.getChildAt(entry), entry, entry);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsDrawerSearchScreenAndMakesMusicFolder() throws Exception {
		activity = AppHost.start().get();

		ListView list = drawerList();
		// There are seven entries: index 5 is the downloads entry, whose counter shows 0 on an
		// empty queue, and index 0 has its counter hidden.
		assertEquals(7, list.getAdapter().getCount());
		View downloads = list.getChildAt(5);
		assertEquals("Unduhan", ((TextView) downloads.findViewById(R.id.title)).getText().toString());
		assertEquals("0", ((TextView) downloads.findViewById(R.id.counter)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.counter).getVisibility());
		assertTrue(screen() instanceof PencarianLagu);
		assertEquals("Beranda", activity.getActionBar().getTitle());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "music/Gudang Lagu Indonesia").isDirectory());
	}

	@Test
	public void drawerEntriesOpenTheirScreensAndTheToggleSwapsTitles() throws Exception {
		// Turned on before start, so views are measured and drawn during the test.
		ShadowView.setUseRealDrawTraversals(true);
		activity = AppHost.start().get();
		// Index 0 is unused; entries 1 to 4 each set their own hint.
		String[] hints = { null, "indo", "malaysia", "dangdut", "barat" };
		for (int entry = 1; entry <= 4; entry++) {
			pick(entry);
			assertTrue(screen() instanceof PencarianLagu);
			assertEquals(activity.getResources().getStringArray(R.array.nav_drawer_items)[entry], activity.getActionBar().getTitle());
			assertEquals(hints[entry], ((EditText) activity.findViewById(R.id.txtpencarian)).getHint().toString());
		}
		// Entry 0 keeps the hint the last search screen set, here "barat".
		pick(0);
		assertEquals("barat", ((EditText) activity.findViewById(R.id.txtpencarian)).getHint().toString());
		pick(5);
		assertTrue(screen() instanceof Unduhan);
		assertEquals("Unduhan", activity.getActionBar().getTitle());

		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Back opens the drawer instead of leaving the activity. While the drawer is open the
		// title is the app name, and closing it restores the screen's title.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(drawer.isDrawerOpen(drawerList()));
		assertEquals("Gudang Lagu Indonesia", activity.getActionBar().getTitle());
		drawer.closeDrawer(drawerList());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(drawer.isDrawerOpen(drawerList()));
		assertEquals("Unduhan", activity.getActionBar().getTitle());
	}

	@Test
	public void menuAndRateDialogStartTheirIntents() throws Exception {
		activity = AppHost.start().get();
		// Showing and closing the menu twice must still leave exactly three items.
		for (int shown = 0; shown < 2; shown++) {
			activity.openOptionsMenu();
			activity.closeOptionsMenu();
		}
		assertEquals(3, shadowOf(activity).getOptionsMenu().size());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Gudang Lagu Indonesia"));
		// The shared text starts with the app name and ends with the store link for this package.
		assertTrue(text.endsWith("details?id=com.obrerex.gudanglagu.indonesia"));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
		assertEquals("market://details?id=com.obrerex.gudanglagu.indonesia",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Settings is handled (it returns true) but starts nothing.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		pick(6);
		assertEquals("Beri Nilai", activity.getActionBar().getTitle());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// In this dialog the negative button rates: it starts the market intent and the activity
		// keeps running. The positive button, used next, finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.obrerex.gudanglagu.indonesia",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());
		pick(6);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
