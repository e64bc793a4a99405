/*
 * Robolectric tests for RewardItemProxy reading a reward's type and amount from a wrapped a_2.
 * Values pass through unchanged, and a null item, or one whose calls throw RemoteException, yields
 * a null type and a zero amount.
 */
package com.google.android.gms.ads.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.reward.client.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardItemProxyTest {

    @Test
    public void answersTypeAndAmount() {
        RewardItemProxy proxy = new RewardItemProxy(new a_2() {
            @Override public String a() { return "coins"; }
            @Override public int b() { return 5; }
        });
        assertEquals("coins", proxy.getType());
        assertEquals(5, proxy.getAmount());
    }

    @Test
    public void noItemOrAFailingOneGivesDefaults() {
        // The null item and the throwing item must give the same defaults, a null type and an
        // amount of 0, so the exception does not reach the caller.
        RewardItemProxy none = new RewardItemProxy(null);
        assertNull(none.getType());
        assertEquals(0, none.getAmount());

        RewardItemProxy failing = new RewardItemProxy(new a_2() {
            @Override public String a() throws RemoteException { throw new RemoteException(); }
            @Override public int b() throws RemoteException { throw new RemoteException(); }
        });
        assertNull(failing.getType());
        assertEquals(0, failing.getAmount());
    }
}
