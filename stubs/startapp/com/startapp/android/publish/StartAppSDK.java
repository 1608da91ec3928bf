package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): initialising it does
 * nothing.
 */
public class StartAppSDK {

	/**
	 * Every argument is ignored, so the app id and the returnAds flag change nothing here.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
