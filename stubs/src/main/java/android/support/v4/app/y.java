package android.support.v4.app;

/**
 * Stands in for the support-library type of the ad controllers' post-banner-show action.
 */
public interface y {
}
