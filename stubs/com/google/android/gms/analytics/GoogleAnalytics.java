/*
 * Stand-in for Google Analytics, which no registry here serves: hits are logged and nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

	static final String TAG = "GoogleAnalytics";
	private static GoogleAnalytics instance;

	/**
	 * The context goes unused here, unlike in the library.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void reportActivityStop(Activity activity) {
		Log.i(TAG, "activity stop: " + activity.getClass().getSimpleName());
	}
}
