/*
 * Subclasses provide doInBackground, and one that overrides onPostExecute must call
 * super.onPostExecute to close the dialog that onPreExecute opened. AsyncTask runs both of those
 * on the UI thread. toast passes messages from any thread, doInBackground included, to a Handler
 * on the main looper.
 */
package com.symedex.arto.android.lib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Base of the flickr tasks: shows a progress dialog with the given message while the request runs.
 */
abstract class FlickrTask<T> extends AsyncTask<String, Void, T>
{
    private Context mContext;
    private int mProgressMessageResId;
    private ProgressDialog mDialog;
    /**
     * Bound to the main looper, so the Toast is always made on the UI thread, whatever thread
     * calls toast.
     */
    private Handler mUIHandler = new Handler( Looper.getMainLooper() );

    public FlickrTask( Context context, int progressMessageResId )
    {
        mContext = context;
        mProgressMessageResId = progressMessageResId;
    }

    @Override
    protected void onPreExecute()
    {
        // Untitled; the message comes from the resource id given to the constructor.
        mDialog = ProgressDialog.show( mContext, null, mContext.getText( mProgressMessageResId ) );
    }

    @Override
    protected void onPostExecute( T result )
    {
        if( mDialog != null )
        {
            mDialog.dismiss();
        }
    }

    /**
     * may be called from any thread.
     */
    void toast( final int resId )
    {
        toast( mContext.getString( resId ) );
    }

    /**
     * may be called from any thread.
     */
    void toast( final String message )
    {
        mUIHandler.post( new Runnable()
        {
            @Override
            public void run() { Toast.makeText( mContext, message, Toast.LENGTH_LONG ).show(); }
        } );
    }
}
