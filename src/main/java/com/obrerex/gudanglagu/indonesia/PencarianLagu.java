/*
 * Search screen where a typed or submitted query starts a search task that fills a list adapter,
 * and tapping a result offers play, download or cancel. The tapped result's title, url, source and
 * queue id are kept in fields so the option listener can read them after the dialog closes. The
 * database helper lives from onCreateView to onDestroyView.
 */
package com.obrerex.gudanglagu.indonesia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.util.Random;

@SuppressLint("NewApi")
public class PencarianLagu extends ListFragment {

	public int failedSources = 0;

	String selectedTitle = "";
	String selectedUrl = "";
	String selectedSource = "";

	public int resultCount;
	public SearchResultAdapter resultAdapter;
	/**
	 * Static, so one value is shared by every instance; MainActivity overwrites it per category
	 * and nothing here resets it.
	 */
	public static String searchHint = "Ketik Disini";
	
	public String searchQuery;
	DatabaseHelper databaseHelper;
	
	SearchTask searchTask;
	int queuedId;

	public View rootView = null;
	private StartAppAd startAppAd;
	
	private void loadAd() {
		startAppAd.loadAd();
		startAppAd.showAd();
	}

	/**
	 * True only when an active network exists and is connected; with no active network the info is
	 * null, so the result is false.
	 */
	boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	/**
	 * searchQuery must be set before this call. The fail message and count are cleared and a fresh
	 * adapter is attached before a new SearchTask, given this fragment, is started.
	 */
	public void searchSongs(View rootView) {

		if (resultCount > 0) {

			resultAdapter = new SearchResultAdapter(this, getActivity(), 0);
			setListAdapter(resultAdapter);

		}

		TextView failResultInfo = (TextView) rootView.findViewById(R.id.failresults);
		failResultInfo.setText("");
		resultCount = 0;

		EditText searchBox = (EditText) rootView.findViewById(R.id.txtpencarian);
		searchBox.setText(searchQuery);

		this.showToast("Mencari : " + searchQuery);
		resultAdapter = new SearchResultAdapter(this, getActivity(), 0);
		setListAdapter(resultAdapter);

		searchTask = new SearchTask(this);
		searchTask.execute();

	}

	public void showToast(String message) {

		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		

		rootView = inflater.inflate(R.layout.fragment_home, container, false);

		startAppAd = new StartAppAd(getActivity());

		databaseHelper = new DatabaseHelper(getActivity());
		databaseHelper.open();

		ImageView searchButton = (ImageView) rootView.findViewById(R.id.cari_img);
		EditText searchInput = (EditText) rootView.findViewById(R.id.txtpencarian);
		searchInput.setHint(searchHint);
		searchInput.setOnEditorActionListener(new SearchSubmitListener(this, searchInput));
		searchButton.setOnClickListener(new SearchClickListener(this, searchInput));

		setHasOptionsMenu(false);
		return rootView;
	}

	@Override
	public void onDestroyView() {

		// Closes the helper opened in onCreateView; a recreated view opens a new one.
		databaseHelper.close();
		super.onDestroyView();
	}

	@Override
	public void onListItemClick(ListView listView, View view, int selectedPost, long id) {

		super.onListItemClick(listView, view, selectedPost, id);
		
		Random randomGenerator = new Random();
		// nextInt(20) + 1 yields 1 to 20, so values 16 to 20 show an ad: 5 in 20, a 25% chance per
		// tap.
		int randomInt = randomGenerator.nextInt(20) + 1;

		if (randomInt > 15) {

			this.loadAd();
		}

		
		final CharSequence[] options = { "Play MP3","Download" , getString(R.string.btn_cancel_name) }; 
		
		// The list position indexes resultAdapter.items directly, so that adapter must be the one
		// the list shows.
		SearchResult searchItem = (SearchResult) resultAdapter.items.get(selectedPost);
		selectedTitle = searchItem.title;
		selectedUrl = searchItem.url;
		queuedId = databaseHelper.isQueued(selectedUrl);
		selectedSource = searchItem.source;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Pilih satu opsi");

		builder.setItems(options, new SongOptionsListener(this, options));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

}
