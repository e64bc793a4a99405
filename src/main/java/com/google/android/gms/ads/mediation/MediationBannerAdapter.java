/*
 * Banner adapter contract: requestBannerAd receives context, a MediationListenerWrapper, two
 * bundles, a size and request settings; getBannerView returns the view.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface MediationBannerAdapter extends b {
    public abstract View getBannerView();

    public abstract void requestBannerAd(Context context, MediationListenerWrapper mediationListenerWrapper, Bundle bundle, com.google.android.gms.ads.f adSize, a_2 mediationAdConfig, Bundle extraBundle);
}
