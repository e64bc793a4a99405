/*
 * Forwards ad events reported by a mediation adapter to the ju listener given at construction.
 * Each notify method does the same steps: it passes v.b a message saying the call belongs on the
 * main UI thread, passes a description to MediaSessionCompat.b, then calls one listener method
 * inside a try that hands any RemoteException to MediaSessionCompat.c, so a failed remote call
 * does not reach the adapter. The only mutable state is loadedAd, which notifyAdLoaded(h) writes
 * and getLoadedAd reads. Methods ending in Now, Safe, WithError or WithCode reach the same
 * listener method as their plain counterparts.
 */
package com.google.android.gms.ads.mediation;

import android.os.RemoteException;
import android.support.v4.app.v;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cipher.ju;
import com.google.android.gms.cipher.nz;

@nz
public final class MediationListenerWrapper {
    /**
     * Never reassigned; if it is null, a NullPointerException is thrown when a listener call is
     * reached, and the RemoteException catch does not cover it.
     */
    private final ju listener;
    /**
     * Null until notifyAdLoaded(h) runs; later calls overwrite it and no method clears it.
     */
    private h loadedAd;

    public MediationListenerWrapper(ju listener) {
        this.listener = listener;
    }

    /**
     * Reaches listener.d(), as do notifyAdOpenedNow and notifyAdOpenedSafe.
     */
    public final void notifyAdOpened() {
        v.b("onAdOpened must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdOpened.");
        // The try wraps only the listener call, so other runtime exceptions from it still
        // propagate.
        try {
            this.listener.d();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdOpened.", e);
        }
    }

    /**
     * The code goes to listener.a(int) unchanged, with no range check;
     * notifyAdFailedToLoadWithCode differs only in its message, e.g. code 3 gives "with error 3."
     * here and "with error. 3" there.
     */
    public final void notifyAdFailedToLoad(int errorCode) {
        v.b("onAdFailedToLoad must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdFailedToLoad with error " + errorCode + ".");
        try {
            this.listener.a(errorCode);
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdFailedToLoad.", e);
        }
    }

    public final void notifyAdLoaded(h loadedAd) {
        v.b("onAdLoaded must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdLoaded.");
        // Stored before listener.e() runs, so it stays stored even if that call throws
        // RemoteException.
        this.loadedAd = loadedAd;
        try {
            this.listener.e();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdLoaded.", e);
        }
    }

    /**
     * Reaches listener.b(); the Now and Safe variants do the same.
     */
    public final void notifyAdClosed() {
        v.b("onAdClosed must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdClosed.");
        try {
            this.listener.b();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdClosed.", e);
        }
    }

    public final void notifyAdFailedToLoadWithError(int errorCode) {
        v.b("onAdFailedToLoad must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdFailedToLoad with error " + errorCode + ".");
        try {
            this.listener.a(errorCode);
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdFailedToLoad.", e);
        }
    }

    /**
     * Reaches listener.c(), as do the Now and Safe variants.
     */
    public final void notifyAdLeftApplication() {
        v.b("onAdLeftApplication must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdLeftApplication.");
        try {
            this.listener.c();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdLeftApplication.", e);
        }
    }

    public final void notifyAdFailedToLoadWithCode(int errorCode) {
        v.b("onAdFailedToLoad must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdFailedToLoad with error. " + errorCode);
        try {
            this.listener.a(errorCode);
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdFailedToLoad.", e);
        }
    }

    /**
     * Uses the no-argument listener.a(), not the a(int) overload used for failures.
     */
    public final void notifyAdClicked() {
        v.b("onAdClicked must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdClicked.");
        try {
            this.listener.a();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdClicked.", e);
        }
    }

    /**
     * Same listener.e() call as notifyAdLoaded, but it takes no ad and leaves loadedAd as it was.
     */
    public final void notifyAdLoadedNow() {
        v.b("onAdLoaded must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdLoaded.");
        try {
            this.listener.e();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdLoaded.", e);
        }
    }

    public final void notifyAdOpenedNow() {
        v.b("onAdOpened must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdOpened.");
        try {
            this.listener.d();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdOpened.", e);
        }
    }

    public final void notifyAdClosedNow() {
        v.b("onAdClosed must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdClosed.");
        try {
            this.listener.b();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdClosed.", e);
        }
    }

    public final void notifyAdLeftApplicationNow() {
        v.b("onAdLeftApplication must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdLeftApplication.");
        try {
            this.listener.c();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdLeftApplication.", e);
        }
    }

    public final void notifyAdClickedNow() {
        v.b("onAdClicked must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdClicked.");
        try {
            this.listener.a();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdClicked.", e);
        }
    }

    /**
     * Like notifyAdLoadedNow, it signals the load without touching loadedAd.
     */
    public final void notifyAdLoadedSafe() {
        v.b("onAdLoaded must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdLoaded.");
        try {
            this.listener.e();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdLoaded.", e);
        }
    }

    public final void notifyAdOpenedSafe() {
        v.b("onAdOpened must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdOpened.");
        try {
            this.listener.d();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdOpened.", e);
        }
    }

    public final void notifyAdClosedSafe() {
        v.b("onAdClosed must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdClosed.");
        try {
            this.listener.b();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdClosed.", e);
        }
    }

    public final void notifyAdLeftApplicationSafe() {
        v.b("onAdLeftApplication must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdLeftApplication.");
        try {
            this.listener.c();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdLeftApplication.", e);
        }
    }

    public final void notifyAdClickedSafe() {
        v.b("onAdClicked must be called on the main UI thread.");
        MediaSessionCompat.b("Adapter called onAdClicked.");
        try {
            this.listener.a();
        } catch (RemoteException e) {
            MediaSessionCompat.c("Could not call onAdClicked.", e);
        }
    }

    /**
     * Returns the ad last passed to notifyAdLoaded(h), or null if none was passed.
     */
    public final h getLoadedAd() {
        return this.loadedAd;
    }
}
