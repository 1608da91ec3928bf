/*
 * The background step does no work, so onPostExecute only shows the lyricsHtml and status that
 * callers set beforehand, rendering them as HTML into the lyrics view.
 */
package com.obrerex.gudanglagu.indonesia;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

class LyricsTask extends AsyncTask<Void, Void, Void>{
	
	String lyricsHtml;
	int status = 0;
	final PutarLagu player;
	
	LyricsTask(PutarLagu player){
		this.player = player;
	}
	@Override
	protected Void doInBackground(Void... params) 
	{
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		TextView txtLyrics = (TextView) player.findViewById(R.id.lyrics_text);
		// A status of 1 forces the title fallback even when lyricsHtml has text.
		if(lyricsHtml!=null && !lyricsHtml.equals("") && status!=1)
		{
			txtLyrics.setText(Html.fromHtml(lyricsHtml));
		}else{
			// no lyrics available, fall back to the song title
			txtLyrics.setText(Html.fromHtml(player.songTitle));
		}
		
	}

}
