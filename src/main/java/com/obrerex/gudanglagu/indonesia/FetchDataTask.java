/*
 * Runs the player's audio-URL fetch off the main thread while a cancellable "Loading..." progress
 * dialog is shown, then starts a new StreamPrepareTask to set up playback. Fetch failures of the
 * three caught kinds are recorded in the player's fetchFailed flag, and onPostExecute still runs
 * after them. The dialog is created in onPreExecute and dismissed in onPostExecute or onCancelled.
 */
package com.obrerex.gudanglagu.indonesia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

class FetchDataTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Non-null only between onPreExecute and dismissal; both dismiss calls sit in a try, so a null
	 * dialog is ignored there.
	 */
	private ProgressDialog progressDialog = null;
	
	final PutarLagu player;
	
	FetchDataTask(PutarLagu player){
		this.player = player;
	}
	
	@Override
	protected Void doInBackground(Void... params) 
	{
		try {
			Log.d("GET URL", "Getting Complete data");
			player.fetchAudioUrl(player.songUrl);

		} catch (IOException e) {
			e.printStackTrace();
			// Each caught failure type leaves fetchFailed at 1.
			player.fetchFailed = 1;
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			player.fetchFailed = 1;
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			player.fetchFailed = 1;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		try {
		    //dismiss the dialog when done
		    progressDialog.dismiss();
		    progressDialog = null;
		} catch (Exception e) {
		    // nothing
		}
		
        player.prepareTask = new StreamPrepareTask(player);
        player.prepareTask.execute();
		super.onPostExecute(result);
	}
	
	@Override
	protected void onPreExecute() 
	{
		progressDialog = new ProgressDialog(player);
		progressDialog.setMessage("Loading... ");
		//set up the cancel button
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, player.getString(R.string.btn_cancel_name), new CancelFetchListener(this));
	    progressDialog.show();
		
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() 
	{
		super.onCancelled();
		try {
		    //dismiss the dialog
		    progressDialog.dismiss();
		    progressDialog = null;
		} catch (Exception e) {
		    // nothing
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) 
	{
		super.onProgressUpdate(values);
	}
}
