package com.google.android.gms.common.api;

import android.os.Bundle;

/**
 * Stands in for Play Services' connection callbacks of the client e.
 */
public interface h {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
