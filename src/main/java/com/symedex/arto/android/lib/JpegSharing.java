/*
 * Sends a picture by an ACTION_SEND intent, either straight to a given activity or through an
 * in-app dialog listing the apps that take the MIME type. Every send moves that app to the front
 * of a recent list capped at three. The list is written to private preferences as newline-joined
 * flattened component names, and the listeners are told. The constructor starts the list empty, so
 * restoreMostRecentClients has to run before the list is read. getMostRecentClients then renders
 * each listed app's icon to a PNG in the cache directory and pairs the paths with the names.
 */
package com.symedex.arto.android.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.symedex.arto.ui.PlatformMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares pictures with the apps that take them: through a chooser listing those apps, or straight
 * to one of them. The apps last shared with (three at most, the latest first) are kept across
 * launches, and listeners hear whenever that list changes.
 */
public class JpegSharing {

    public interface MostRecentSharingClientsUpdatedListener {
        void onMostRecentSharingClientsUpdated();
    }

    /**
     * Sent with each share so that onActivityResult can tell these results from the activity's
     * other ones.
     */
    private static final int REQUEST_CODE_SHARE = 60101;
    private static final int MAX_CLIENTS = 3;
    /**
     * Preferences key under which the whole recent list is stored as one string.
     */
    private static final String CLIENTS = "clients";

    private final Activity mActivity;
    private final SharedPreferences mPrefs;
    /**
     * Flattened component names, latest first; sendTo trims the list to MAX_CLIENTS.
     */
    private final List<String> mClients = new ArrayList<String>();
    private final List<MostRecentSharingClientsUpdatedListener> mListeners =
        new ArrayList<MostRecentSharingClientsUpdatedListener>();

    public JpegSharing(Activity activity) {
        mActivity = activity;
        mPrefs = activity.getSharedPreferences(activity.getPackageName() + ".sharing", Context.MODE_PRIVATE);
    }

    public void addListener(MostRecentSharingClientsUpdatedListener listener) {
        mListeners.add(listener);
    }

