/*
 * The common face through which the controller fades and places a banner view.
 */
package com.symedex.ads;

import android.view.View;

/**
 * A banner the controller switches in and out: a network's ad view or the house banner.
 */
public interface BannerAd
{
	void fadeIn();
	void fadeOut();
	View getView();
}
