/*
 * Robolectric tests of the push-message service, driven end to end through the manifest receiver.
 * A message becomes a notification, and registration results become a device-id broadcast or a log
 * line. push() broadcasts as the push service would, lets the receiver start the service, and then
 * runs the service's handler synchronously on the test thread.
 */
package com.bratelor.anandaR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/* Broadcasts as the push service does, then runs the service that the manifest's receiver starts */
	private void push(Intent intent) {
		context.sendBroadcast(intent.addCategory(context.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver only asks for the service to start; the test takes that request's intent
		// and handles it itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// handleIntent calls onHandleIntent directly, so its effects exist when it returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	/**
	 * The push broadcast is also in this list, so the action check fails if the service broadcast
	 * nothing after it.
	 */
	private Intent lastDeviceIdBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(GCMIntentService.REGISTER_BROADCAST_GCM, last.getAction());
		return last;
	}

	@Test
	public void messageShowsNotification() {
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello"));

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts the notification under id 0.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals(R.drawable.ic_launcher2, notification.getSmallIcon().getResId());
		assertEquals(context.getString(R.string.push_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(context.getString(R.string.app_name), notification.tickerText.toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Tapping opens a market search; the test checks the intent saved inside the pending
		// intent.
		Intent market = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("market://search?q=pub:Example Publisher", market.getDataString());
	}

	@Test
	public void registrationResultsAreBroadcast() {
		// A registration id comes back as the deviceId extra, with no failed extra.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-1"));
		assertEquals("device-1", lastDeviceIdBroadcast().getStringExtra("deviceId"));
		assertFalse(lastDeviceIdBroadcast().hasExtra("failed"));

		// The base service checks for an error before any other key, and an error marks the
		// broadcast as failed.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertTrue(lastDeviceIdBroadcast().getBooleanExtra("failed", false));

		// Only the last log line under the service's tag is checked for unregistering.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", context.getPackageName()));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(GCMIntentService.TAG);
		assertEquals("Successfully UnRegistered", logs.get(logs.size() - 1).msg);
	}
}
