/*
 * Lazily created process-wide singleton holding one Context, which stays null until setContext is
 * called and which IDataHelper reads.
 */
package com.bratelor.anandaR.helper;

import android.content.Context;

public class Helper {
	
	private static Helper helper;
	private Context context;
	
	public static synchronized Helper getHelper() {
		if(helper == null)
			helper = new Helper();
		return helper;
		}
	
	public void setContext(Context context) {
		this.context = context;
		}
	
	public Context getContext() {
		return context;
		}
}
