package com.google.android.gms.ads.mediation;

/**
 * Stands in for the Play Services mediation adapter type that MediationBannerAdapter extends.
 */
public interface b {
}
