/*
 * Runs a background music search across several sources and fills the search screen's result list.
 * onPreExecute shows a progress dialog with a cancel button. doInBackground calls searchAll, which
 * rebuilds the adapter and runs each enabled searchXxx method in turn; each appends SearchResult
 * entries to screen.resultAdapter and increments screen.resultCount. onPostExecute hands off to
 * showResults, which sorts, installs the adapter and writes a total or a message, while
 * onCancelled installs an empty adapter instead. State is shared with PencarianLagu through its
 * searchQuery, resultAdapter, resultCount, failedSources and rootView fields.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchTask extends AsyncTask {
	/**
	 * The search screen whose fields carry the query in and the results out; CancelClickListener
	 * reaches the running task through screen.searchTask rather than through this field.
	 */
	final PencarianLagu screen;
	/**
	 * Created in onPreExecute. showResults and onCancelled dismiss and clear it inside try blocks
	 * that ignore any exception, such as one from an already null dialog.
	 */
	private ProgressDialog progressDialog = null;

	SearchTask(PencarianLagu resultList) {
		screen = resultList;
	}

	/**
	 * Each source runs only when its string resource contains "1". The adapter and resultCount are
	 * replaced before any source runs, so earlier results are dropped. Each source's failure is
	 * caught so later sources still run. Most catches bump failedSources, which showResults reads;
	 * searchJamendo's IOException does not.
	 */
	protected Void searchAll(Void... args) {
		screen.resultAdapter = new SearchResultAdapter(screen, screen
				.getActivity(), 0);
		screen.resultCount = 0;

		// Sources run one after another on this worker thread, so a slow source delays every later
		// one. The enabled check is a substring test, so any resource value containing "1" turns a
		// source on.
		if (screen.getString(R.string.enabled_soundcloud).contains("1")) {

			try {
				Log.d("ASE", "Getting SoundCloud");
				searchSoundCloud(screen.searchQuery);

			}

			catch (IOException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			}

		}

		if (screen.getString(R.string.enabled_jamendo).contains("1")) {

			try {
				searchJamendo(screen.searchQuery);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (screen.getString(R.string.enabled_sogou).contains("1")) {

			try {
				searchSogou(screen.searchQuery);

			} catch (IOException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			}

		}

		if (screen.getString(R.string.enabled_mp3skull).contains("1")) {

			try {
				searchMp3skull(screen.searchQuery);

			} catch (IOException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			}

		}

		if (screen.getString(R.string.enabled_Zing).contains("1")) {

			try {
				searchZing(screen.searchQuery);

			} catch (IOException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			}

		}
		// Results from this source carry the "stafa" tag, which PlayClickListener tests in
		// songSource to choose FetchDataTask over StreamPrepareTask.
		if (screen.getString(R.string.enabled_stafa).contains("1")) {

			try {
				searchStafaband(screen.searchQuery);

			} catch (IOException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				++screen.failedSources;
			}

		}
		return null;
	}

	/**
	 * Scrapes the HTML results page: the whole body is read, split on each song block marker, and
	 * each block is searched for its link and title markers.
	 */
	public void searchZing(String search) throws IOException {

		String url = "http://mp3.zing.vn/tim-kiem/bai-hat.html?q=";
		url += URLEncoder.encode(search, "UTF-8").replace("%20", "+");

		URL obj = new URL(url);
		URLConnection conn = obj.openConnection();
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
		// Seven seconds to connect; no read timeout is set here.
		conn.setConnectTimeout(7000);

		StringBuffer respBuffer = new StringBuffer();

		BufferedReader br = new BufferedReader(new InputStreamReader(conn
				.getInputStream()));

		String input;
		// readLine strips line breaks, so the page is joined into one line and every marker below
		// is matched against that joined text.
		while ((input = br.readLine()) != null) {
			respBuffer.append(input);
		}

		br.close();

		String[] str1 = respBuffer.toString().split(
				"<div class=\"item-song\"");

		// Piece 0 is the text before the first marker, so blocks start at 1; x also becomes the
		// result's index, which showResults sorts on.
		for (int x = 1; x < str1.length; ++x) {

			try {

				String trackLink = str1[x];
				// If a marker is missing, indexOf gives -1 and substring throws
				// StringIndexOutOfBoundsException, which is caught below so only this block is
				// skipped. For href="/a.html" class="music-download", the cut keeps href="/a.html
				// and the replace leaves /a.html.
				int start = trackLink.indexOf("href=\"");
				trackLink = trackLink.substring(start);
				int end = trackLink.indexOf("\" class=\"music-download");
				trackLink = trackLink.substring(0, end).replace("href=\"", "");

				String trackTitle = str1[x];
				// The same cut for the title: the text between title=" and " order=" becomes the
				// display name.
				int start1 = trackTitle.indexOf("title=\"");
				trackTitle = trackTitle.substring(start1);
				int end1 = trackTitle.indexOf("\" order=\"");
				trackTitle = trackTitle.substring(0, end1).replace("title=\"",
						"");

				System.out.println(trackLink);

				// Blocks whose link contains "#", or whose link or title came out empty, are
				// skipped without counting.
				if (!trackLink.equals("") && !trackTitle.equals("")
						&& !trackLink.contains("#")) {

					screen.resultAdapter.addResult(new SearchResult(screen, trackTitle,
							trackLink, "hulkshare", "Unknown", x));
					++screen.resultCount;

				}
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();

			} catch (ArrayIndexOutOfBoundsException e2) {
				e2.printStackTrace();

			}

		}
	}

	protected void showResults(Void result) {

		TextView failView = (TextView) screen.rootView
				.findViewById(R.id.failresults);

		// Both zero means no source added a result and none was counted as failed; only then is
		// the adapter emptied and the connectivity check chooses the message.
		if (screen.resultCount == 0 && screen.failedSources == 0) {
			screen.failedSources = 0;
			screen.resultAdapter = new SearchResultAdapter(screen, screen
					.getActivity(), 0);

			boolean connectedToNetwork = screen
					.isNetworkAvailable(screen.getActivity());

			if (!connectedToNetwork)
				failView
						.setText("Sepertinya anda tidak memiliki koneksi internet yang bagus.");
			else
				failView.setText("No Results Found");
		}

		// Indexes restart within each source, so sorting interleaves sources by position: a first
		// source with indexes 0, 1, 2 and a second with 1, 2 come out as 0, 1, 1, 2, 2.
		// Collections.sort is stable, so equal indexes keep the order in which the sources ran.
		Collections.sort(screen.resultAdapter.items,
				new ResultComparator(this));

		screen.setListAdapter(screen.resultAdapter);
		// The no-results message above stays; otherwise the total is shown.
		if (screen.resultCount != 0 || screen.failedSources != 0)
			failView.setText("Total :" + screen.resultAdapter.items.size());
		try {

			progressDialog.dismiss();
			progressDialog = null;
		} catch (Exception e) {

		}
		super.onPostExecute(result);
	}

	public void searchMp3skull(String search) throws IOException {

		String url = "http://mp3skull.info/mp3/";
		// URLEncoder turns spaces into "+", and those become "_" in the page name: "love song"
		// requests .../mp3/love_song.html.
		url += URLEncoder.encode(search, "UTF-8").replace("+", "_") + ".html";

		System.out.println(url);

		URL obj = new URL(url);
		URLConnection conn = obj.openConnection();
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
		conn.setDoOutput(false);
		// Three seconds to connect, shorter than searchZing's seven; no read timeout is set.
		conn.setConnectTimeout(3000);
		StringBuffer respBuffer = new StringBuffer();

		BufferedReader br = new BufferedReader(new InputStreamReader(conn
				.getInputStream()));

		String input;
		while ((input = br.readLine()) != null) {
			respBuffer.append(input);
		}

		br.close();

		String[] str1 = respBuffer.toString().split(
				"<div id=\"song_html\" class=\"show");

		// The same block loop as searchZing: piece 0 is skipped, a block missing a marker throws
		// and is skipped, and x becomes the sort index.
		for (int x = 1; x < str1.length; ++x) {

			try {

				String trackLink = str1[x];
				int start = trackLink.indexOf("<a href=\"");
				trackLink = trackLink.substring(start);
				int end = trackLink.indexOf("\" rel=\"nofollow\"");
				trackLink = trackLink.substring(0, end).replace(
						"<a href=\"", "");

				String trackTitle = str1[x];
				int start1 = trackTitle
						.indexOf("<div style=\"font-size:15px;\"><b>");
				trackTitle = trackTitle.substring(start1);
				int end1 = trackTitle.indexOf("</b></div>");
				// Strips the opening tag and every " mp3": a block holding <b>Song mp3</b> yields
				// "Song".
				trackTitle = trackTitle.substring(0, end1)
						.replace("<div style=\"font-size:15px;\"><b>", "")
						.replace(" mp3", "");

				if (!trackLink.equals("") && !trackTitle.equals("")) {

					// Tagged "hulkshare" with duration "Unknown", as searchZing's results are.
					screen.resultAdapter.addResult(new SearchResult(screen, trackTitle,
							trackLink, "hulkshare", "Unknown", x));

					++screen.resultCount;

				}
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();

			} catch (ArrayIndexOutOfBoundsException e2) {
				e2.printStackTrace();

			}

		}

	}

	protected void reportProgress(Void... args) {
		super.onProgressUpdate(args);
	}

	public void searchStafaband(String search) throws IOException {

		String url = "http://stafaband.zone/mp3/download/";
		url += URLEncoder.encode(search, "UTF-8").replace("+", "_") + ".html";

		System.out.println(url);

		URL obj = new URL(url);
		URLConnection conn = obj.openConnection();
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
		conn.setDoOutput(false);
		conn.setConnectTimeout(3000);
		StringBuffer respBuffer = new StringBuffer();

		BufferedReader br = new BufferedReader(new InputStreamReader(conn
				.getInputStream()));

		String input;
		while ((input = br.readLine()) != null) {
			respBuffer.append(input);
		}

		br.close();

		String[] str1 = respBuffer.toString().split("<div class=thumb>");

		for (int x = 1; x < str1.length; ++x) {

			try {

				String trackLink = str1[x];
				// The text between "/song/" and s//" is appended to a fixed fetch URL as the
				// watch?v= value, so <a href="/song/XYZs//" gives a link ending in watch?v=XYZ.
				int start = trackLink.indexOf("<a href=\"/song/");
				trackLink = trackLink.substring(start);
				int end = trackLink.indexOf("s//\"");
				trackLink = "http://www.youtubeinmp3.com/fetch/?video=http://www.youtube.com/watch?v="
						+ trackLink.substring(0, end).replace(
								"<a href=\"/song/", "");

				Log.d("URL", trackLink);

				String trackTitle = str1[x];
				int start1 = trackTitle.indexOf("//\" title=\"[download]");
				trackTitle = trackTitle.substring(start1);
				int end1 = trackTitle.indexOf("\" alt=\"[download]");
				// Removes only the listed words that have a leading space, each one everywhere it
				// occurs: "Song Official Video mp3" becomes "Song" once " mp3", " Official" and "
				// Video" are removed in turn.
				trackTitle = trackTitle.substring(0, end1)
						.replace("//\" title=\"[download]", "")
						.replace(" mp3", "").replace(" Official", "")
						.replace(" Youtube", "").replace(" youtube", "")
						.replace(" Video", "");

				String trackDuration = str1[x];
				// A block without a duration span throws here and is dropped whole, even if its
				// link and title were found.
				int start2 = trackDuration.indexOf("<span class=duration>");
				trackDuration = trackDuration.substring(start2);
				int end2 = trackDuration.indexOf("</span>");
				trackDuration = trackDuration.substring(0, end2).replace(
						"<span class=duration>", "");

				// trackLink always carries the fixed prefix, so only an empty title rejects a
				// block here.
				if (!trackLink.equals("") && !trackTitle.equals("")) {

					screen.resultAdapter.addResult(new SearchResult(screen, trackTitle,
							trackLink, "stafa", trackDuration, x));
					++screen.resultCount;

				}
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();

			} catch (ArrayIndexOutOfBoundsException e2) {
				e2.printStackTrace();

			}

		}

	}

	public void searchJamendo(String search) throws IOException {

		String call = "name+id+duration+url+stream+rating+numalbum/track/json/?searchquery="
				+ URLEncoder.encode(search, "UTF-8");

		String http = "http://api.jamendo.com/get2/";

		String url = http + call;


		HttpHelper myHttp = new HttpHelper();
		String response = myHttp.request(url, 1);
		// A null response is turned into an IOException, so searchAll's catch handles it like a
		// network error.
		if (response == null)
			throw new IOException("No response from " + url);

		try {
			// A JSONException from parsing or from any missing field ends the method through the
			// empty catch below; results added before the failing item stay in the adapter, so a
			// bad item 3 keeps items 0 to 2.
			JSONArray myarray = new JSONArray(response);

			if(myarray.length() != 0){

				Log.d("Response : ", "> "+response);

				for(int i = 0 ; i < myarray.length() ; i++){

					JSONObject myobject =  myarray.getJSONObject(i);

					Log.e(" Array No"+String.valueOf(i), " Array Value "+myobject.getString("name")+myobject.getString("url")
							+ "  d:" +String.valueOf(myobject.getDouble("duration")));


					String name = myobject.getString("name");
					// The stream field, not url, becomes the playable link.
					String loc = myobject.getString("stream");

					DecimalFormat df = new DecimalFormat("00");
					// Whole minutes, then the remaining seconds as two digits after a ".", which
					// becomes ":": 225 s gives "3:45"; 180 s gives "3:00".
					String time = (int) (myobject.getDouble("duration") / 60) + "." + df.format((int) myobject.getDouble("duration") % 60);
					time = time.replace(".", ":");

					// Indexes start at 0 here, unlike the scraped sources, which start at 1.
					screen.resultAdapter.addResult(new SearchResult(screen, name,
							loc, "jamendo", time, i));
					++screen.resultCount;

						Log.e(" Array No"+String.valueOf(i), "Tracks found");

				}
				Log.e("Found Array", "Tracks found");
			}else{

				Log.e("No Array", "No Tracks found");

			}

		} catch (JSONException e) {
		}

	}

	@Override
	protected Object doInBackground(Object... args) {

	    // The arguments are ignored; the query is read from screen.searchQuery, which must be set
	    // before execute.
	    return searchAll();

	}

	public void searchSogou(String search) throws IOException {

		String url = "http://mp3.sogou.com/music.so?query=";
		// Only the first results page is requested.
		url += URLEncoder.encode(search, "UTF-8").replace("%20", "+")
				+ "&pf=mp3&w=02009900&page=1";

		URL obj = new URL(url);
		URLConnection conn = obj.openConnection();
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703)");
		conn.setDoOutput(false);
		conn.setConnectTimeout(3000);
		StringBuffer respBuffer = new StringBuffer();

		BufferedReader br = new BufferedReader(new InputStreamReader(conn
				.getInputStream()));

		String input;
		while ((input = br.readLine()) != null) {
			respBuffer.append(input);
		}

		br.close();

		// Each result row begins with this id prefix; piece 0, before the first row, is skipped.
		String[] str1 = respBuffer.toString().split("<tr id=\"musicmc_");

		for (int x = 1; x < str1.length; ++x) {

			try {

				String onclick = str1[x];
				// The link is the window.open argument between "/down.so?" and the next "','','",
				// appended to the down.so base.
				int start = onclick.indexOf(" onclick=\"window.open('/down.so?");
				onclick = onclick.substring(start);
				int end = onclick.indexOf("','','");

				String trackLink = "http://mp3.sogou.com/down.so?"
						+ onclick.substring(0, end).replace(
								" onclick=\"window.open('/down.so?", "");

				String trackTitle = onclick;
				// The title comes from the same onclick text: the span from "&s=" up to
				// "');return(false);", cut again at "&a=". For "&s=My+Song&t=Singer&a=1" this
				// gives "My Song - Singer".
				int start1 = trackTitle.indexOf("&s=");
				int end1 = trackTitle.indexOf("');return(false);");

				trackTitle = trackTitle.substring(start1, end1);

				end1 = trackTitle.indexOf("&a=");
				trackTitle = trackTitle.substring(0, end1).replace("&s=", "")
						.replace("&t=", " - ").replace("+", " ");

				// The text in the size cell before its "<!--size:" comment fills the duration
				// slot, so rows show it after "Durasi :".
				String trackSize = str1[x];
				int start2 = trackSize.indexOf("<td nowrap>");
				trackSize = trackSize.substring(start2);
				int end2 = trackSize.indexOf("<!--size:");

				trackSize = trackSize.substring(0, end2).replace("<td nowrap>",
						"");

				// Titles containing "%" are skipped, since only "+" is decoded above and any other
				// escape would show raw.
				if (!trackLink.equals("") && !trackTitle.equals("")
						&& !trackTitle.contains("%")) {

					screen.resultAdapter.addResult(new SearchResult(screen, trackTitle,
							trackLink, "sogou", trackSize, x));
					++screen.resultCount;

				}
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();

			} catch (ArrayIndexOutOfBoundsException e2) {
				e2.printStackTrace();

			}

		}


	}

	public void searchSoundCloud(String search) throws IOException {

		// The client id is picked by the current hour of the day

		String call = null;
		
		String clientid = "";

		// "HH" formats the hour from 00 to 23 in the default time zone, so the chosen id follows
		// the device's local hour.
		DateFormat hourFormat = new SimpleDateFormat("HH");

		String hours = hourFormat.format(new Date());

		if (hours.equalsIgnoreCase("00")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_1";

		} else if (hours.equalsIgnoreCase("01")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_2";

		} else if (hours.equalsIgnoreCase("02")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_3";

		} else if (hours.equalsIgnoreCase("03")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_1";

		} else if (hours.equalsIgnoreCase("04")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_1";

		} else if (hours.equalsIgnoreCase("05")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_3";

		} else if (hours.equalsIgnoreCase("06")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_2";

		} else if (hours.equalsIgnoreCase("07")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_4";

		} else if (hours.equalsIgnoreCase("08")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_3";

		} else if (hours.equalsIgnoreCase("09")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_1";

		} else if (hours.equalsIgnoreCase("10")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_4";

		} else if (hours.equalsIgnoreCase("11")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_2";

		} else if (hours.equalsIgnoreCase("12")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_3";

		} else if (hours.equalsIgnoreCase("13")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_3";

		} else if (hours.equalsIgnoreCase("14")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_2";

		} else if (hours.equalsIgnoreCase("15")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_5";

		} else if (hours.equalsIgnoreCase("16")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_5";
		} else if (hours.equalsIgnoreCase("17")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_5";
		} else if (hours.equalsIgnoreCase("18")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_6";

		} else if (hours.equalsIgnoreCase("19")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_6";

		} else if (hours.equalsIgnoreCase("20")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_6";

		} else if (hours.equalsIgnoreCase("21")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_6";

		} else if (hours.equalsIgnoreCase("22")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_2";

		} else if (hours.equalsIgnoreCase("23")) {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_1";

		} else {
			clientid = "YOUR_SOUNDCLOUD_CLIENT_ID_2";

		}


		call = "http://api.soundcloud.com/tracks.json?client_id=";
		// The query is URL-encoded into q, and the response is parsed below as a JSON array of
		// tracks.
		call += clientid + "&q=" + URLEncoder.encode(search, "UTF-8");

		HttpHelper myHttp = new HttpHelper();
		String response = myHttp.request(call, 1);
		if (response == null)
			throw new IOException("No response from " + call);

		Log.d("URL", ""+call);

		try {
			JSONArray myarray = new JSONArray(response);

			if(myarray.length() != 0){

				Log.d("Response : ", "> "+response);

				for(int i = 0 ; i < myarray.length() ; i++){

					JSONObject myobject =  myarray.getJSONObject(i);

					Log.e(" Array No"+String.valueOf(i), " Array Value "+myobject.getString("title")+myobject.getString("stream_url")+"?client_id="+clientid
							+ "  d:" +String.valueOf(myobject.getDouble("duration")));


					String name = myobject.getString("title");
					// The same client id is appended to each stream URL, so playback links use the
					// id chosen at search time.
					String loc = myobject.getString("stream_url")+"?client_id="+clientid;
					String time = myobject.getString("duration");

					// Duration is in milliseconds: 245000 gives "4:05"; hours count as minutes, so
					// 3725000 gives "62:05".
					int seconds = (Integer.parseInt(time) / 1000) % 60 ;
					int minutes = (Integer.parseInt(time) / (1000*60));



					time = String.valueOf(minutes) + ":" + (seconds < 10 ? "0" : "") + String.valueOf(seconds);

					// Tagged "SoundCloud"; indexes start at 0, as in searchJamendo.
					screen.resultAdapter.addResult(new SearchResult(screen, name,
							loc, "SoundCloud", time, i));
					++screen.resultCount;
					Log.e(" Array No"+String.valueOf(i), "Tracks found");

				}
				Log.e("Found Array", "Tracks found");
			}else{

				Log.e("No Array", "No Tracks found"+call);

			}

		} catch (JSONException e) {
			// Parsing and field errors are only logged; tracks added before the failure remain.
			e.printStackTrace();
		}


	}

	@Override
	protected void onCancelled() {
		// Runs on the UI thread in place of onPostExecute once cancel(true) has been called. Any
		// results gathered are dropped by installing a new empty adapter, the message says the
		// search was cancelled, and the dialog is dismissed here because showResults will not run.
		super.onCancelled();

		screen.resultAdapter = new SearchResultAdapter(screen, screen
				.getActivity(), 0);
		screen.setListAdapter(screen.resultAdapter);
		TextView failView = (TextView) screen.rootView
				.findViewById(R.id.failresults);
		failView.setText("Searching has been cancelled");
		try {

			progressDialog.dismiss();
			progressDialog = null;
		} catch (Exception e) {

		}

	}

	@Override
	protected void onPostExecute(Object result) {

		// Delegates to showResults, which also calls the base onPostExecute.
		showResults((Void) result);
	}

	@Override
	protected void onPreExecute() {

		// Built on the UI thread before doInBackground starts; its negative button cancels the
		// search through CancelClickListener.
		progressDialog = new ProgressDialog(screen.getActivity());
		progressDialog.setMessage("Sedang mencari... "
				+ screen.searchQuery
				+ "\n\nif this dialogue takes a long time, maybe your internet connection is slow");
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, screen
				.getString(R.string.btn_cancel_name), new CancelClickListener(this));

		progressDialog.show();

		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... args) {

		// Cast to Void[] to reach reportProgress, which passes the arguments on to the base
		// onProgressUpdate.
		reportProgress((Void[]) args);
	}

}
