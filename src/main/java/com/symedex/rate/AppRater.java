/*
 * Decides on each app launch whether to show a rate-this-app dialog, and remembers the user's
 * answers. appLaunched reads counters and timestamps from a private SharedPreferences file,
 * updates them, and shows the dialog once enough launches and days have passed. setStore or
 * setUrls must run first to fill in the store URLs that rateApp, rateAtSecondaryStore and the
 * dialog's rate button open. buildRateIntent prefers an app that handles the market URL and falls
 * back to the web URL.
 */
package com.symedex.rate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("Assert")
public class AppRater {
	static String				marketUrl;
	static String				webUrl;
	private static String		secondaryMarketUrl;
	private static String		secondaryWebUrl;
	private static String		marketUrlFormat;
	private static String		webUrlFormat;
	/**
	 * Reset at the start of each appLaunched, so wasPromptShown reports only the latest launch.
	 */
	private static boolean		promptShown = false;


	/**
	 * Call this to initialise AppRater.
	 *
	 * In the normal case: calculate launch times, display the Rate alert if needed.
	 *
	 * @param context - used for resources and preferences.
	 */
	public static void appLaunched(Context context) {
		promptShown = false;
		Resources r = context.getResources();
		SharedPreferences prefs = getPrefs(context);

		// Always show the prompt when this flag is set
		boolean showPrompt = r.getBoolean(R.bool.appirator_test_mode);

		// && binds tighter than ||, so test mode shows the dialog even after dontshow or
		// rateclicked is set. In that case no counter is read or written.
		if (showPrompt || !prefs.getBoolean("dontshow", false) && !prefs.getBoolean("rateclicked", false)) {
			SharedPreferences.Editor editor = prefs.edit();

			if (showPrompt) {
				showRateDialog(context);
				promptShown = true;
			} else {
				long launch_count = prefs.getLong("launch_count", 0);
				long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
				long date_reminder_pressed = prefs.getLong("date_reminder_pressed", 0);

				// reset launch_count whenever version code is changed
				try {
					PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					int versionCode = pInfo.versionCode;
					int lastVersionCode = prefs.getInt("versioncode", 0);
					// A new version code starts the launch count over, but date_firstlaunch is
					// kept. If the package lookup throws, the count keeps its old value and
					// versioncode is not written.
					if (lastVersionCode !=  versionCode) {
						launch_count = 0;
					}
					editor.putInt("versioncode", versionCode);
				} catch (Exception e) {
				}

				// Increment the launch counter
				launch_count++;
				editor.putLong("launch_count", launch_count);

				// Get date of first launch
				if (date_firstLaunch == 0) {
					date_firstLaunch = System.currentTimeMillis();
					editor.putLong("date_firstlaunch", date_firstLaunch);
				}

				if (launch_count >= r.getInteger(R.integer.appirator_launches_until_prompt)) {
					// Days become milliseconds, with the final factor making the product a long.
					// For example, 3 days gives 3 * 86,400 * 1000 = 259,200,000 ms, so a first
					// launch at time T prompts from T + 259,200,000 on.
					long delayMillis = r.getInteger(R.integer.appirator_days_until_prompt) * 24 * 60 * 60 * 1000L;
					if (System.currentTimeMillis() >= date_firstLaunch + delayMillis) {
						// With no reminder time stored, the dialog shows at once. Otherwise
						// appirator_days_before_reminding more days must pass after
						// date_reminder_pressed.
						if (date_reminder_pressed == 0) {
							showRateDialog(context);
							promptShown = true;
						} else {
							delayMillis = r.getInteger(R.integer.appirator_days_before_reminding) * 24 * 60 * 60 * 1000L;
							if (System.currentTimeMillis() >= date_reminder_pressed + delayMillis) {
								showRateDialog(context);
								promptShown = true;
							}
						}
					}
				}
				// One commit saves the version code, launch count and first-launch time together.
				editor.commit();
			}
		}			
	}

