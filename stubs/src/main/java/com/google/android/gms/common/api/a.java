package com.google.android.gms.common.api;

/**
 * Stands in for a Play Services API or scope that the client builder f is asked for.
 */
public final class a {
}
