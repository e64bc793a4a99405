/*
 * Searches one user's photos for the tags given to execute(), authorizing first; the target user
 * is fixed when the task is built.
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.l.a_2;
import com.a.a.o.e_2;

class FlickrSearchUserPhotos extends FlickrPhotos
{
    String mUserId = null;

    public FlickrSearchUserPhotos( Context baseActivity, GridView gridView, String userId, a_2 oAuth, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, oAuth, perPage, pageIndex );
        // A null userId falls back to the token's user ID. That also gives null when no token was
        // given, because super has already stored mOAuth.
        if( userId != null )
        {
            mUserId = userId;
        }
        else
        {
            mUserId = getUserId();
        }
    }

    @Override
    protected e_2 doInBackground( String... tags )
    {
        authorize();
        return FlickrHandler.instance().searchUserPhotos( tags, mUserId, getPerPage(), getPage() );
    }
}
