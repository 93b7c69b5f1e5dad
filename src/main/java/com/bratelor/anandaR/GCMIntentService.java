/*
 * Handles push-messaging callbacks for a fixed sender id. Registration outcomes are broadcast
 * under REGISTER_BROADCAST_GCM, carrying either the device id or a "failed" flag. Each incoming
 * message becomes a notification that opens a store search when tapped. onError and onRegistered
 * both reuse the Intent built in onCreate, so onCreate must run before either of them.
 */
package com.bratelor.anandaR;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	// Constants
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String TAG = "GCMIntentService";
	/**
	 * Receivers tell failure from success by whether the "failed" extra is present.
	 */
	public static final String REGISTER_BROADCAST_GCM = "DeviceIdRegistered_Ananda";
	
	private Intent gcmRegisteredIntent;

	public GCMIntentService() {
		super(SENDER_ID);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// One Intent is built per service instance and reused for every broadcast. A success
		// clears the "failed" extra that an earlier error put on it.
		gcmRegisteredIntent = new Intent(REGISTER_BROADCAST_GCM);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, errorId);
		gcmRegisteredIntent.putExtra("failed", true);
		sendBroadcast(gcmRegisteredIntent);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Log.i(TAG, "Üzenet érkezett:\n "
				+ extras.getString("message"));
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(getApplicationContext())
				.setSmallIcon(R.drawable.ic_launcher2)
				.setContentTitle(getApplicationContext().getResources().getString(R.string.push_notification_title))
				.setContentText(extras.getString("message"))
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.setTicker(this.getResources().getString(R.string.app_name))
				;


    	Intent goToMarket = new Intent(Intent.ACTION_VIEW)
    		    .setData(Uri.parse("market://search?q=pub:Example Publisher"));
    	// Request code 0 and flags 0 are the same for every message, so each notification uses an
    	// identical market search PendingIntent.
    	PendingIntent marketPendingIntent = PendingIntent.getActivity(context, 0, goToMarket, 0);


    	builder.setContentIntent(marketPendingIntent);


		NotificationManager manager = 
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the notification id is fixed at 0, a new message replaces the previous
		// notification instead of stacking, and auto-cancel removes it once tapped.
		manager.notify(0, builder.build());
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.v(TAG, "Successful Registration");
		gcmRegisteredIntent.removeExtra("failed");
		// onError does not remove a deviceId left by an earlier success, so receivers should check
		// "failed" before reading deviceId.
		gcmRegisteredIntent.putExtra("deviceId", regId);
		sendBroadcast(gcmRegisteredIntent);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.v(TAG, "Successfully UnRegistered");
	}
}
