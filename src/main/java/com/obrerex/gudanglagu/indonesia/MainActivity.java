/*
 * Main screen, where a navigation drawer of seven entries swaps fragments into one container.
 * onCreate starts the download service, creates the music folder, reads the downloaded count from
 * the database for the sixth entry, builds the drawer, requests an ad and shows entry 0 unless
 * state is being restored. displayView maps a drawer position to a search fragment, the Unduhan
 * fragment or the rating dialog, then syncs the drawer's checked item and the title. The database
 * helper stays open until onDestroy.
 */
package com.obrerex.gudanglagu.indonesia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.obrerex.gudanglagu.indonesia.adapter.SongAdapter;
import com.obrerex.gudanglagu.indonesia.model.DrawerItem;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	private ListView drawerListView;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;

	CharSequence windowTitle;
	CharSequence currentTitle;

	private String[] navItemNames;
	private TypedArray navItemIcons;
	private ArrayList navItems;
	private SongAdapter navAdapter;

	DatabaseHelper databaseHelper;
	int songCount = 0;

	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		drawerLayout.isDrawerOpen(drawerListView);
		MenuInflater menuInflater = getMenuInflater();
		// Called each time the menu is shown, so the items are cleared before they are added again.
		menu.clear();
		menuInflater.inflate(R.menu.activity_main_actions, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_main);

		this.windowTitle = getTitle();
		this.currentTitle = getTitle();

		// Started rather than only bound, so the service keeps running after this activity is
		// destroyed.
		startService(new Intent(this, DownloadService.class));
		
		
		// The folder is <external storage>/music/<app name>; mkdirs also creates any missing
		// parent folders.
		String musicDirectory = Environment.getExternalStorageDirectory()
				+ "/music/" + getString(R.string.app_name);
		File musicMediaFolder = new File(musicDirectory);
		if (!musicMediaFolder.exists()) {
			musicMediaFolder.mkdirs();
		}
		
		databaseHelper = new DatabaseHelper(this);
		databaseHelper.open();
		// Read once here, so the number on the sixth entry stays fixed until the activity is
		// created again.
		songCount = databaseHelper.getDownloadedCount();

		navItemNames = getResources().getStringArray(R.array.nav_drawer_items);
		navItemIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerListView = (ListView) findViewById(R.id.list_slidermenu);

		navItems = new ArrayList();
		// Both resource arrays need at least seven items; an icon slot that is not a resource
		// gives -1 from getResourceId.
		navItems.add(new DrawerItem(navItemNames[0],navItemIcons.getResourceId(0, -1)));
		navItems.add(new DrawerItem(navItemNames[1],navItemIcons.getResourceId(1, -1)));
		navItems.add(new DrawerItem(navItemNames[2],navItemIcons.getResourceId(2, -1)));
		navItems.add(new DrawerItem(navItemNames[3],navItemIcons.getResourceId(3, -1)));
		navItems.add(new DrawerItem(navItemNames[4],navItemIcons.getResourceId(4, -1)));
		// Only this sixth entry, the one whose position opens Unduhan, gets the extra true flag
		// and the count as text, e.g. "12" after twelve downloads.
		navItems.add(new DrawerItem(navItemNames[5],navItemIcons.getResourceId(5, -1), true,String.valueOf(songCount)));
		navItems.add(new DrawerItem(navItemNames[6],navItemIcons.getResourceId(6, -1)));

		navItemIcons.recycle();
		drawerListView.setOnItemClickListener(new ListItemClickListener(this));
		navAdapter = new SongAdapter(getApplicationContext(),navItems);
		drawerListView.setAdapter(navAdapter);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		loadAds();

		drawerToggle = new DrawerToggle(this, this, drawerLayout,R.drawable.ic_drawer, R.string.app_name,R.string.app_name);

		drawerLayout.setDrawerListener(drawerToggle);

		// On recreation the fragment manager restores the previous fragment itself, so entry 0 is
		// shown only on a fresh start.
		if (savedInstanceState == null) {
			displayView(0);
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void setTitle(CharSequence title) {

		currentTitle = title;
		getActionBar().setTitle(currentTitle);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes home-icon taps that open or close the drawer before the menu ids are
		// checked.
		if (drawerToggle.onOptionsItemSelected(item)) {

			return true;

		}

		switch (item.getItemId()) {

		case R.id.action_share: {

			String appName = getResources().getString(R.string.app_name);
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The shared text is the app name, a line break, and a store link built from this
			// app's package name.
			String text = appName + "\nGet it on Google Play" + "\nhttps://play.google.com/store/apps/details?id="
					+ getPackageName();
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);

			startActivity(Intent.createChooser(shareIntent, "Share App Via"));

		}
			break;

		case R.id.action_rate: {

			// Uses the package_url string resource as the store id, not getPackageName.
			Uri url = Uri.parse("market://details?id=" + getString(R.string.package_url));
			Intent intent = new Intent(Intent.ACTION_VIEW, url);
			startActivity(intent);

		}
			break;

		case R.id.action_settings:
		{
		}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;

	}

	@Override
	protected void onDestroy() {

		databaseHelper.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Back opens the drawer and never calls the default handler, so it does not finish this
		// activity.
		drawerLayout.openDrawer(drawerListView);

	}

	/**
	 * Positions 1 to 4 write the static searchHint before creating the search fragment, which
	 * reads it in onCreateView. Position 0 leaves the hint as it was, so choosing 3 and then 0
	 * still shows "dangdut".
	 */
	final void displayView(int item) {

		Unduhan unduhan = null;
		PencarianLagu home = null;

		switch (item) {

			case 0: {

				home = new PencarianLagu();
				break;
			}

			case 1: {

				PencarianLagu.searchHint = "indo";
				home = new PencarianLagu();
				break;
			}

			case 2: {

				PencarianLagu.searchHint = "malaysia";
				home = new PencarianLagu();
				break;
			}

			case 3: {

				PencarianLagu.searchHint = "dangdut";
				home = new PencarianLagu();
				break;
			}

			case 4: {

				PencarianLagu.searchHint = "barat";
				home = new PencarianLagu();
				break;
			}

			case 5: {

				unduhan = new Unduhan();
				break;
			}

			// Position 6 syncs the drawer and title itself and shows the dialog without replacing
			// the fragment, so the current fragment stays behind it.
			case 6: {

				drawerListView.setItemChecked(item, true);
				drawerListView.setSelection(item);
				setTitle(navItemNames[item]);
				drawerLayout.closeDrawer(drawerListView);
				
				showRateDialog();

			}

			break;

		}

		// At most one of the two fragments is set. Each branch commits a replace into
		// frame_container, then checks the entry, sets the title and closes the drawer.
		if (unduhan != null) {

			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.frame_container, unduhan).commit();
			drawerListView.setItemChecked(item, true);
			drawerListView.setSelection(item);
			setTitle(navItemNames[item]);
			drawerLayout.closeDrawer(drawerListView);

		} else if (home == null) {

			Log.e("MainActivity", "Error in creating fragment");

		}

		if (home != null) {

			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.frame_container, home).commit();
			drawerListView.setItemChecked(item, true);
			drawerListView.setSelection(item);
			setTitle(navItemNames[item]);
			drawerLayout.closeDrawer(drawerListView);

		} else if (unduhan == null) {

			Log.e("MainActivity", "Error in creating fragment");

		}

	}

	private void loadAds() {
		startAppAd.loadAd();
		startAppAd.showAd();
	}
	
	/**
	 * The positive button is labelled Exit and the negative one Rate; both listeners receive this
	 * activity.
	 */
	protected void showRateDialog() {

		AlertDialog.Builder mDialog = new AlertDialog.Builder(MainActivity.this);

		mDialog.setTitle("Rate");

		mDialog.setMessage("Rate our Apps ?")
				.setPositiveButton("Exit", new FinishActivityListener(MainActivity.this))
				.setNegativeButton("Rate", new RateListener(MainActivity.this));

		mDialog.show();

	}

}
