/*
 * Finishes a fade started by fadeInBannerAd. The banner, left GONE by fadeOutBannerAd, is made
 * VISIBLE only once the alpha animation ends, and the controller's post-show action is read at
 * that point.
 */
package com.symedex.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeInListener extends AnimatorListenerAdapter
{
	private BaseAdController controller;
	private View view;
	
	FadeInListener(BaseAdController adController, View fadedView)
	{
		controller = adController;
		view = fadedView;
	}
	
	@Override
	public void onAnimationEnd(Animator animation)
	{
		view.setVisibility(View.VISIBLE);

		if (controller.mPostBannerShowAction != null) {
			android.support.v4.app.y action = controller.mPostBannerShowAction;
		}
	}
}