	public static void setStore(Context context, String market, String secondaryMarket) {
		String packageName = context.getPackageName();		
		// market must be non-null, since equals is called on it. Each recognized name selects a
		// pair of URL formats, and any other name falls back to the google_market_url pair.
		if (market.equals("GooglePlay")) {
			marketUrlFormat = context.getString(R.string.google_market_url);
			webUrlFormat = context.getString(R.string.google_web_market_url);
		}
		else if(market.equals("Amazon")) {
			marketUrlFormat = context.getString(R.string.amazon_market_url);
			webUrlFormat = context.getString(R.string.amazon_web_market_url);
		}
		else if(market.equals("SlideME")) {
			marketUrlFormat = context.getString(R.string.slideme_market_url);
			webUrlFormat = context.getString(R.string.slideme_web_market_url);
		}
		else {
			// unknown store, fall back to Google Play
			assert false;
			marketUrlFormat = context.getString(R.string.google_market_url);
			webUrlFormat = context.getString(R.string.google_web_market_url);
		}

		// Each format receives the package name as its single argument. The secondary URLs reuse
		// the same store's formats with the secondary package name, and keep their earlier values
		// when secondaryMarket is null.
		marketUrl = String.format(marketUrlFormat, packageName);
		webUrl = String.format(webUrlFormat, packageName);
		if (secondaryMarket != null) {
			secondaryMarketUrl = String.format(marketUrlFormat, secondaryMarket);
			secondaryWebUrl = String.format(webUrlFormat, secondaryMarket);
		}
	}
	
	/**
	 * Takes finished URLs as given, without formatting them.
	 */
	public static void setUrls(Context context, String marketUrl, String webUrl, String secondaryMarketUrl, String secondaryWebUrl) {
		marketUrlFormat = context.getString(R.string.google_market_url);
		webUrlFormat = context.getString(R.string.google_web_market_url);
		AppRater.marketUrl = marketUrl;
		AppRater.webUrl = webUrl;
		AppRater.secondaryMarketUrl = secondaryMarketUrl;
		AppRater.secondaryWebUrl = secondaryWebUrl;
	}
	
	public static boolean wasPromptShown() {
		return promptShown;
	}
	
	/**
	 * Opens the store page before recording rateclicked, which stops later automatic prompts in
	 * appLaunched. marketUrl and webUrl must already be set.
	 */
	public static void rateApp(Context context) {
		context.startActivity(buildRateIntent(context, marketUrl, webUrl));
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("rateclicked", true);
		editor.commit();
	}
	
	static Intent buildRateIntent(Context context, String mainUrl, String altUrl) {
		Uri rateUri = Uri.parse(mainUrl);		
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
		// can any activity handle the market url?
		boolean exists = context.getPackageManager().queryIntentActivities(rateIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;  
		if (!exists) {
			// open market in web
			rateUri = Uri.parse(altUrl);
			rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
		}
		return rateIntent;
	}
	
	public static boolean isRateClicked(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("rateclicked", false);
	}
	
	public static void setPlus1Clicked(Context context) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("plus1clicked", true);
		editor.commit();
	}
	
	public static boolean isPlus1Clicked(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("plus1clicked", false);
	}
	
	public static boolean isLikeClicked(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getBoolean("likeclicked", false);
	}
	
	public static void rateAtSecondaryStore(Context context) {
		context.startActivity(buildRateIntent(context, secondaryMarketUrl, secondaryWebUrl));
	}
	
	private static SharedPreferences getPrefs(Context context) {
		// Every key in this class lives in this one per-package file.
		return context.getSharedPreferences(context.getPackageName() + ".appirater", Context.MODE_PRIVATE); 		
	}

	@SuppressLint("InflateParams")
	private static void showRateDialog(Context context) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.appirater_dialog, null);
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back presses and outside taps do not close it. The three button
		// listeners share this one editor.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		TextView title = (TextView) layout.findViewById(R.id.message_view);
		// The message view is optional in the layout, but the rate, cancel and later buttons must
		// exist or setText throws.
		if (title != null) {
			title.setText(context.getString(R.string.appirator_rate_message));
		}

		Button rateButton = (Button) layout.findViewById(R.id.rate);
		rateButton.setText(R.string.appirator_rate_now);
		rateButton.setOnClickListener(new RateButtonListener(context, editor, dialog));
		Button noThanksButton = (Button) layout.findViewById(R.id.cancel);
		noThanksButton.setText(R.string.appirator_rate_cancel);
		noThanksButton.setOnClickListener(new NoThanksButtonListener(editor, dialog));
		Button remindButton = (Button) layout.findViewById(R.id.later);
		remindButton.setText(R.string.appirator_rate_later);
		remindButton.setOnClickListener(new RemindLaterButtonListener(editor, dialog));

		dialog.show();
	}
}
