package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stands in for Play Services' connection-failed listener of the client e.
 */
public interface i {
    void onConnectionFailed(ConnectionResult result);
}
