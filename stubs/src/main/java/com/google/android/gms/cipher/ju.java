package com.google.android.gms.cipher;

import android.os.RemoteException;

/**
 * Stands in for the Play Services remote mediation listener that MediationListenerWrapper
 * forwards to: clicked, failed to load, closed, left the app, opened, loaded.
 */
public interface ju {
    void a() throws RemoteException;

    void a(int errorCode) throws RemoteException;

    void b() throws RemoteException;

    void c() throws RemoteException;

    void d() throws RemoteException;

    void e() throws RemoteException;
}
