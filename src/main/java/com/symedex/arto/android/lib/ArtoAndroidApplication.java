/*
 * Hosts the libGDX game as an Android activity and implements Platform, so the shared engine code
 * can use device services: picking images from the gallery, the camera or the picker activity,
 * saving and sharing rendered textures, toasts and dialogs, text input, orientation and feedback
 * links. Images from activity results or send intents are handed to mArto as deferred runnables,
 * decoded by LoadImage off the main thread, uploaded to a GL texture on the render thread and
 * returned through an OnTextureCreated callback. UI work is posted to mUIHandler. Most members
 * rely on onCreate having already set mArto, mUIHandler, mJpegSharing and mToolbox.
 */
package com.symedex.arto.android.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.symedex.arto.Arto;
import com.symedex.arto.Platform;
import com.symedex.arto.Resource;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.jni.JniRenderer;
import com.symedex.arto.ui.PlatformMessage;
import com.symedex.arto.toolbox.SystemInfo;
import com.symedex.plusone.LoadProgressListener;
import com.symedex.plusone.PlusOneDialog;
import com.symedex.plusone.ProgressTask;
import com.symedex.plusone.Toolbox;
import com.symedex.rate.FeedbackTracker;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract because subclasses supply the effect list through effectMakers(), which onCreate passes
 * to Arto.initInstance; they may also override makeCfg() or isAdsVersion() to change the setup or
 * the export rules.
 */
