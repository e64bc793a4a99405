/*
 * Wraps a reward item and forwards getType and getAmount to it, returning a default value instead
 * of throwing.
 */
package com.google.android.gms.ads.reward;

import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.gms.cipher.nz;

@nz
public final class RewardItemProxy {
    private final com.google.android.gms.ads.internal.reward.client.a_2 rewardItem;

    public RewardItemProxy(com.google.android.gms.ads.internal.reward.client.a_2 reward) {
        this.rewardItem = reward;
    }

    /**
     * Returns null both when no item was given and when a() throws RemoteException.
     */
    public final String getType () {
        String type = null;
        if (this.rewardItem != null) {
            try {
                type = this.rewardItem.a();
            } catch (RemoteException e) {
                MediaSessionCompat.c("Could not forward getType to RewardItem", e);
            }
        }
        return type;
    }

    /**
     * Falls back to 0 when the item is null or b() throws RemoteException, so 0 may mean the
     * amount could not be read.
     */
    public final int getAmount() {
        int amount = 0;
        if (this.rewardItem != null) {
            try {
                amount = this.rewardItem.b();
            } catch (RemoteException e) {
                MediaSessionCompat.c("Could not forward getAmount to RewardItem", e);
            }
        }
        return amount;
    }
}
