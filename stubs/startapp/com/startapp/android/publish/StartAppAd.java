package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the StartApp ad SDK's ads (an ad service, not rebuilt here): it loads and shows
 * nothing, splash included.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public void loadAd() {
	}

	/**
	 * Always false, so callers always take the path for an ad that was not shown.
	 */
	public boolean showAd() {
		return false;
	}
}