public abstract class ArtoAndroidApplication extends AndroidApplication
        implements Platform, TextInputOverlay.TextInputHandler {
    /**
     * Runs once when the class is loaded, before any instance exists, so native calls such as the
     * JniRenderer ones can find their code. The shared C++ runtime is loaded ahead of the app
     * library, which matters if that library links against it.
     */
    static
    {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("Arto");
    }

    /**
     * Root view that fills itself with the game view. From KitKat on, whenever the system UI
     * visibility changes, it re-applies the fullscreen flags 300 ms later.
     */
    @SuppressWarnings("serial")
    private class MainLayout extends FrameLayout
    {
        /**
         * One-shot flag that draw() reads and clears.
         */
        private boolean mGuillotined = false;

        public MainLayout(View mainView)
        {
            super(ArtoAndroidApplication.this);

            addView(mainView,
                    new LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            // On devices older than KitKat the layout only holds the game view, and the system UI
            // handling below is not installed.
            if ( getVersion() < Build.VERSION_CODES.KITKAT ) {
                // Just do nothing on the already old devices.
                return;
            }

            // Lets the system bars inset this layout instead of having it drawn beneath them.
            setFitsSystemWindows(true);

            setWillNotDraw(false); // this is to trigger call to draw()

            setOnSystemUiVisibilityChangeListener(
                new OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The re-hide runs 300 ms after the change, through mUIHandler on the main
                        // thread, rather than inside the listener call.
                        mUIHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int flags =
                                    SYSTEM_UI_FLAG_FULLSCREEN;
                                // useImmersiveMode is the flag inherited from the libGDX activity
                                // and set through makeCfg(). Only when it is on are the navigation
                                // bar hidden and the layout kept stable; otherwise only fullscreen
                                // is requested.
                                if (useImmersiveMode) {
                                    flags |=
                                        SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                                }
                                MainLayout.this.setSystemUiVisibility(flags);
                            }}, 300);
                    }});
        }

        @Override
        public void draw(Canvas canvas) {
            // While mGuillotined is set, this frame is not painted; the parent gets the stable,
            // fullscreen and hide-navigation flags instead. The flag is then cleared, so the next
            // frame draws normally.
            if (mGuillotined) {
                ((View)getParent()).setSystemUiVisibility(
                        SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        SYSTEM_UI_FLAG_FULLSCREEN |
                        SYSTEM_UI_FLAG_HIDE_NAVIGATION );
                mGuillotined = false;
            } else {
                super.draw(canvas);
            }
        }

    } // MainLayout

    /**
     * Callback handed to getImage. LoadImage calls it on the render thread after the bitmap has
     * been uploaded, passing the new texture.
     */
    interface OnTextureCreated
    {
        void onTextureCreated(boolean succeeded, Texture texture);
    }

    /**
     * Background colours that toastInfo and toastError apply to their toasts when the toast's view
     * accepts a drawable background.
     */
    final int TOAST_WARNING_BG_COLOR = 
                    Color.argb(0xDC, 0xFF, 0x50, 0x00);
    final int TOAST_ERROR_BG_COLOR =
                    Color.argb(0xDC, 0xFF, 0x14, 0x00);

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * mPlusOneDialog and mJpegSharing see each result first, so these codes must differ from any
     * code they claim.
     */
    private static final int REQUEST_CODE_PICK_FROM_GALLERY = 60001;
    private static final int REQUEST_CODE_TAKE_PICTURE = 60002;
    private static final int REQUEST_CODE_PICK_FROM_FLICKR = 60003;

    /**
     * True for one second after a first back press; a second press while it is set closes the
     * activity.
     */
    boolean  m2ndTapBackToExit = false;
    /**
     * Kept while the dialog exists so onActivityResult can forward results to it; reset to null
     * when the dialog is dismissed.
     */
    PlusOneDialog mPlusOneDialog;

    /**
     * Current back-press toast, guarded by this object's lock in showExitToast and
     * cancelExitToast.
     */
    private Toast mExitToast;

    /**
     * Set once in onCreate from the media state and directory creation; later calls read this
     * cached value and do not recheck.
     */
    private boolean mExtStorageAvailable;

    /**
     * Listener from the latest startTextInput call; cleared once it has received one result.
     */
    private TextInputListener mTextInputListener;

    protected Arto mArto;

    protected Handler mUIHandler;

    protected Toolbox mToolbox;

    protected JpegSharing mJpegSharing;

    /**
     * Last connectivity state reported by the receiver. It starts true, so the network counts as
     * up until a broadcast says otherwise. Volatile so that threads other than the main one read
     * the latest value.
     */
    volatile boolean mIsNetworkAvailable = true;
    /**
     * Notified on the main thread, in the order they were added, on each connectivity broadcast.
     */
    List<NetworkConnectivityChangedListener> mNetworkConnectivityChangedListeners =
        new ArrayList<NetworkConnectivityChangedListener>();

    /**
     * Created with the first connectivity listener. It stays null until then, which is how onPause
     * and onResume decide whether to unregister or register it.
     */
    private BroadcastReceiver mConnectivityChangedReceiver = null;

    /**
     * Synchronized with showExitToast, since both replace mExitToast; setting it to null lets the
     * next showExitToast skip its cancel.
     */
    final synchronized void cancelExitToast()
    {
        if ( mExitToast != null ) {
            mExitToast.cancel();
            mExitToast = null;
        }
    }

    /**
     * @param requestedOrientation one of the ActivityInfo.SCREEN_ORIENTATION_* values
     * @return true when a different orientation has been requested
     */
    private boolean changeOrientation(int requestedOrientation)
    {
        // Example: the app runs in landscape and portrait is requested, so the two differ,
        // setRequestedOrientation is called and true is returned; if landscape is requested,
        // nothing is called and false is returned. Any configuration that is not landscape,
        // including square or undefined, counts as portrait.
        boolean restart = false;
        // The configuration names its orientation with other constants than ActivityInfo.
        int orientation =
            getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if ( requestedOrientation != orientation ) {
            setRequestedOrientation(requestedOrientation);
            restart = true;
        }

        return restart;
    }

    /**
     * Creates the empty camera output file before the camera app starts. createNewFile returns
     * false if the file already exists, which is ignored. It throws IOException if the file cannot
     * be made, and takePicture reports that.
     */
    private File createCameraTempFile() throws IOException
    {
        File f = getCameraTempFile();
        f.createNewFile();

        return f;
    }

    /**
     * A fixed name under the app's external files directory, so takePicture, onTakePicture and the
     * cancel branch of onActivityResult all refer to the same file without passing it around.
     */
    private File getCameraTempFile()
    {
        return new File( getExternalFilesDir(null), "arto_camera_tmp.jpg");
    }

    /**
     * Shows a LoadImage progress task for the URI. Posting to mUIHandler keeps the dialog work on
     * the main thread, whatever thread calls this, such as a deferred task run by mArto.
     */
    private void getImage(
            final Uri imageUri,
            final boolean sharable,
            final OnTextureCreated onTextureCreated)
    {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadImage d =
                    new LoadImage(ArtoAndroidApplication.this,
                            imageUri, sharable, onTextureCreated);
                d.show();
            }});
    }

    /**
     * Overload for sources whose images may always be shared; it passes sharable as true.
     */
    private void getImage(Uri imageUri, OnTextureCreated onTextureCreated)
    {
        getImage( imageUri, true, onTextureCreated );
    }

    /**
     * Used for gallery picks and send intents. On success the texture is clamped at its edges and
     * handed to mArto as a sharable picture; on failure an error toast is shown.
     */
    final void getImageFromUri(Uri imageUri)
    {
        getImage(
                imageUri,
                new OnTextureCreated() {
                    @Override
                    public void onTextureCreated(
                            boolean succeeded, Texture texture) {
                        if ( succeeded ) {
                            // ClampToEdge stops sampling past the border from wrapping round to
                            // the opposite edge.
                            texture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);

                            mArto.pickChoosedPicture(texture, true);
                        } else {
                            toastError(getText(R.string.load_failed));
                        }
                    }});
    }

    /**
     * Checks by package name whether that store's app is present; visitOurAppsPage uses the result
     * to choose a store URL.
     */
    private boolean isAmazonStoreInstalled()
    {
        return mToolbox.isPackageInstalled( "com.amazon.venezia" );
    }

    /**
     * @param toast display a toast when external storage not available
     * @return true when external storage available
     */
    private boolean isExtStorageAvailable(boolean toast)
    {
        // toastExternalStorageError shows a non-cancelable alert dialog, not a toast.
        if ( toast && !mExtStorageAvailable ) {
            toastExternalStorageError();
        }
        return mExtStorageAvailable;
    }

    private boolean isGooglePlayStoreInstalled()
    {
        return mToolbox.isPackageInstalled("com.android.vending");
    }

    /**
     * Asks mToolbox for a fresh check instead of reading mIsNetworkAvailable, so it works even
     * when no connectivity listener was ever added.
     */
    private boolean isNetworkAvailable(boolean toast) {
        boolean b = mToolbox.isNetworkAvailable();
        if ( toast && !b ) {
            toastNoNetworkError();
        }
        return b;
    }

    /**
     * Unlike the gallery path, the sharable flag comes from the picker's license extra. It is
     * passed both to the loader and to pickChoosedPicture.
     */
    final void onPickFromFlickr(Uri imageUri, boolean sharable) {
        getImage(
                imageUri,
                sharable,
                new OnTextureCreated() {
                    @Override
                    public void onTextureCreated(
                            boolean succeeded, Texture texture) {
                        if ( succeeded ) {
                            texture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);

                            mArto.pickChoosedPicture(texture, sharable);
                        } else {
                            toastError(getText(R.string.load_failed));
                        }
                    }});
    }

    /**
     * Loads the image the camera app wrote to the temp file named in EXTRA_OUTPUT. It reads the
     * fixed path, so it does not depend on a URI in the result intent.
     */
    final void onTakePicture() {
        final File file = getCameraTempFile();
        final Uri tmpUri = Uri.fromFile(file);
        getImage(
                tmpUri,
                new OnTextureCreated() {
                    @Override
                    public void onTextureCreated(
                            boolean succeeded, Texture texture) {
                        if ( succeeded ) {
                            texture.setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);

                            mArto.pickChoosedPicture(texture, true);
                        } else {
                            toastError(getText(R.string.load_failed));
                        }

                        // The temp file is deleted after the texture has been created or the
                        // failure reported, because the decoded pixels no longer need it by then.
                        file.delete();
                    }});
    }

    /**
     * Cancels any earlier exit toast before creating a new one, so repeated presses leave at most
     * one on screen.
     */
    private synchronized void showExitToast()
    {
        if ( mExitToast != null ) {
            mExitToast.cancel();
        }
        mExitToast = Toast.makeText(
                this,
                getText(R.string.backX2_to_exit),
                Toast.LENGTH_LONG);
        mExitToast.show();
    }

    /**
     * Builds and shows a dialog, so it must run on the main thread; plus1Us posts it there. An
     * existing dialog is shown again rather than rebuilt.
     */
    final void showPlus1Dialog()
    {
        if ( PlusOneDialog.isServiceAvailable(this)) {
            if (mPlusOneDialog == null) {
                // The URL resource is a format string whose placeholder receives this app's
                // package name.
                String url =
                    String.format(
                            getString(R.string.plus1_url),
                            getPackageName());
                mPlusOneDialog = 
                    new PlusOneDialog(
                            this,
                            url,
                            R.style.dialog) {
                        @Override
                        protected void onConnectionFailed() {
                            toastError(getText(R.string.plus1_failed));
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {}

                        @Override
                        protected void onDismissed() {
                            // Clearing the field lets the next call build a fresh dialog and stops
                            // onActivityResult from forwarding results to a dismissed one.
                            mPlusOneDialog = null;
                        }

                        @Override
                        protected void onPlusOned() {
                            // Records the +1 so that isPlus1ed reports it later, then closes the
                            // dialog, which leads to onDismissed.
                            FeedbackTracker.setPlusOned(ArtoAndroidApplication.this);
                            dismiss();
                        }};
            }

            mPlusOneDialog.show();
        } else {
            toastError(getText(R.string.plus1_not_available));
        }
    }

    /**
     * Static, so the answer from the first instance is cached for the life of the process.
     */
    private static Boolean mIsDebugBuild = null;

    @Override
    public boolean isDebugBuild()
    {
        // The first call needs mToolbox, so it must not come before onCreate.
        if ( mIsDebugBuild == null ) {
            mIsDebugBuild = mToolbox.isDebuggable();
        }
        return mIsDebugBuild;
    }

    /**
     * Posted to mUIHandler so it can be called from any thread; the toast uses the long duration
     * and the error colour.
     */
    private void toastError(final CharSequence text)
    {
        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast t = Toast.makeText(
                        ArtoAndroidApplication.this,
                        text,
                        Toast.LENGTH_LONG);
                try {
                    // The background is set by reflection. Any failure, such as the method missing
                    // on that view class or the toast having no view, is caught, and the toast is
                    // then shown with its default look.
                    Method setBG =
                        t.getView().getClass().getMethod(
                                "setBackground",
                                new Class[] { Drawable.class });
                    setBG.invoke(
                            t.getView(),
                            new ColorDrawable(
                                    TOAST_ERROR_BG_COLOR ));
                } catch (Exception e) {}
                t.show();
            }});
    }

    private void toastExportingDisableError()
    {
        toastError( getText(R.string.exporting_disable_error_message));
    }

    /**
     * Shows an alert whose only button dismisses it. The alert is not cancelable, so the back key
     * and outside taps do not close it.
     */
    private void toastExternalStorageError()
    {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder b =
                    new AlertDialog.Builder(ArtoAndroidApplication.this)
                        .setMessage(
                                R.string.ext_storage_error_message)
                        .setCancelable(false)
                        .setNegativeButton(
                            android.R.string.cancel,
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                b.show();
            }});
    }

    private void toastNoNetworkError() {
        toastError( getText( R.string.no_network_error_message ) );
    }

    /**
     * Offers to reset the sharing clients: OK also clears the most recent clients through
     * resetSharingClients, while Cancel only closes the alert.
     */
    private void toastNoSharingClientError()
    {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder b =
                    new AlertDialog.Builder(ArtoAndroidApplication.this)
                        .setMessage(
                                R.string.no_sharing_client_error_message)
                        .setCancelable(false)
                        .setNegativeButton(
                                android.R.string.cancel,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(
                                        DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(
                                android.R.string.ok,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        resetSharingClients();
                                    }
                                });
                b.show();
            }});
    }

    final void toastSaveFailed() {
        toastError( getText( R.string.save_failed ) );
    }

    /**
     * A plain toast with no coloured background, unlike toastError; it is posted so it can be
     * called from any thread.
     */
    final void toastSaveSucceeded()
    {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(
                        ArtoAndroidApplication.this,
                        R.string.save_succeeded,
                        Toast.LENGTH_LONG).show();
            }});
    }

    /**
     * Wraps the platform listener in the JpegSharing listener type, so each call registers a new
     * adapter with mJpegSharing.
     */
    @Override
    public void addListener(
            final MostRecentSharingClientsUpdatedListener listener)
    {
        mJpegSharing.addListener(
                new JpegSharing.MostRecentSharingClientsUpdatedListener() {
                    @Override
                    public void onMostRecentSharingClientsUpdated() {
                        listener.onMostRecentSharingClientsUpdated();
                    }});
    }

    /**
     * The first listener creates and registers the connectivity receiver and learns the state only
     * when a broadcast arrives. Each later listener is called at once with the cached
     * mIsNetworkAvailable.
     */
    @Override
    public void addListener(
            NetworkConnectivityChangedListener listener)
    {
        mNetworkConnectivityChangedListeners.add(listener);
        if ( mConnectivityChangedReceiver == null ) {
            mConnectivityChangedReceiver =
                new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        // A missing noConnectivity extra reads as false, so the network then
                        // counts as available.
                        mIsNetworkAvailable =
                            !intent.getBooleanExtra(
                                    "noConnectivity", false);

                        // Listeners are called on the main thread and read mIsNetworkAvailable
                        // when the runnable runs, which may already hold a newer value than this
                        // broadcast set.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (NetworkConnectivityChangedListener l :
                                            mNetworkConnectivityChangedListeners) {
                                    l.onConnectivityChanged(mIsNetworkAvailable);
                                }
                            }});

                    }
                };
            // Registered here the first time; after that onPause unregisters it and onResume
            // registers it again.
            registerReceiver(
                    mConnectivityChangedReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            listener.onConnectivityChanged(mIsNetworkAvailable);
        }
    }

    @Override
    public void buy() {
        // do nothing
    }

    @Override
    public void chooseAndShare(String imageUri)
    {
        mJpegSharing.share(imageUri);
    }

    @Override
    public void dismissProgressDialog()
    {
        mToolbox.dismissProgressDialog();
    }

    /**
     * Supplied by subclasses; onCreate calls it once and passes the result to Arto.initInstance.
     */
    protected abstract Effect.Maker[] effectMakers();

    @Override
    public void emailUs()
    {
        mToolbox.sendEmail(
                getString(R.string.support_email),
                getString(R.string.support_email_subject));
    }

    protected Arto getArto() {
        return mArto;
    }

    /**
     * Read from an integer resource, so the value comes from whichever resource qualifier matches
     * the device, not from the display metrics.
     */
    @Override
    public int getDensityDPI()
    {
        return getResources().getInteger(R.integer.dpi_id);
    }


    @Override
    public float getDisplayDensity()
    {
        return mToolbox.getDisplayDensity();
    }

    /**
     * The public Pictures directory with an Arto subdirectory appended; onCreate creates it when
     * external storage is mounted.
     */
    @Override
    public String getExternalPicturesStorage()
    {
        return
            Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                        File.separator + "Arto";
    }

    @Override
    public String getExternalTmpStorage()
    {
        return getExternalCacheDir().getAbsolutePath();
    }

    @Override
    public String getLocalStorage()
    {
        return getFilesDir().getAbsolutePath();
    }

    /**
     * Cached after the first call, with 0 marking it as not yet computed.
     */
    private float mPixelsPerInch = 0.0f;
    @Override
    public float getPixelsPerInch()
    {
        // DENSITY_DEFAULT is 160, so a display density of 2.0 gives 320 pixels per inch and a
        // density of 1.5 gives 240.
        if ( mPixelsPerInch == 0.0f ) {
            mPixelsPerInch = getDisplayDensity() * DisplayMetrics.DENSITY_DEFAULT;
        }
        return mPixelsPerInch;
    }

    @Override
    public int getReleaseVersion()
    {
        return mToolbox.getVersionCode();
    }

    /**
     * True when the device reports at least one camera, whichever way it faces.
     */
    @Override
    public boolean hasCamera()
    {
        return Camera.getNumberOfCameras() > 0;
    }

    @Override
    public boolean hasGooglePlus() {
        return PlusOneDialog.isServiceAvailable(this);
    }

    @Override
    public boolean hasSharingClients(boolean toast) {
        boolean b = mJpegSharing.hasClient();
        if ( toast && !b ) {
            toastNoSharingClientError();
        }
        return b;
    }

    @Override
    public void hideSystembar()
    {
        mToolbox.hideSystemBar();
    }

    /**
     * Always false here, which turns off the network check in the save and share methods; a
     * subclass can override it to require a network for exporting.
     */
    @Override
    public boolean isAdsVersion()
    {
        return false;
    }

    @Override
    public boolean isLiked()
    {
        return FeedbackTracker.isLiked(this);
    }

    @Override
    public boolean isPlus1ed()
    {
        return FeedbackTracker.isPlusOned(this);
    }

    @Override
    public boolean isRated()
    {
        return FeedbackTracker.isRated(this);
    }

    @Override
    public void likeUs()
    {
        mToolbox.openFacebookPage(getString(R.string.arto_facebook_page));
    }

    /**
     * Builds the libGDX configuration that onCreate passes to initializeForView: four-sample
     * multisampling and a hidden status bar. Immersive mode is set only from KitKat on, where its
     * system UI flags exist.
     */
    protected AndroidApplicationConfiguration makeCfg()
    {
        AndroidApplicationConfiguration cfg =
            new AndroidApplicationConfiguration();
        cfg.numSamples = 4;
        cfg.hideStatusBar = true;
        if ( getVersion() >= Build.VERSION_CODES.KITKAT ) {
            // KitKat or later, enable immersive mode.
            cfg.useImmersiveMode = true;
        }
        return cfg;
    }

    /**
     * Offers each result first to the +1 dialog, then to mJpegSharing; only results that neither
     * one claims reach the request-code switch. Image results are not loaded here: each is wrapped
     * in a runnable and handed to mArto.setPreRunningTask.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, final Intent data)
    {
        if ( mPlusOneDialog != null
                && mPlusOneDialog.onActivityResult(
                        requestCode, resultCode, data)) {
            return;
        }

        if (mJpegSharing.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        switch (requestCode) {
        case REQUEST_CODE_PICK_FROM_GALLERY:
            if (resultCode == RESULT_OK) {
                // data is read only after RESULT_OK; its URI names the picked content.
                final Uri imageUri = data.getData();
                mArto.setPreRunningTask( new Runnable() {
                    @Override
                    public void run() {
                        getImageFromUri(imageUri);
                    }});
            }
            break;
        case REQUEST_CODE_TAKE_PICTURE:
            if (resultCode == RESULT_OK) {
                mArto.setPreRunningTask( new Runnable() {
                    @Override
                    public void run() {
                        onTakePicture();
                    }});
            } else {
                // When the capture is cancelled or fails, the temp file that takePicture created
                // is removed at once.
                getCameraTempFile().delete();
            }
            break;
        case REQUEST_CODE_PICK_FROM_FLICKR:
            if (resultCode == RESULT_OK) {
                // The picker returns the license flag in its extras under LICENSE_SHARABLE; a
                // missing key reads as false.
                final boolean sharable =
                    data.getExtras().getBoolean(
                            ImagePickerActivity.LICENSE_SHARABLE);
                final Uri imageUri = data.getData();
                mArto.setPreRunningTask( new Runnable() {
                    @Override
                    public void run() {
                        onPickFromFlickr( imageUri, sharable );
                    }});
            }
            break;
        }
    }

    /**
     * Two presses within one second exit. The first shows a toast and sets m2ndTapBackToExit,
     * which a delayed runnable clears 1000 ms later. A second press in that window cancels the
     * toast and finishes the activity 100 ms later. Example: presses at 0 ms and 600 ms close the
     * activity, while presses at 0 ms and 1500 ms only show the toast twice.
     */
    @Override
    public void onBackPressed()
    {
        if ( m2ndTapBackToExit ) {
            cancelExitToast();
            mUIHandler.postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finish();
                    }
                }, 100);
        } else {
            showExitToast();
            m2ndTapBackToExit = true;

            mUIHandler.postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m2ndTapBackToExit = false;
                    }
                }, 1000);
        }
    }

    /**
     * Order matters here. The window feature is requested before super.onCreate and before any
     * content is set. mArto is created before initializeForView, which gets it through getArto().
     * The handler, the sharing object and the toolbox exist before any method that uses them.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Requesting a window feature after content has been set throws; the exception is
            // logged and startup continues.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
        }
        super.onCreate(savedInstanceState);

        mArto = Arto.initInstance(this, effectMakers());
        mUIHandler = new Handler();
        mJpegSharing = new JpegSharing(this);
        mToolbox = new Toolbox(this);

        // Starts false, so an exception in the block below or an unmounted medium leaves storage
        // marked unavailable, and the finally block then shows the storage alert.
        mExtStorageAvailable = false;
        try {
            if (Environment.MEDIA_MOUNTED
                    .equals(Environment.getExternalStorageState())) {
                File dir = new File(getExternalTmpStorage());
                if ( !dir.exists() ) {
                    dir.mkdirs();
                }

                dir = new File(getExternalPicturesStorage());
                if ( !dir.exists() ) {
                    dir.mkdirs();
                }

                // Reached only when the medium is mounted and both directory paths were evaluated
                // without throwing.
                mExtStorageAvailable = true;
            }
        } catch (Exception e) {
        } finally {
            if ( !mExtStorageAvailable ) {
                toastExternalStorageError();
            }
        }

        View gameView =
            initializeForView(
                    getArto(),
                    makeCfg());

        // Fullscreen is also forced on the window, and the opposing force-not-fullscreen flag is
        // cleared.
        getWindow()
            .setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        FrameLayout topLayout =
            new MainLayout( gameView );

        setContentView(topLayout);

        // On the decor view, each system UI change re-applies immersive mode at once when it is
        // enabled, on top of the delayed re-hide in MainLayout.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ( useImmersiveMode ) {
                        useImmersiveMode(true);
                    }
                }});

        // Handle those intents...
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A send intent at launch that carries an image stream becomes a deferred import run
        // through mArto's pre-running task; other intents are ignored.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Parcelable p = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if ( p != null ) {
                    final Uri imageUri = (Uri)p;
                    mArto.setPreRunningTask( new Runnable() {
                        @Override
                        public void run() {
                            getImageFromUri(imageUri);
                        }});
                }
            }
        }
    }

    /**
     * Applies the same check as onCreate to an intent delivered to the running activity, but the
     * import goes through mArto.resetToImportingPhase instead of setPreRunningTask.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Parcelable p = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if ( p != null ) {
                    final Uri imageUri = (Uri)p;
                    mArto.resetToImportingPhase( new Runnable() {
                        @Override
                        public void run() {
                            getImageFromUri(imageUri);
                        }});
                }
            }
        }
    }

    /**
     * Pairs with onResume. The receiver is unregistered while the activity is paused, so changes
     * in that time are not delivered, and mIsNetworkAvailable may stay out of date until the next
     * broadcast.
     */
    @Override
    protected void onPause() {
        if ( mConnectivityChangedReceiver != null ) {
            unregisterReceiver(mConnectivityChangedReceiver);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applied on every resume while immersive mode is enabled.
        if ( useImmersiveMode ) {
            useImmersiveMode(true);
        }

        FeedbackTracker.onAppResumed( this );

        if ( mConnectivityChangedReceiver != null ) {
            registerReceiver(
                    mConnectivityChangedReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Forwards the result to the listener from startTextInput and then clears it, so each request
     * gets at most one result and a later callback reaches nobody.
     */
    @Override
    public void onTextInputAccepted( String text ) {
        if ( mTextInputListener != null ) {
            mTextInputListener.onTextInputAccepted(text);
        }
        mTextInputListener = null;
    }

    @Override
    public void onTextInputCanceled( String text ) {
        if ( mTextInputListener != null ) {
            mTextInputListener.onTextInputCanceled(text);
        }
        mTextInputListener = null;
    }


    /**
     * Created lazily in onWindowFocusChanged; a pending message 0 is a delayed re-apply of
     * immersive mode.
     */
    protected Handler mDelayImmeriveModeHandler;

    /**
     * On gaining focus with immersive mode on, the flag is cleared around the superclass call, so
     * that call sees immersive mode off, and then restored. Immersive mode is applied now and
     * again 300 ms later. Any earlier pending re-apply is removed first, so quick focus changes
     * leave only one. On losing focus, the pending re-apply is cancelled.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if ( useImmersiveMode && hasFocus ) {
            useImmersiveMode = false;
            super.onWindowFocusChanged(hasFocus);
            useImmersiveMode = true;
            if ( mDelayImmeriveModeHandler == null ) {
                mDelayImmeriveModeHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ArtoAndroidApplication.this.useImmersiveMode(true);
                    }
                };
            }

            mDelayImmeriveModeHandler.removeMessages(0);
            mDelayImmeriveModeHandler.sendEmptyMessageDelayed(0, 300);

            useImmersiveMode(true);
        } else {
            super.onWindowFocusChanged(hasFocus);
            if ( mDelayImmeriveModeHandler != null ) {
                mDelayImmeriveModeHandler.removeMessages(0);
            }
        }
    }

    /**
     * Starts the in-app ImagePickerActivity; its result returns through onActivityResult under
     * REQUEST_CODE_PICK_FROM_FLICKR.
     */
    @Override
    public void pickFromFlickr() {
        Intent i = new Intent(
                this,
                ImagePickerActivity.class);
        startActivityForResult(i, REQUEST_CODE_PICK_FROM_FLICKR);
    }

    /**
     * ACTION_GET_CONTENT for any image type, shown through a chooser so the user picks the source
     * app.
     */
    @Override
    public void pickFromGallery() {
        Intent intent = new Intent();  
        intent.setType("image/*");  
        intent.setAction(Intent.ACTION_GET_CONTENT);  
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                REQUEST_CODE_PICK_FROM_GALLERY);
    }

    /**
     * Posted to the main thread, where the audio service plays the key click sound effect.
     */
    @Override
    public void playSystemClickSound()
    {
        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AudioManager am =
                    (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                am.playSoundEffect(
                        AudioManager.FX_KEY_CLICK,
                        AudioManager.FX_KEYPRESS_STANDARD);
            }
        });
    }

    /**
     * Posts showPlus1Dialog to the main thread, so callers on other threads can request the
     * dialog.
     */
    @Override
    public void plus1Us()
    {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                showPlus1Dialog();
            }});
    }

    @Override
    public void rateUs()
    {
        FeedbackTracker.rate( this );
    }

    @Override
    public void resetSharingClients()
    {
        mJpegSharing.clearMostRecentClients();
    }

    @Override
    public void restoreSharingClients()
    {
        mJpegSharing.restoreMostRecentClients();
    }

    @Override
    public PlatformMessage getMostRecentSharingClients()
    {
        return mJpegSharing.getMostRecentClients();
    }

    /**
     * Delegates to changeOrientation; true means the current orientation differed and a change was
     * requested.
     */
    @Override
    public boolean rotateToLandscape()
    {
        return changeOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
    }

    @Override
    public boolean rotateToPortrait()
    {
        return changeOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    }

    /**
     * Checks run in this order: a null texture reports a failed save; missing storage shows the
     * storage alert and stops; an ads build without network reports that exporting is disabled.
     * Otherwise the pixels are captured now, and the runnable given to the progress dialog encodes
     * them as JPEG at compressionLevel, writes them under pictureName and toasts the outcome.
     */
    @Override
    public void saveJpg(
            final String pictureName,
            final Texture texture,
            final int compressionLevel)
    {
        if ( texture == null ) {
            toastSaveFailed();
        } else {
            if ( isExtStorageAvailable( true ) ) {
                if ( isAdsVersion() && !isNetworkAvailable(false)) {
                    toastExportingDisableError();
                } else {
                    // Reads the texture through its GL handle, outside the runnable, on the thread
                    // that called saveJpg. pixels2bytes takes no pixel argument and encodes what
                    // this call captured, so the two must stay paired with no other capture in
                    // between.
                    JniRenderer.texture2pixels(
                            texture.getTextureObjectHandle(),
                            texture.getWidth(),
                            texture.getHeight());

                    startProgressDialog(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (mToolbox.saveImage(
                                        pictureName,
                                        JniRenderer.pixels2bytes(
                                                JniRenderer.FORMAT_JPG,
                                                compressionLevel))) {
                                        toastSaveSucceeded();
                                    } else {
                                        toastSaveFailed();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Same flow as saveJpg, but encodes PNG and passes 0 as the level.
     */
    @Override
    public void savePng(
            final String pictureName,
            final Texture texture)
    {
        if ( texture == null ) {
            toastSaveFailed();
        } else {
            if ( isExtStorageAvailable(true) ) {

                if ( isAdsVersion()
                        && !isNetworkAvailable( false )) {
                    toastExportingDisableError();
                } else {

                    JniRenderer.texture2pixels(
                            texture.getTextureObjectHandle(),
                            texture.getWidth(), texture.getHeight());

                    startProgressDialog(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if (mToolbox.saveImage(
                                        pictureName,
                                        JniRenderer.pixels2bytes(
                                                JniRenderer.FORMAT_PNG, 0))) {
                                        toastSaveSucceeded();
                                    } else {
                                        toastSaveFailed();
                                    }
                                }
                            });
                }
            }
        }
    }

    @Override
    public void share(String mimeType, String imageUri) {
        mJpegSharing.share( mimeType, imageUri );
    }

    /**
     * Like saveJpg, but also needs a sharing client; hasSharingClients(true) shows the reset alert
     * when there is none. The encoded bytes go to mToolbox.shareImage under a fresh name from
     * Resource.newFilename(), and the result is sent to client through mJpegSharing.
     */
    @Override
    public void shareJpg(
            final String client,
            final Texture texture,
            final int compressionLevel)
    {
        if ( texture == null ) {
            toastSaveFailed();
        } else {
            if ( isExtStorageAvailable( true )
                    && hasSharingClients(true)) {
                if ( isAdsVersion() && !isNetworkAvailable(false)) {
                    toastExportingDisableError();
                } else {

                    JniRenderer.texture2pixels(
                            texture.getTextureObjectHandle(),
                            texture.getWidth(),
                            texture.getHeight());

                    startProgressDialog(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The file is named like a saved one; a null client
                                    // means the user chooses the app.
                                    mJpegSharing.send(client, mToolbox.shareImage(
                                        JniRenderer.pixels2bytes(
                                                JniRenderer.FORMAT_JPG,
                                                compressionLevel),
                                        Resource.newFilename() + ".jpg",
                                        "image/jpeg"), "image/jpeg");
                                }
                            });
                }
            }
        }
    }

    /**
     * PNG counterpart of shareJpg, using a .png name and the image/png type both for the stored
     * file and for the send.
     */
    @Override
    public void sharePng(
            final String client, final Texture texture)
    {
        if ( texture == null ) {
            toastSaveFailed();
        } else {
            if ( isExtStorageAvailable( true )
                    && hasSharingClients(true)) {
                if ( isAdsVersion() && !isNetworkAvailable(false)) {
                    toastExportingDisableError();
                } else {

                    JniRenderer.texture2pixels(
                            texture.getTextureObjectHandle(),
                            texture.getWidth(),
                            texture.getHeight());

                    startProgressDialog(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mJpegSharing.send(client, mToolbox.shareImage(
                                    JniRenderer.pixels2bytes(
                                            JniRenderer.FORMAT_PNG, 0),
                                    Resource.newFilename() + ".png",
                                    "image/png"), "image/png");
                            }
                        });
                }
            }
        }
    }

    /**
     * Can be called from any thread; the dialog is built on the main thread through mUIHandler.
     */
    @Override
    public void showErrorHandlerDialog(final String uidIgnored) {
        mUIHandler.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    showErrorHandlerDialogImpl(uidIgnored);
                }
            });
    }

    /**
     * Shows a non-cancelable dialog from the errhandler_dialog layout, so only its two buttons
     * close it: exit dismisses it and finishes the activity, while report dismisses it and opens
     * the support email through emailUs. Must run on the main thread.
     */
    @SuppressLint("InflateParams")
    public void showErrorHandlerDialogImpl( final String uidIgnored )
    {
        LayoutInflater layoutInflater = LayoutInflater.from( this );

        // Inflated without a parent; setContentView on the dialog attaches it afterwards.
        LinearLayout v = (LinearLayout)layoutInflater.inflate( R.layout.errhandler_dialog, null );

        final Dialog dialog = new Dialog(
                this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Requested before setContentView, as window features must be.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(v);

        TextView tv = (TextView)v.findViewById( R.id.message_view );
        if ( tv != null ) {
            tv.setText( getString( R.string.errhandler_message ) );
        } 

        Button b = (Button)v.findViewById( R.id.exit );
        b.setText( R.string.errhandler_exit );
        b.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v )
            {
                dialog.dismiss();
                finish();
            }} );

        b = (Button)v.findViewById( R.id.report );
        b.setText( R.string.errhandler_report );
        b.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v )
            {
                dialog.dismiss();
                emailUs();
            }} );

        dialog.show();
    }

    @Override
    public void showInterstitialAd(int publisher)
    {
        // Do nothing
    }

    /**
     * The overloads pass null for any missing title, message or follow-up runnable and delegate to
     * mToolbox, which owns the dialog; dismissProgressDialog closes it the same way.
     */
    @Override
    public void startProgressDialog()
    {
        startProgressDialog( null, null );
    }

    @Override
    public void startProgressDialog(Runnable runAfter)
    {
        startProgressDialog( null, null, runAfter );
    }

    @Override
    public void startProgressDialog(String title, String message)
    {
        mToolbox.startProgressDialog(title, message);
    }

    @Override
    public void startProgressDialog(
            String title, String message, Runnable runAfter)
    {
        mToolbox.startProgressDialog(title, message, runAfter);
    }

    /**
     * The listener is stored before the overlay is shown, so the overlay's accept or cancel result
     * reaches it. A second call before a result replaces the first listener, which then gets no
     * callback.
     */
    @Override
    public void startTextInput( String hint, TextInputListener listener )
    {
        mTextInputListener = listener;

        android.app.FragmentManager f = getFragmentManager();
        FragmentTransaction ft = f.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // Added over android.R.id.content, the activity's whole content area, and recorded on the
        // back stack without a name.
        ft.add(
                android.R.id.content,
                TextInputOverlay.newInstance(hint) )
                    .addToBackStack(null)
                    .commit();
    }

    /**
     * Needs external storage, because the camera app writes into a file there; if no app handles
     * ACTION_IMAGE_CAPTURE, nothing happens. The temp file is created before launch and its URI
     * passed as EXTRA_OUTPUT; onActivityResult later loads or deletes it.
     */
    @Override
    public void takePicture()
    {
        if ( isExtStorageAvailable(true) ) {
            Intent takePictureIntent =
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    takePictureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(createCameraTempFile()));
                    startActivityForResult(
                            takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
                } catch (IOException e) {
                    toastError(getString(R.string.camera_error_message));
                }
            }
        }
    }

    @Override
    public boolean timeForFeedbacks() {
        return FeedbackTracker.isTimeForFeedbacks();
    }

    /**
     * The cast selects the private CharSequence overload; without it the call would resolve to
     * this String method and call itself endlessly.
     */
    @Override
    public void toastError( final String message ) {
        toastError( (CharSequence)message );
    }

    /**
     * Like toastError, but with the short duration and the warning colour.
     */
    @Override
    public void toastInfo(final String message)
    {
        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast t = Toast.makeText(
                        ArtoAndroidApplication.this,
                        message,
                        Toast.LENGTH_SHORT);
                try {
                    Method setBG =
                        t.getView().getClass().getMethod(
                                "setBackground",
                                new Class[] { Drawable.class });
                    setBG.invoke(
                            t.getView(),
                            new ColorDrawable(
                                    TOAST_WARNING_BG_COLOR ));
                } catch (Exception e) {}
                t.show();
            }});
    }

    @Override
    public void updateToGallery(String filePath) {
        mToolbox.addToGallery(filePath);
    }

    /**
     * Starts from a URL that opens in the store app when that app's package is installed, or a web
     * URL otherwise. The appstore resource may then override it: for one store, that store's URL
     * is used when its app is installed; for another, a web URL is used when any of four listed
     * browser packages is present; for a third, the default is kept.
     */
    @Override
    public void visitOurAppsPage()
    {
        String url = getString(isGooglePlayStoreInstalled()
            ? R.string.google_market_url_all_apps
            : R.string.google_web_market_url_all_apps);

        if ( getString( R.string.appstore).equals("Amazon")) {
            if (isAmazonStoreInstalled()) {
                url = getString(R.string.amazon_market_url_all_apps);
            }
        } else if ( getString( R.string.appstore).equals("SlideME")) {
            // do nothing
        } else if ( getString( R.string.appstore).equals("Opera")) {
            if (mToolbox.isPackageInstalled("com.opera.browser")
                    || mToolbox.isPackageInstalled("com.opera.mini.android")
                    || mToolbox.isPackageInstalled("com.opera.browser.classic")
                    || mToolbox.isPackageInstalled("com.opera.mini.android.yandex")) {
                url = getString(R.string.opera_web_market_url_all_apps);
            }
        }

        mToolbox.openUrl(url);
    }

    @Override
    public void visitOurWebsite()
    {
        mToolbox.openUrl(getString(R.string.arto_website));
    }

    /**
     * Progress task that decodes the image off the main thread and shows each stage in its dialog.
     * It then uploads the bitmap to a texture on the render thread and calls mOnTexCreated.
     */
    class LoadImage extends ProgressTask<Bitmap> {
        Uri mImageUri;
        boolean mSharable;
        OnTextureCreated mOnTexCreated;

        public LoadImage(
                Context context,
                Uri imageUri,
                boolean sharable,
                OnTextureCreated onTexCreated)
        {
            super(context, null, "Preparing to load...");
            // The Cancel button asks mToolbox to stop the running load.
            getDialog().setButton(
                    AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            mToolbox.cancelLoading();
                        }});
            mImageUri = imageUri;
            mSharable = sharable;
            mOnTexCreated = onTexCreated;
        }

        private void toast( final int msgId )
        {
            mUIHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(
                            ArtoAndroidApplication.this,
                            msgId,
                            Toast.LENGTH_LONG).show();
                }});
        }

        private void toastLoadingCanceled()
        {
            toast( R.string.load_canceled );
        }

        private void toastLoadingFailed()
        {
            toast( R.string.load_failed );
        }

        /**
         * Loads the bitmap with its size bounded by the GL maximum texture size, so it can be
         * uploaded as one texture. The listener lets the loader poll for cancellation and posts
         * each stage's text to the dialog on the main thread, the only thread allowed to change
         * it.
         */
        @SuppressLint("DefaultLocale")
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap b = mToolbox.loadBitmap(
                    mImageUri,
                    SystemInfo.getMaxTextureSize(),
                    new LoadProgressListener()
                    {
                        @Override
                        public boolean isCanceled()
                        {
                            return LoadImage.this.isCancelled();
                        }

                        @Override
                        public void onDecoding(int originalWidth, int originalHeight)
                        {
                            postMessage(
                                    String.format(
                                            "Decoding [%d x %d]... (may take a while)",
                                            originalWidth,
                                            originalHeight));
                        }

                        @Override
                        public void onDownloading(int
                                contentWidth, int contentHeight)
                        {
                            postMessage(
                                    String.format(
                                            "Downloading [%d x %d]... (may take a while)",
                                            contentWidth,
                                            contentHeight)
                                );
                        }

                        @Override
                        public void onFinishing()
                        {
                            postMessage(
                                    "Finishing..."
                                );
                        }

                        @Override
                        public void onPreparing()
                        {
                            postMessage(
                                    "Preparing..."
                                );
                        }

                        private void postMessage( final String msg )
                        {
                            mUIHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    getDialog().setMessage(msg);
                                }});
                        }});

            // A bitmap that finished after cancellation is recycled at once to free its memory,
            // and null is returned, as for a failed load.
            if ( b == null || isCancelled() ) {
                if ( b != null ) {
                    b.recycle();
                }
                b = null;
            }

            return b;
        }

        /**
         * Stops the loader as the Cancel button does and tells the user with a toast.
         */
        @Override
        protected void onCanceling() {
            mToolbox.cancelLoading();
            toastLoadingCanceled();
        }

        /**
         * A null bitmap shows the failure toast. A real bitmap is uploaded through
         * Gdx.app.postRunnable, because textures must be created on the thread that holds the GL
         * context.
         */
        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if ( bitmap != null ) {
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Upload the bitmap into a new GL texture on the render thread.
                        Texture t = new Texture(
                                bitmap.getWidth(),
                                bitmap.getHeight(),
                                Pixmap.Format.RGBA8888);
                        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, t.getTextureObjectHandle());
                        // Loads the bitmap's pixels into the bound texture at mipmap level 0; the
                        // bitmap is recycled only after this upload.
                        GLUtils.texImage2D(GL20.GL_TEXTURE_2D, 0, bitmap, 0);
                        bitmap.recycle();
                        // Runs on the render thread, where callers such as getImageFromUri can set
                        // wrap modes and hand the texture to mArto.
                        mOnTexCreated.onTextureCreated(true, t);
                    }});
            } else {
                toastLoadingFailed();
            }
        }
    }

}
