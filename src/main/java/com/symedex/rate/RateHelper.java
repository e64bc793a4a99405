/*
 * Entry points that first set AppRater's store addresses and then run its launch check, which
 * decides whether the rate prompt appears; the store is set first so a prompt shown now links to
 * it.
 */
package com.symedex.rate;

import android.app.Activity;

public class RateHelper {
	/** Rate prompt for a store given by its four page addresses, used as they are. */
	public static void showRatePrompt(Activity activity, String marketUrl, String webUrl, String secondaryMarketUrl, String secondaryWebUrl) {
		AppRater.setUrls(activity, marketUrl, webUrl, secondaryMarketUrl, secondaryWebUrl);
		AppRater.appLaunched(activity);
	}

	/** Rate prompt for a store named as AppRater.setStore knows it; productId is the secondary (paid) product's package. */
	public static void showRatePrompt(Activity activity, String market, String productId) {
		AppRater.setStore(activity, market, productId);
		AppRater.appLaunched(activity);
	}

	/** Opens the secondary (paid) product's store page. */
	public static void openPurchasePage(Activity activity) {
		// Unlike the two prompts above, this skips the launch check and goes straight to the
		// secondary store page.
		AppRater.rateAtSecondaryStore(activity);
	}
}
