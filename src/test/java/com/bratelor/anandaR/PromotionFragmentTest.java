/*
 * Robolectric tests of the promotion screen, which the activity shows instead of playback when the
 * application's promotion flag is set. They cover where its background comes from, the continue
 * button back to playback, and the link opened by a tap. launchPromotion sets the flag, adds the
 * image and link extras, and starts the activity fully, so each call gives a fresh activity.
 */
package com.bratelor.anandaR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PromotionFragmentTest {

	private final AnandaApplication application = (AnandaApplication) RuntimeEnvironment.getApplication();

	private AnandaActivity launchPromotion(String url) {
		// Set before launch, because the promotion screen is expected right after setup.
		application.setIsPromotionAvailable(true);
		Intent intent = new Intent(application, AnandaActivity.class).putExtra("img", "promotion.png");
		if (url != null)
			intent.putExtra("url", url);
		return Robolectric.buildActivity(AnandaActivity.class, intent).setup().get();
	}

	private String openedUrl(String url) {
		AnandaActivity activity = launchPromotion(url);
		activity.findViewById(R.id.innerPromotionFrame).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// Joins action and data into one string, so one assertion checks both; the result is null
		// when the tap starts nothing.
		return opened == null ? null : opened.getAction() + " " + opened.getDataString();
	}

	@Test
	public void promotionShowsItsFileThenContinuesToPlayback() throws Exception {
		// Copies a bundled PNG into private files under the name the background is loaded from;
		// the width of 48 checked below comes from this image.
		FileOutputStream out = application.openFileOutput("promotionBackground.png", Context.MODE_PRIVATE);
		out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher2.png")));
		out.close();
		AnandaActivity activity = launchPromotion("example.com/offer");

		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PromotionFragment);
		// The promotion screen hides the action bar, and continuing shows it again.
		assertFalse(activity.getSupportActionBar().isShowing());
		assertEquals(48, activity.findViewById(R.id.innerPromotionFrame).getBackground().getIntrinsicWidth());

		activity.findViewById(R.id.continue_to_ananda).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Must be the activity's own playback fragment, not a new one.
		assertSame(activity.getPlaybackFragment(), activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
		assertTrue(activity.getSupportActionBar().isShowing());
	}

	@Test
	public void backgroundIsMissingWithoutItsFileAndBundledOffline() {
		// Online and with no saved file, no background is set.
		assertNull(launchPromotion(null).findViewById(R.id.innerPromotionFrame).getBackground());

		ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkHelper report the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		// Offline, a background is set even without the file.
		assertNotNull(launchPromotion(null).findViewById(R.id.innerPromotionFrame).getBackground());
	}

	@Test
	public void tapOpensThePromotionUrl() {
		assertEquals(Intent.ACTION_VIEW + " http://example.com/offer", openedUrl("example.com/offer"));
		assertEquals(Intent.ACTION_VIEW + " https://example.com/offer", openedUrl("https://example.com/offer"));
		assertNull(openedUrl(null));
	}
}
