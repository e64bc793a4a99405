/*
 * Robolectric unit tests for MediationAdRequest built straight from its nine constructor
 * arguments. One test checks that the targeting getters return exactly what was passed, by
 * identity for objects. Another checks that native options are null without a parcel and otherwise
 * copy the parcel's three values. A third checks that category tests match whole strings only.
 */
package com.google.android.gms.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.google.android.gms.ads.formats.c;
import com.google.android.gms.ads.internal.formats.NativeAdOptionsParcel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationAdRequestTest {

    @Test
    public void answersItsTargeting() {
        Date birthday = new Date(0);
        Set<String> keywords = Collections.singleton("sketch");
        Location location = new Location("gps");
        // The request is held as a_2, so the getters are exercised through that type rather than
        // through MediationAdRequest.
        a_2 request = new MediationAdRequest(birthday, 2, keywords, location, true, 1, null,
                null, true);
        assertSame(birthday, request.a());
        assertEquals(2, request.b());
        assertSame(keywords, request.c());
        assertSame(location, request.d());
        assertEquals(1, request.e());
        assertTrue(request.f());
        assertTrue(request.g());
    }

    @Test
    public void nativeOptionsAreBuiltFromTheParcel() {
        MediationAdRequest none = new MediationAdRequest(null, 0, null, null, false, 0, null, null, false);
        assertNull(none.buildNativeOptions());

        MediationAdRequest with = new MediationAdRequest(null, 0, null, null, false, 0,
                new NativeAdOptionsParcel(true, 2, true), null, false);
        c options = with.buildNativeOptions();
        assertTrue(options.a);
        assertEquals(2, options.b);
        assertTrue(options.c);
    }

    @Test
    public void categoriesMatchOnlyExactOneAndTwo() {
        MediationAdRequest none = new MediationAdRequest(null, 0, null, null, false, 0, null, null, false);
        assertFalse(none.hasCategoryOne());
        assertFalse(none.hasCategoryTwo());

        // Of "1", "12" and "02", only "1" is an exact match for category one; "12" contains a 1
        // and "02" contains a 2, yet neither counts, so category two stays false.
        MediationAdRequest one = new MediationAdRequest(null, 0, null, null, false, 0, null,
                Arrays.asList("1", "12", "02"), false);
        assertTrue(one.hasCategoryOne());
        assertFalse(one.hasCategoryTwo());
    }
}
