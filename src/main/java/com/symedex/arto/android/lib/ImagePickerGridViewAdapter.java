/*
 * Fills a grid with one cell per photo from three parallel arrays indexed by position, so ids,
 * titles and thumbnail urls must have the same length, while getCount reads only the id array.
 * Each cell shows its title at once and a placeholder image. A background task then fetches the
 * thumbnail over the network and puts it in only if the cell still waits for that url.
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * grid-view adapter of flickr photos: a thumbnail with the title over it per photo.
 */
class ImagePickerGridViewAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Parallel to mTitles and mThumbUrls; its length is the number of cells.
     */
    private String[] mIDs;
    private String[] mTitles;
    private String[] mThumbUrls;

    /**
     * @param ids of the photos.
     * @param titles of the photos.
     * @param thumbUrls urls of the thumbnails; "p" marks a private photo, shown without thumbnail.
     */
    public ImagePickerGridViewAdapter( Context context, String[] ids, String[] titles, String[] thumbUrls )
    {
        mContext = context;
        mIDs = ids;
        mTitles = titles;
        mThumbUrls = thumbUrls;
    }

    @Override
    public int getCount()
    {
        return mIDs.length;
    }

    /**
     * @return ID of the photo.
     */
    @Override
    public Object getItem( int position )
    {
        // The returned object is the id string, so callers cast it to String.
        return mIDs[position];
    }

    @Override
    public long getItemId( int position )
    {
        // The position itself serves as the id, so an id names the same photo only while the
        // arrays stay unchanged.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        // A reused convertView still carries the previous photo's title, image and tag, and the
        // following lines overwrite all three.
        View view = convertView != null
                ? convertView
                : LayoutInflater.from( mContext ).inflate( R.layout.image_picker_imageholder, parent, false );
        ( (TextView) view.findViewById( R.id.image_picker_overlay ) ).setText( mTitles[position] );

        ImageView image = (ImageView) view.findViewById( R.id.image_picker_image );
        String url = mThumbUrls[position];
        // The placeholder goes in first, so a recycled cell never keeps showing another photo's
        // thumbnail, whether its new thumbnail is still loading or, for a private photo, is never
        // loaded.
        image.setImageResource( R.drawable.image_picker_placeholder );
        // the tag tells a recycled view which thumbnail it waits for.
        image.setTag( url );
        if( !url.equals( "p" ) )
        {
            // The thread-pool executor lets several thumbnails load side by side instead of one
            // after another.
            new ThumbnailLoader( image, url ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        }
        return view;
    }

    private static class ThumbnailLoader extends AsyncTask<Void, Void, Bitmap>
    {
        private ImageView mImage;
        private String mUrl;

        ThumbnailLoader( ImageView image, String url )
        {
            mImage = image;
            mUrl = url;
        }

        @Override
        protected Bitmap doInBackground( Void... nothing )
        {
            try
            {
                // A bad url or a network error throws and ends in null, as does data that
                // BitmapFactory cannot decode; onPostExecute shows null as the error image.
                InputStream in = new URL( mUrl ).openStream();
                try
                {
                    return BitmapFactory.decodeStream( in );
                }
                finally
                {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
            }
            catch( Exception e )
            {
                return null;
            }
        }

        @Override
        protected void onPostExecute( Bitmap thumbnail )
        {
            // The tag set in getView decides. If the cell was recycled, say its tag is now "b.jpg"
            // or "p" while this task loaded "a.jpg", the result is dropped and the newer content
            // stays.
            if( !mUrl.equals( mImage.getTag() ) )
            {
                return; // the view shows another photo by now.
            }
            if( thumbnail != null )
            {
                mImage.setImageBitmap( thumbnail );
            }
            else
            {
                mImage.setImageResource( R.drawable.image_picker_error );
            }
        }
    }
}
