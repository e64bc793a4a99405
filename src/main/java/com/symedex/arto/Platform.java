/*
 * Defines the services that the platform-independent code asks of the host device: purchase and
 * feedback actions, display density, ad display, saving and sharing rendered textures, storage
 * paths, progress dialogs, text input, picture sources and screen orientation. Results that arrive
 * later come back through the nested listener interfaces, which callers register with the
 * addListener overloads or pass to startTextInput. Resource reads getDensityDPI once, when it is
 * built, to choose which density folder its assets load from.
 */
package com.symedex.arto;

import com.badlogic.gdx.graphics.Texture;
import com.symedex.arto.ui.PlatformMessage;

public interface Platform {
    interface MostRecentSharingClientsUpdatedListener {
        void onMostRecentSharingClientsUpdated();
    }

    interface NetworkConnectivityChangedListener {
        void onConnectivityChanged(boolean available);
    }

    /**
     * startTextInput reports its outcome through this callback; both methods receive the text, so
     * a canceled input still gives the caller what was typed.
     */
    interface TextInputListener {
        void onTextInputAccepted(String text);
        void onTextInputCanceled(String text);
    }

    void buy();
    void emailUs();
    void visitOurAppsPage();
    void visitOurWebsite();
    void rateUs();
    
    /**
     * Resource's constructor treats this result as one of the SCREEN_* codes below; any other
     * value makes it fall back to the hdpi asset folder.
     */
    int getDensityDPI();
    float getDisplayDensity();
    float getPixelsPerInch();
    
    boolean hasGooglePlus();
    void plus1Us();
    boolean isPlus1ed();
    void likeUs();
    boolean isLiked();
    boolean isRated();
    boolean timeForFeedbacks();
    int getReleaseVersion();
    boolean isAdsVersion();
    boolean isDebugBuild();
    
    void showInterstitialAd(int publisher);
    /**
     * Density codes run from 1 for the lowest to 6 for the highest, and interface fields are
     * implicitly public static final. Resource maps each code to a folder with the same suffix:
     * SCREEN_XHDPI (4) selects "xhdpi".
     */
    final int SCREEN_LDPI    = 1;
    final int SCREEN_MDPI    = 2;
    final int SCREEN_HDPI    = 3;
    final int SCREEN_XHDPI   = 4;
    final int SCREEN_XXHDPI  = 5;
    final int SCREEN_XXXHDPI = 6;
    final int USE_AD_PUBLISHER_ALL = 0;
    final int USE_AD_PUBLISHER_ADMOB = 1;
    final int USE_AD_PUBLISHER_NON_ADMOB = 2;

    void playSystemClickSound();
    
    /**
     * The two overloads are told apart only by the listener type passed in.
     */
    void addListener(final MostRecentSharingClientsUpdatedListener listener);
    void addListener(final NetworkConnectivityChangedListener listener);

    void saveJpg(final String filename, final Texture texture, final int quality);
    void savePng(final String filename, final Texture texture);
    void shareJpg(final String msg, Texture texture, final int quality);
    void sharePng(final String msg, Texture texture);
    void toastError(final String msg);
    void toastInfo(final String msg);
    
    String getLocalStorage();
    String getExternalTmpStorage();
    String getExternalPicturesStorage();
    void updateToGallery(String filename);
    void restoreSharingClients();
    /** The most recent sharing clients' names and icon image files. */
    PlatformMessage getMostRecentSharingClients();
    void startProgressDialog(final String title, final String msg, final Runnable task);
    void startProgressDialog(final String title, final String msg);
    void startProgressDialog(Runnable task);
    void startProgressDialog();
    void dismissProgressDialog();
    boolean hasSharingClients(boolean sync);
    
    void chooseAndShare(final String filename);
    void startTextInput(String title, TextInputListener listener);
    
    boolean hasCamera();
    void takePicture();
    void pickFromGallery();
    void pickFromFlickr();
    void resetSharingClients();
    boolean rotateToPortrait(); 
    boolean rotateToLandscape();
    void share(String uri, String msg);
    void hideSystembar();
    void showErrorHandlerDialog(String information);
}
