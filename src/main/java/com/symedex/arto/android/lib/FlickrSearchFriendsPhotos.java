/*
 * Searches the friends' photos of the token's user for the tags given to execute(), authorizing
 * first.
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.l.a_2;
import com.a.a.o.e_2;

class FlickrSearchFriendsPhotos extends FlickrPhotos
{
    public FlickrSearchFriendsPhotos( Context baseActivity, GridView gridView, a_2 oAuth, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, oAuth, perPage, pageIndex );
    }

    @Override
    protected e_2 doInBackground( String... tags )
    {
        authorize();
        // No cache check is made, so every run queries FlickrHandler.
        return FlickrHandler.instance().searchFriendsPhotos( tags, getUserId(), getPerPage(), getPage() );
    }
}
