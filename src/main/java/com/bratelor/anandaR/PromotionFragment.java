/*
 * Shows a promotion screen. When online, its background comes from the saved
 * promotionBackground.png; otherwise a bundled drawable is used. A continue button swaps in the
 * activity's shared PlaybackFragment and shows the action bar. A tap elsewhere on the view opens
 * the activity's promotion link through an ACTION_VIEW intent. The link and the playback fragment
 * are read from the hosting AnandaActivity, so the cast in onCreateView requires that host.
 */
package com.bratelor.anandaR;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratelor.anandaR.helper.NetworkHelper;

import java.io.File;

public class PromotionFragment extends Fragment {
	
	View view;
	ImageView imageView;
	Button button;
	FrameLayout innerFrame;
	AnandaActivity mainActivity;
	private Drawable background;
	
	Display display;
	/** Called when the fragment's view is created. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_promotion, container, false);
		
		mainActivity = (AnandaActivity) getActivity();
		innerFrame = (FrameLayout) view.findViewById(R.id.innerPromotionFrame);
		button = (Button) view.findViewById(R.id.continue_to_ananda);
		button.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The replace is not added to the back stack, so the count stays at the activity's one
			// initial entry and a back press moves the task to the background rather than
			// returning here.
			getActivity().getSupportFragmentManager().beginTransaction()
			.replace(R.id.fragment_container, mainActivity.getPlaybackFragment(),
					"PlayBackFragment").commit();
			
			((AppCompatActivity) getActivity()).getSupportActionBar().show();
		}
	});
		
		display = getActivity().getWindowManager().getDefaultDisplay();
		
		if(NetworkHelper.isConnected(getActivity())) {
			// Being online only decides whether this saved file or the bundled drawable is used.
			// The file is read from the app's private files directory and is not fetched here.
			File filePath = mainActivity.getFileStreamPath("promotionBackground.png");
			background = Drawable.createFromPath(filePath.toString());
		} else {
			background = getActivity().getResources().getDrawable(R.drawable.background_btn);
		    }

		innerFrame.setBackgroundDrawable(background);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String promotionUrl = mainActivity.getSplashURL();
				
				// Null when the launching Intent had no "url" extra; taps then do nothing.
				if(promotionUrl != null) {
					// Prepend http:// to URLs given without a scheme
					if(!promotionUrl.startsWith("https://") && !promotionUrl.startsWith("http://")){
					   promotionUrl = "http://" + promotionUrl;
					}
					
					Intent promotionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(promotionUrl));
					startActivity(promotionIntent);
				}
			}
		});
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view-bound frame and drawable when the view goes away; onCreateView sets both
		// again.
		innerFrame = null;
		background = null;
	}

	/**
	 * Looks up the platform status_bar_height dimension by name and returns its pixel size, or 0
	 * when no such resource id is found.
	 */
	private int getStatusBarHeight() { 
		  int result = 0;
		  int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		  if (resourceId > 0) {
		      result = getResources().getDimensionPixelSize(resourceId);
		      }
		  return result;
	} 
}
