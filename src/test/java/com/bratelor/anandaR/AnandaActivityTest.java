/*
 * Robolectric tests of the main activity. They cover start-up on the playback screen with its
 * analytics and remarketing calls, back-key handling over the fragment back stack, pushes of named
 * fragments, the settings menu, billing-first routing and disposal of activity results, and
 * clearing of a window flag. Each test starts the activity through launch() and then drains the
 * main looper after fragment pushes, because those transactions run asynchronously. The log
 * assertions read the lines that the analytics and remarketing classes write.
 */
package com.bratelor.anandaR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.android.vending.billing.util.IabHelper;
import com.bratelor.anandaR.helper.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnandaActivityTest {

	/**
	 * The cast holds because Robolectric creates the application class that the manifest declares.
	 */
	private final AnandaApplication application = (AnandaApplication) RuntimeEnvironment.getApplication();

	/* Starts the app as the launcher does */
	private ActivityController<AnandaActivity> launch() {
		Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		// setup() runs create, start, resume and visible, so the views and the first fragment
		// exist when it returns.
		return Robolectric.buildActivity(AnandaActivity.class, launcher).setup();
	}

	/**
	 * Does a substring match, so the tracking id that prefixes each analytics line does not
	 * matter.
	 */
	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(message))
				return true;
		return false;
	}

	private static void pressBack(Activity activity) {
		// Sends down and then up, as a real key press does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Idling runs any fragment pop that the back press queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsOnPlaybackScreen() {
		// Set to true before launch; the assertion below expects false, so start-up must write the
		// flag, not just leave it as it was.
		application.getSharedPreferences().edit().putBoolean("guideShowed", true).commit();
		ActivityController<AnandaActivity> controller = launch();
		AnandaActivity activity = controller.get();

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PlaybackFragment);
		assertTrue(activity.getSupportActionBar().isShowing());
		assertSame(activity, Helper.getHelper().getContext());
		// The default is true, so a removed key would fail this assertion as well.
		assertFalse(application.getSharedPreferences().getBoolean("guideShowed", true));
		assertTrue(logged("GoogleAnalytics", "screenview: PLAYBACK"));
		assertTrue(logged("AdWordsRemarketing", "YOUR_CONVERSION_ID_4"));
		controller.stop();
		// stop() must report the activity stop to analytics.
		assertTrue(logged("GoogleAnalytics", "activity stop: AnandaActivity"));
	}

	@Test
	public void backPopsAboveTheFirstEntryThenMovesTaskToBack() {
		AnandaActivity activity = launch().get();
		FragmentManager manager = activity.getSupportFragmentManager();
		// After launch the stack holds one entry for playback, so this push makes two.
		activity.pushFragment(new Fragment(), "second");
		shadowOf(Looper.getMainLooper()).idle();

		pressBack(activity);
		assertEquals(1, manager.getBackStackEntryCount());
		assertFalse(shadowOf(activity).isTaskMovedToBack());
		// With only one entry left, back moves the task behind others instead of popping, and the
		// entry stays.
		pressBack(activity);
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertEquals(1, manager.getBackStackEntryCount());
	}

	@Test
	public void backDisabledGoesToDefaultHandling() {
		AnandaActivity activity = launch().get();
		activity.pushFragment(new Fragment(), "second");
		shadowOf(Looper.getMainLooper()).idle();
		// Turns off the activity's own back handling.
		activity.setBackState(false);

		// Only the down event is sent, and the stack must still hold both entries afterwards.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
		pressBack(activity);
		pressBack(activity);
		// Neither full press moves the task back while the back state is off.
		assertFalse(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void pushFragmentPushesOrPopsBackToItsName() {
		AnandaActivity activity = launch().get();
		FragmentManager manager = activity.getSupportFragmentManager();
		Fragment first = new Fragment();
		activity.pushFragment(first, "first");
		activity.pushFragment(new Fragment(), null);
		activity.pushFragment(new Fragment(), "third");
		shadowOf(Looper.getMainLooper()).idle();
		// One entry from launch plus three pushes: 1 + 3 = 4.
		assertEquals(4, manager.getBackStackEntryCount());

		// A name already on the stack pops back to its entry instead of adding one, so 4 becomes 2
		// and the original fragment shows again.
		activity.pushFragment(new Fragment(), "first");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, manager.getBackStackEntryCount());
		assertSame(first, manager.findFragmentById(R.id.fragment_container));

		// A null name never matches, so it always pushes: 2 + 2 = 4.
		activity.pushFragment(new Fragment(), null);
		activity.pushFragment(new Fragment(), "fourth");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, manager.getBackStackEntryCount());
	}

	@Test
	public void settingsItemOpensSettings() {
		AnandaActivity activity = launch().get();
		// PopupMenu supplies a real Menu for the options to be inflated into.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.fragment_container)).getMenu();
		activity.onCreateOptionsMenu(menu);

		activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		// Building the settings screen from the captured intent checks that it starts without
		// failing.
		Robolectric.buildActivity(SettingsActivity.class, started).setup();
	}

	/**
	 * Records the request code it receives; the support library routes the result back to this
	 * fragment as the original 7.
	 */
	public static class ResultFragment extends Fragment {
		int requestCode;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			this.requestCode = requestCode;
		}
	}

	@Test
	public void billingHelperTakesResultsFirstAndIsDisposedOnDestroy() {
		ActivityController<AnandaActivity> controller = launch();
		AnandaActivity activity = controller.get();
		ResultFragment fragment = new ResultFragment();
		activity.pushFragment(fragment, "result");
		shadowOf(Looper.getMainLooper()).idle();
		// Started through the fragment, so the activity must pass the result down for it to reach
		// the fragment.
		fragment.startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
		Intent request = shadowOf(activity).getNextStartedActivity();

		// The stand-in answers unpaid and handles nothing, so the activity passes the result on
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals(7, fragment.requestCode);

		// An array lets the anonymous helper below set the flag.
		final boolean[] disposed = {false};
		// Set after launch, so it is consulted only if the helper is fetched from the application
		// when a result arrives.
		application.setBillingHelper(new IabHelper(application, "test") {
			@Override
			public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
				return true;
			}

			@Override
			public void dispose() {
				disposed[0] = true;
			}
		});
		fragment.requestCode = 0;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		// A helper that claims the result stops it from reaching the fragment.
		assertEquals(0, fragment.requestCode);

		// Destroying the activity must dispose the helper and clear the activity's reference to
		// it.
		controller.pause().stop().destroy();
		assertTrue(disposed[0]);
		assertNull(activity.getBillingHelper());
	}

	@Test
	public void clearFlagInScreenClearsTheWindowFlag() {
		AnandaActivity activity = launch().get();
		// The flag is set first, so the test sees it removed rather than merely absent.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		activity.clearFlagInScreen();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}
}
