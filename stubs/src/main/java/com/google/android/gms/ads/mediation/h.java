package com.google.android.gms.ads.mediation;

/**
 * Stands in for the Play Services loaded-ad type that MediationListenerWrapper keeps.
 */
public interface h {
}
