package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stands in for the Play Services client (sign-in, +1, location). There is no service to reach:
 * b() starts connecting, and the connection is reported to the callbacks on the main thread,
 * as the real client reports it later than the call.
 */
public final class e {
    private final List<h> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    e(List<h> callbacks) {
        this.callbacks = callbacks;
    }

    public void b() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        // This stub always ends in a connection and never reports a failure, whereas the real
        // client can report one to its connection-failed listeners.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connecting) {
                    connecting = false;
                    connected = true;
                    for (h c : callbacks) {
                        c.onConnected(null);
                    }
                }
            }
        });
    }

    public void c() {
        connecting = false;
        connected = false;
    }

    public boolean d() {
        return connected;
    }

    public boolean e() {
        return connecting;
    }
}
