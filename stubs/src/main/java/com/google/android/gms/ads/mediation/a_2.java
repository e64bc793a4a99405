package com.google.android.gms.ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

/**
 * Stands in for the Play Services ad request configuration that MediationAdRequest answers:
 * birthday, gender, keywords, location, child-directed tag, testing, designed for families.
 */
public interface a_2 {
    Date a();

    int b();

    Set<String> c();

    Location d();

    int e();

    boolean f();

    boolean g();
}
