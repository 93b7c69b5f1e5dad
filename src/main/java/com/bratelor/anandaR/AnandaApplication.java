/*
 * Application object that owns process-wide services. It builds the in-app billing helper once in
 * onCreate, creates the analytics tracker lazily on first request, and hands out the default
 * shared preferences. Screens reach these through the getters, and the setter can swap or clear
 * the billing helper. The promotion flag is plain in-memory state, so it starts false in every new
 * process.
 */
package com.bratelor.anandaR;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.vending.billing.util.IabHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnandaApplication extends Application {
	
	// Product ids of the shop start with the application id.
	public static final String SKUBase = BuildConfig.APPLICATION_ID + ".";
	public static final String TRACKING_ID = "YOUR_TRACKING_ID";
	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	
	private Tracker tracker;
	private IabHelper billingHelper;
	private boolean isPromotionAvailable = false;

	@Override
	public void onCreate() {
		super.onCreate();
		
		billingHelper = new IabHelper(this, BASE64_PUBLIC_KEY);
	}
	
	public SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
		}
	
	/**
	 * Synchronized so that two first callers cannot build two trackers; later calls return the
	 * same one.
	 */
	public synchronized Tracker getTracker() {
		if(tracker == null)
			tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
		return tracker;
		}
	
	public boolean getIsPromotionAvailable() {
		return isPromotionAvailable;
		}
	
	public void setIsPromotionAvailable(boolean isPromotionAvailable) {
		this.isPromotionAvailable = isPromotionAvailable;
		}
	
	public IabHelper getBillingHelper() {
		return billingHelper;
		}
	
	public void setBillingHelper(IabHelper billingHelper) {
		this.billingHelper = billingHelper;
		}
}
