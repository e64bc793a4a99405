/*
 * Loads one page of a user's photo stream from the preloaded cache or from FlickrHandler,
 * authorizing with the task's token first.
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.l.a_2;
import com.a.a.o.e_2;

public class FlickrPhotoStream extends FlickrPhotos
{
    public FlickrPhotoStream( Context baseActivity, GridView gridView, a_2 oAuth, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, oAuth, perPage, pageIndex );
    }

    @Override
    protected e_2 doInBackground( String... nsid )
    {
        e_2 result;
        if( hasCache() )
        {
            result = getCache();
        }
        else
        {
            authorize();
            // nsid[0] is the user ID passed to execute(). The one-token form of
            // FlickrHandler.getPhotoStream fills it from the token itself.
            result = FlickrHandler.instance().photostream( nsid[0], getPerPage(), getPage() );
        }
        
        return result;
    }
}