    /** The apps that take a picture of the type, other than this one. */
    private List<ResolveInfo> clientsFor(String mimeType) {
        List<ResolveInfo> clients = new ArrayList<ResolveInfo>();
        for (ResolveInfo client : mActivity.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEND).setType(mimeType), PackageManager.MATCH_DEFAULT_ONLY)) {
            // Leaves out this app's own activities, so sharing is never offered back into it.
            if (!client.activityInfo.packageName.equals(mActivity.getPackageName())) {
                clients.add(client);
            }
        }
        return clients;
    }

    public boolean hasClient() {
        // Asks only about JPEG receivers; a true result says nothing about other MIME types.
        return !clientsFor("image/jpeg").isEmpty();
    }

    /** Offers the JPEG picture to the apps that take one. */
    public void share(String imageUri) {
        send(null, imageUri, "image/jpeg");
    }

    public void share(String mimeType, String imageUri) {
        send(null, imageUri, mimeType);
    }

    /**
     * Sends the picture to the client (a flattened component name), or, when client is null,
     * lets the user choose the app first. Nothing is sent without a picture.
     */
    public void send(final String client, final String imageUri, final String mimeType) {
        // A null uri returns at once, before any dialog or intent, and leaves the recent list
        // unchanged.
        if (imageUri == null) {
            return;
        }
        // The dialog and the activity start are done on the UI thread, so send may be called from
        // any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    sendTo(client, imageUri, mimeType);
                } else {
                    choose(imageUri, mimeType);
                }
            }
        });
    }

    private void choose(final String imageUri, final String mimeType) {
        // clients and labels are built in the same order, so the clicked list position indexes
        // straight into clients.
        final List<ResolveInfo> clients = clientsFor(mimeType);
        final PackageManager pm = mActivity.getPackageManager();
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResolveInfo client : clients) {
            labels.add(client.loadLabel(pm));
        }
        // When no app takes the type, the dialog opens with an empty list.
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.intent_chooser);
        ListView list = (ListView) dialog.findViewById(R.id.intent_chooser_view);
        list.setAdapter(new ArrayAdapter<CharSequence>(mActivity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                ResolveInfo client = clients.get(position);
                // The chosen activity is flattened to the same form that send accepts and the
                // recent list stores, so a later send can target it directly.
                sendTo(new ComponentName(client.activityInfo.packageName, client.activityInfo.name).flattenToString(),
                        imageUri, mimeType);
            }
        });
        dialog.show();
    }

    private void sendTo(String client, String imageUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
            .setComponent(ComponentName.unflattenFromString(client));
        // The intent is started before the list changes, so if starting it throws, the recent list
        // stays as it was.
        mActivity.startActivityForResult(intent, REQUEST_CODE_SHARE);
        // Removing before inserting at 0 moves a repeat client to the front instead of listing it
        // twice. For example, [A, B, C] with a send to C becomes [C, A, B], and a send to a new D
        // gives [D, A, B, C], trimmed to [D, A, B].
        mClients.remove(client);
        mClients.add(0, client);
        while (mClients.size() > MAX_CLIENTS) {
            mClients.remove(MAX_CLIENTS);
        }
        saveAndNotify();
    }

    /** The sending apps' results are of no further use. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only to claim the share request's result, so the caller stops handling it;
        // the result itself is ignored.
        return requestCode == REQUEST_CODE_SHARE;
    }

    private void saveAndNotify() {
        // commit writes synchronously, so the stored list is up to date before any listener runs.
        mPrefs.edit().putString(CLIENTS, String.join("\n", mClients)).commit();
        for (MostRecentSharingClientsUpdatedListener listener : mListeners) {
            listener.onMostRecentSharingClientsUpdated();
        }
    }

    public void clearMostRecentClients() {
        mClients.clear();
        saveAndNotify();
    }

    /** Reads the kept list back, without the apps that are gone since. */
    public void restoreMostRecentClients() {
        mClients.clear();
        PackageManager pm = mActivity.getPackageManager();
        // With nothing stored, the default "" splits into one empty entry, which unflattens to
        // null and is skipped.
        for (String client : mPrefs.getString(CLIENTS, "").split("\n")) {
            ComponentName component = ComponentName.unflattenFromString(client);
            // An app that was uninstalled, or no longer has that activity, resolves to nothing and
            // is dropped. The save that follows writes the pruned list back.
            if (component != null && !pm.queryIntentActivities(new Intent().setComponent(component), 0).isEmpty()) {
                mClients.add(client);
            }
        }
        saveAndNotify();
    }

    /** The recent clients with their icons, written as image files for the core to load. */
    public PlatformMessage getMostRecentClients() {
        List<String> icons = new ArrayList<String>();
        PackageManager pm = mActivity.getPackageManager();
        for (int i = 0; i < mClients.size(); i++) {
            // Files are named by list position, so each call overwrites the previous icons, and
            // index 0 always belongs to the latest client.
            File file = new File(mActivity.getCacheDir(), "sharing-client-" + i + ".png");
            Drawable icon;
            try {
                // A stored name whose app is gone throws NameNotFoundException and gets the
                // system's default icon instead.
                icon = pm.getActivityIcon(ComponentName.unflattenFromString(mClients.get(i)));
            } catch (PackageManager.NameNotFoundException e) {
                icon = pm.getDefaultActivityIcon();
            }
            // Icons without an intrinsic size report -1. Raising that to at least 1 keeps
            // createBitmap from rejecting a zero or negative size.
            int w = Math.max(1, icon.getIntrinsicWidth()), h = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, w, h);
            icon.draw(new Canvas(bitmap));
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The PNG format ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            icons.add(file.getAbsolutePath());
        }
        // A copy of the names, so later sends do not change a message already handed out; names
        // and icon paths line up by index.
        return new PlatformMessage(new ArrayList<String>(mClients), icons);
    }
}
