/*
 * Loads one page of interesting photos, either from the preloaded cache or from FlickrHandler. It
 * is built without an OAuth token.
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.o.e_2;

/**
 * task that retrieves interesting photos.
*/
class FlickrInteresting extends FlickrPhotos
{
    public FlickrInteresting( Context baseActivity, GridView gridView, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, perPage, pageIndex );
    }

    @Override
    protected e_2 doInBackground( String... nothing )
    {
        e_2 result;
        if( hasCache() )
        {
            result = getCache();
        }
        else
        {
            // No authorize() call is made here. On failure the handler returns null, and
            // onPostExecute then shows the failure toast.
            result = FlickrHandler.instance().interesting( getPerPage(), getPage() );
        }
        return result;
    }
}
