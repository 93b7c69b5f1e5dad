/*
 * Hosts a single fragment container. On creation it reads the promotion image and link extras from
 * the launching Intent. It then shows either a PromotionFragment with the action bar hidden or the
 * shared PlaybackFragment with it shown, depending on the application's promotion flag. Later
 * screens arrive through pushFragment, which returns to a named back-stack entry when one exists.
 * onKeyDown pops that stack but sends the task to the background instead of removing the first
 * entry. The application's billing helper is lent to fragments, receives activity results and is
 * disposed when the activity is destroyed.
 */
package com.bratelor.anandaR;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.android.debug.hv.ViewServer;
import com.android.vending.billing.util.IabHelper;
import com.bratelor.anandaR.helper.Helper;
import com.bratelor.anandaR.helper.IDataHelper;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class AnandaActivity extends AppCompatActivity {
	
	/**
	 * Cast once in onCreate and then used for preferences, the analytics tracker and the billing
	 * helper, so every later callback depends on onCreate having run first.
	 */
	AnandaApplication application;
	
	FragmentManager manager;
	NotificationManager notificationManager;
	Fragment fragment;
	/**
	 * Created once per activity and handed out by getPlaybackFragment, so PromotionFragment swaps
	 * in this same instance rather than building a new one.
	 */
	PlaybackFragment playbackFragment;
	
	/**
	 * Both URLs come from the "img" and "url" extras and stay null when the Intent has no extras
	 * or lacks the key.
	 */
	private String promotionImageURL;
	private String promotionURL;
	private SharedPreferences preferences;
	
	/* boolean to allow back press depending on the fragment which is loaded*/
	private boolean isBackEnabled = true;
	/**
	 * Only stored here and read back through getShopState; nothing in this activity acts on it.
	 */
	private boolean isShop = false;
	
	public static final String BillingTAG = "Billing";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.getHelper().setContext(this);
		IDataHelper.getIDataHelper().initiateProgressDialog();
		
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			promotionImageURL = extras.getString("img");
			promotionURL = extras.getString("url");
		}
		
		application = (AnandaApplication)getApplication();
		preferences = application.getSharedPreferences();
		// Resets guideShowed to false on every creation, including recreation, so any reader sees
		// it cleared after each start of this activity.
		preferences.edit().putBoolean("guideShowed", false).commit();
		
		manager = getSupportFragmentManager();
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		playbackFragment = new PlaybackFragment();
		
		// PromotionFragment's continue button shows the action bar again when it swaps in
		// playbackFragment.
		if(application.getIsPromotionAvailable()) {
			fragment = new PromotionFragment();
			getSupportActionBar().hide();
			} else {
				fragment = playbackFragment;
				getSupportActionBar().show();
		 		}

		// The first fragment is put on the back stack, so the count is one once it runs. onKeyDown
		// treats that single entry as the bottom, and pushFragment's search starts at index 1 to
		// skip it.
		manager.beginTransaction().add(R.id.fragment_container, fragment)
		.addToBackStack(null)
		.commit();
	    setContentView(R.layout.activity_ananda);
	      
	    // Paired with setFocusedWindow in onResume and removeWindow in onDestroy for the same
	    // window.
	    ViewServer.get(this).addWindow(this);
	  	 		}
		
	@Override
	protected void onStart() {		
		super.onStart();
		
		// Set screen name.
		application.getTracker().setScreenName("PLAYBACK");
		// Send a screen view.
		application.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
		
		// Runs on every start, so each return to the foreground reports all four conversion ids
		// again.
		AdWordsRemarketingReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID_1");
		AdWordsRemarketingReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID_2");
		AdWordsRemarketingReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID_3");
		AdWordsRemarketingReporter.reportWithConversionId(getApplicationContext(), "YOUR_CONVERSION_ID_4");
		}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ViewServer.get(this).setFocusedWindow(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Reports the stop to Google Analytics, matching the screen hit that onStart sends.
		GoogleAnalytics.getInstance(this.getApplication()).reportActivityStop(this);
	}
		
	// --------------------------------------------------------------- //
	// ------------------------- Fragment navigation functions ----------------------- //
	// --------------------------------------------------------------- //	
	
	public void clearFlagInScreen() {
		// Clears FLAG_LAYOUT_IN_SCREEN, so the window is no longer laid out over the whole screen
		// ignoring the system decorations.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}
	
	public PlaybackFragment getPlaybackFragment() {
		return playbackFragment;
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// With back disabled, control falls through to default so the platform still gets the
			// key. With only the initial entry left, the task is moved to the background and the key
			// is consumed, so that entry stays.
			if(isBackEnabled) {
			Log.i("LTAG", String.valueOf(manager.getBackStackEntryCount()));
			if(manager.getBackStackEntryCount() > 1) {
				manager.popBackStack();
				result=true;
				break;
				} else
					moveTaskToBack(false);
			result=true;
			break;
			}
			
		default:
			result=super.onKeyDown(keyCode, event);
			  break;
				}
		
		return result;
	 	}
	
	/**
	 * Shows fragment under the back-stack name fragmentId and returns what commit returns. If an
	 * entry at index 1 or above already has that name, the entries above it are popped and nothing
	 * new is added, so the existing fragment comes back instead of the one passed in. Example:
	 * count 4 with a match at index 1 runs the inner loop for j = 4 and 3, popping twice and
	 * leaving entries 0 and 1. A null fragmentId skips the search and always pushes.
	 */
	public int  pushFragment(Fragment fragment, String fragmentId) {
		FragmentTransaction transaction = manager.beginTransaction();
		boolean fragmentPopped = false;
		int count = manager.getBackStackEntryCount();
		
		if(fragmentId != null)
			for(int i = 1; i < count; i++) {
				FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
				String tagString = entry.getName();
				if(fragmentId.equals(tagString)) {
					fragmentPopped = true;
					for(int j=count;j>i+1;j--){
						manager.popBackStack();
						}
					}
				}
		
		if (!fragmentPopped) {
			// With an empty stack there is nothing to replace, so the fragment is added; otherwise
			// it replaces what the container shows.
			if(count==0) {
				transaction.add(R.id.fragment_container, fragment, fragmentId);
				} else {
					transaction.replace(R.id.fragment_container, fragment, fragmentId);
					} 
			// Naming the entry after fragmentId is what lets the search above find it on later
			// pushes.
			transaction.addToBackStack(fragmentId);
			}
	
		return transaction.commit();
		}
	
	// --------------------------------------------------------------- //
	// ----------------- ActionBar Settings helper functions ----------------- //
	// --------------------------------------------------------------- //	     
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//on the inflater you pass in the actionbar menu in the XML file
	    getMenuInflater().inflate(R.menu.playback, menu);
	    //when you return "true", it displays your menu
	    return true;
	  }
	
	/**
	 * The settings item opens SettingsActivity, but every item, handled or not, still goes to the
	 * superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
	    Intent newIntent;
	    switch (menuItem.getItemId()) {
	      case R.id.action_settings:
	        newIntent = new Intent(AnandaActivity.this, SettingsActivity.class);
	        startActivity(newIntent);
	        break;
	      
	      default:
	        break;
	    }
	    
	    return super.onOptionsItemSelected(menuItem);
	  }
	
	// --------------------------------------------------------------- //
	// ----------------- Setter-Getter functions ----------------- //
	// --------------------------------------------------------------- //
	
	public void setBackState(boolean state) {
		// With false, onKeyDown no longer pops the stack or moves the task back and instead hands
		// the back key to the platform.
		this.isBackEnabled = state;
		}
	
	public void setShopState(boolean state) {
		this.isShop = state;
		}
	
	public boolean getShopState() {
		return this.isShop;
		}
	
	public String getSplashImageURL() {
			return promotionImageURL;
			}
		
		public String getSplashURL() {
			return promotionURL;
			}
		
		/**
		 * The helper belongs to the application; after onDestroy clears it, this returns null
		 * until it is set again.
		 */
		public IabHelper getBillingHelper() {
	    	return application.getBillingHelper();
	    	}
	    
	    public String getSKUBase() {
	    	return AnandaApplication.SKUBase;
	    	}
	
	// --------------------------------------------------------------- //
	// ----------------- BillingHelper helper functions ----------------------- //
	// --------------------------------------------------------------- //	    

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewServer.get(this).removeWindow(this);
		
		// Runs on every destroy, recreation included, because the helper is held by the
		// application rather than by this activity.
		if (application.getBillingHelper() != null) 
			application.getBillingHelper().dispose();
		application.setBillingHelper(null);
		
	}
	
	// Pass on the activity result to the helper for handling
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only while the application holds a helper; handleActivityResult
        // returns true for requests it consumed.
        if (application.getBillingHelper() != null) {
        	// not handled by the helper, so handle it ourselves
        		if (!application.getBillingHelper().handleActivityResult(requestCode, resultCode, data)) {
        			super.onActivityResult(requestCode, resultCode, data);
        			}
    		}
		}
    
}
