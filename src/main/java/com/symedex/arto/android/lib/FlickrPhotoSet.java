/*
 * Loads one page of a photoset from the preloaded cache or from FlickrHandler. The photoset ID is
 * passed as the first argument to execute().
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.l.a_2;
import com.a.a.o.e_2;

/**
 * task to display a photo set.
 */
class FlickrPhotoSet extends FlickrPhotos
{
    public FlickrPhotoSet( Context baseActivity, GridView gridView, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, perPage, pageIndex );
    }

    public FlickrPhotoSet( Context baseActivity, GridView gridView, a_2 oAuth, int perPage, int pageIndex, String photoSetId )
    {
        super( baseActivity, gridView, oAuth, perPage, pageIndex );
    }

    @Override
    protected e_2 doInBackground( String... photoSetId )
    {
        e_2 result;
        if( hasCache() )
        {
            result = getCache();
        }
        else
        {
            authorize();
            // photoSetId[0] is the ID that FlickrHandler.getPhotoSet passes to execute().
            // authorize() does nothing unless a token was given, and the first constructor gives
            // none.
            result = FlickrHandler.instance().photoset( photoSetId[0], getPerPage(), getPage() );
        }
        return result;
    }
}
