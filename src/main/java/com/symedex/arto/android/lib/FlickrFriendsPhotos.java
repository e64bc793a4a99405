/*
 * Loads one page of photos from the friends of the OAuth token's user. It returns the list that
 * FlickrPhotos preloaded from the cache when there is one. Otherwise it authorizes and asks
 * FlickrHandler for the page, using the token's user ID.
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.l.a_2;
import com.a.a.o.e_2;

/**
 * task to get friends photos.
*/
public class FlickrFriendsPhotos extends FlickrPhotos
{
    public FlickrFriendsPhotos( Context baseActivity, GridView gridView, a_2 oAuth, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, oAuth, perPage, pageIndex );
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
            // The user ID from getUserId() comes from the same token that is authorized here.
            authorize();
            result = FlickrHandler.instance().friendsPhotos( getUserId(), getPerPage(), getPage() );
        }

        return result;
    }
}
