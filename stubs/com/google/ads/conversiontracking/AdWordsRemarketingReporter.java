/*
 * Stand-in for the AdWords remarketing reporter, which no registry here serves: reports are logged only.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsRemarketingReporter {

	public static void reportWithConversionId(Context context, String conversionId) {
		Log.i("AdWordsRemarketing", "report: " + conversionId);
	}
}
