package android.support.v4.content;

/**
 * Stands in for the support-library type under whose name Millennial Media hands a finished
 * request to its listener.
 */
public final class c {
}
