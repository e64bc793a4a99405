/*
 * Robolectric tests for MediationListenerWrapper's forwarding of ad events to a listener. A
 * recording listener logs a label for each of its six methods and can throw RemoteException after
 * logging. A table pairs every wrapper notification with the label it should produce, and runAll
 * drives one fresh wrapper through the table in order. The tests check that every notification
 * reaches its listener method in table order, that a throwing listener stops none of the later
 * calls, and that a loaded ad stays readable from the wrapper when the listener throws.
 */
package com.google.android.gms.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.RemoteException;

import com.google.android.gms.cipher.ju;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationListenerWrapperTest {

    /** Records each call; throws a RemoteException after recording when failing is set. */
    static class Recorder implements ju {
        final List<String> calls = new ArrayList<>();
        boolean failing;

        private void record(String call) throws RemoteException {
            calls.add(call);
            // Recording happens before the throw, so a failing call is still counted by
            // remoteExceptionsAreSwallowed.
            if (failing) throw new RemoteException("gone");
        }

        @Override public void a() throws RemoteException { record("clicked"); }
        @Override public void a(int errorCode) throws RemoteException { record("failed " + errorCode); }
        @Override public void b() throws RemoteException { record("closed"); }
        @Override public void c() throws RemoteException { record("left"); }
        @Override public void d() throws RemoteException { record("opened"); }
        @Override public void e() throws RemoteException { record("loaded"); }
    }

    /**
     * Each row holds a notification to run and the label it must log. The plain, Now and Safe
     * variants of loaded, opened, closed, left and clicked share labels, so only the row order
     * tells them apart. The three failure variants get the codes 3, 2 and 1, which shows each
     * passes its own argument through.
     */
    private static final Object[][] CALLS = {
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdOpened(), "opened" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdFailedToLoad(3), "failed 3" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdLoaded(null), "loaded" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdClosed(), "closed" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdFailedToLoadWithError(2), "failed 2" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdLeftApplication(), "left" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdFailedToLoadWithCode(1), "failed 1" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdClicked(), "clicked" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdLoadedNow(), "loaded" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdOpenedNow(), "opened" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdClosedNow(), "closed" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdLeftApplicationNow(), "left" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdClickedNow(), "clicked" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdLoadedSafe(), "loaded" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdOpenedSafe(), "opened" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdClosedSafe(), "closed" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdLeftApplicationSafe(), "left" },
        { (Consumer<MediationListenerWrapper>) w -> w.notifyAdClickedSafe(), "clicked" },
    };

    @SuppressWarnings("unchecked")
    private static void runAll(Recorder listener) {
        MediationListenerWrapper wrapper = new MediationListenerWrapper(listener);
        for (Object[] call : CALLS) {
            ((Consumer<MediationListenerWrapper>) call[0]).accept(wrapper);
        }
    }

    @Test
    public void eachNotificationReachesItsListenerMethod() {
        Recorder listener = new Recorder();
        runAll(listener);
        List<String> expected = new ArrayList<>();
        for (Object[] call : CALLS) expected.add((String) call[1]);
        assertEquals(expected, listener.calls);
    }

    @Test
    public void remoteExceptionsAreSwallowed() {
        Recorder listener = new Recorder();
        listener.failing = true;
        runAll(listener);
        // Had any RemoteException escaped the wrapper, the loop in runAll would stop early and
        // fewer than the 18 rows would be logged, so an equal count proves every call ran.
        assertEquals(CALLS.length, listener.calls.size());
    }

    @Test
    public void loadedAdIsKeptEvenWhenTheListenerFails() {
        Recorder listener = new Recorder();
        listener.failing = true;
        MediationListenerWrapper wrapper = new MediationListenerWrapper(listener);
        // An empty anonymous h is enough, because only its identity is compared.
        h ad = new h() {};
        wrapper.notifyAdLoaded(ad);
        // notifyAdLoadedNow takes no ad, so calling it after notifyAdLoaded checks that it leaves
        // the stored ad in place.
        wrapper.notifyAdLoadedNow();
        assertSame(ad, wrapper.getLoadedAd());
    }
}
