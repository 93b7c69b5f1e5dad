/*
 * Stand-in for the Google Analytics tracker: it logs each hit with its screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Reads only the hit type; the library sends all fields.
	 */
	public void send(Map<String, String> hit) {
		Log.i(GoogleAnalytics.TAG, trackingId + " " + hit.get("&t") + ": " + screenName);
	}
}
