/*
 * Holds the settings of one mediation ad request in final fields set once by the constructor and
 * returned through the a_2 accessors a() to g(). The native options parcel is kept as given and
 * only converted by buildNativeOptions when asked, and the category list is only searched for two
 * exact strings.
 */
package com.google.android.gms.ads.mediation;

import android.location.Location;

import com.google.android.gms.ads.internal.formats.NativeAdOptionsParcel;
import com.google.android.gms.cipher.nz;

import java.util.Date;
import java.util.List;
import java.util.Set;

@nz
public final class MediationAdRequest implements a_2 {
    private final Date birthday;
    private final Set<String> keywords;
    private final Location location;
    private final List<String> categories;
    private final boolean designedForFamilies;
    private final boolean testing;
    private final int gender;
    private final int requestType;
    private final NativeAdOptionsParcel nativeOptions;

    /**
     * Arguments are stored as given, with no null checks or copies, so the keywords set and
     * categories list stay shared with the caller; tagForChildDirectedTreatment is kept in
     * requestType and returned by e().
     */
    public MediationAdRequest (Date birthday, int gender, Set<String> keywords, Location location, boolean testing, int tagForChildDirectedTreatment, NativeAdOptionsParcel nativeAdOptionsParcel, List<String> categories, boolean designedForFamilies) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.location = location;
        this.testing = testing;
        this.requestType = tagForChildDirectedTreatment;
        this.nativeOptions = nativeAdOptionsParcel;
        this.categories = categories;
        this.designedForFamilies = designedForFamilies;
    }

    @Override
    public final Date a() {
        return this.birthday;
    }

    @Override
    public final int b() {
        return this.gender;
    }

    @Override
    public final Set<String> c() {
        return this.keywords;
    }

    @Override
    public final Location d() {
        return this.location;
    }

    @Override
    public final int e() {
        return this.requestType;
    }

    @Override
    public final boolean f() {
        return this.testing;
    }

    @Override
    public final boolean g() {
        return this.designedForFamilies;
    }

    /**
     * Returns null when no parcel was supplied; otherwise the parcel's b, c and d fields go
     * through chained calls on a new com.google.android.gms.ads.formats.d, and the result of its
     * final a() is returned.
     */
    public final com.google.android.gms.ads.formats.c buildNativeOptions() {
        return this.nativeOptions == null ? null : new com.google.android.gms.ads.formats.d().a(this.nativeOptions.b).a(this.nativeOptions.c).b(this.nativeOptions.d).a();
    }

    /**
     * False when categories is null; otherwise it is true only for an exact equals match on "2",
     * so "02" does not count.
     */
    public final boolean hasCategoryTwo() {
        return this.categories != null && this.categories.contains("2");
    }

    public final boolean hasCategoryOne() {
        return this.categories != null && this.categories.contains("1");
    }
}
