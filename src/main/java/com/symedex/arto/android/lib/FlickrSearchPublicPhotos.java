/*
 * Searches public photos for the tags given to execute(), optionally limited to a comma-separated
 * list of license codes.
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.o.e_2;

class FlickrSearchPublicPhotos extends FlickrPhotos
{
    /**
     * Null means no license filter, because searchPublicPhotos adds the license parameter only
     * when this is non-null; searchShareAlikePhotos passes LICENSE_ShareAlike, "1,2,4,5".
     */
    String mLicenses = null;

    public FlickrSearchPublicPhotos( Context baseActivity, GridView gridView, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, perPage, pageIndex );
    }

    public FlickrSearchPublicPhotos( Context baseActivity, GridView gridView, String licenses, int perPage, int pageIndex )
    {
        super( baseActivity, gridView, perPage, pageIndex );
        mLicenses = licenses;
    }

    @Override
    protected e_2 doInBackground( String... tags )
    {
        return FlickrHandler.instance().searchPublicPhotos( tags, mLicenses, getPerPage(), getPage() );
    }
}
