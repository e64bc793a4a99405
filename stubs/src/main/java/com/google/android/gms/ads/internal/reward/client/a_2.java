package com.google.android.gms.ads.internal.reward.client;

import android.os.RemoteException;

/**
 * Stands in for the Play Services remote reward item: its type and its amount.
 */
public interface a_2 {
    String a() throws RemoteException;

    int b() throws RemoteException;
}
