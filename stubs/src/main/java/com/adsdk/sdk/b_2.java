package com.adsdk.sdk;

/**
 * Stands in for MobFox's ad listener: a() when an ad has loaded, b() when none came.
 */
public interface b_2 {
    void a();

    void b();
}
