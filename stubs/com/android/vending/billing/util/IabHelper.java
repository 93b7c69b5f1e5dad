/*
 * Stand-in for the in-app billing helper, which no registry serves; the billing service is not rebuilt.
 * It answers unpaid: it starts no purchase flow, so it handles no activity result.
 */
package com.android.vending.billing.util;

import android.content.Context;
import android.content.Intent;

public class IabHelper {

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void dispose() {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false; the library's helper handles its own purchase results.
		return false;
	}
}
