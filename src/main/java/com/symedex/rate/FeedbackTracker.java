/*
 * Static facade over AppRater's stored feedback flags: the setter and queries pass straight
 * through to AppRater, while onAppResumed caches in a static flag whether feedback is due, so
 * isTimeForFeedbacks reports the value from the latest resume and stays false until the first one.
 */
package com.symedex.rate;

import android.content.Context;

/** The feedback state (rated, +1'd, liked) for the core's feedback panel, kept in AppRater's preferences. */
public class FeedbackTracker {
	private static boolean		timeForFeedbacks = false;

	public static void setPlusOned(Context context) {
		AppRater.setPlus1Clicked(context);
	}

	public static boolean isPlusOned(Context context) {
		return AppRater.isPlus1Clicked(context);
	}

	public static boolean isLiked(Context context) {
		return AppRater.isLikeClicked(context);
	}

	public static boolean isRated(Context context) {
		return AppRater.isRateClicked(context);
	}

	public static void rate(Context context) {
		AppRater.rateApp(context);
	}

	public static void onAppResumed(Context context) {
		// Feedbacks are due when this launch's rate prompt came up and the app is not rated yet.
		timeForFeedbacks = AppRater.wasPromptShown() && !AppRater.isRateClicked(context);
	}

	public static boolean isTimeForFeedbacks() {
		return timeForFeedbacks;
	}
}
