/*
 * Lazily created singleton that builds, but never shows, a progress dialog on Helper's context.
 */
package com.bratelor.anandaR.helper;

import android.app.ProgressDialog;

public class IDataHelper {
	
	private static IDataHelper iDataHelper;
	private ProgressDialog progressDialog;
	
	public static synchronized IDataHelper getIDataHelper() {
		if(iDataHelper == null)
			iDataHelper = new IDataHelper();
		return iDataHelper;
		}
	
	/* The dialog belongs to the screen that Helper holds as its context */
	public void initiateProgressDialog() {
		// Helper's context must be set before this is called.
		progressDialog = new ProgressDialog(Helper.getHelper().getContext());
		}
}
