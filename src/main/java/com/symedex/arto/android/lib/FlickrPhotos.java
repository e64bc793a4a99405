/*
 * Shared base for the tasks that load photos: it holds the paging values, an optional OAuth token
 * and an optional cache file, and it fills a GridView with the result. onPreExecute loads the
 * cache file when setCache was called, so a subclass's doInBackground can return it through
 * hasCache/getCache instead of querying FlickrHandler. onPostExecute turns the list into parallel
 * ID, title and thumbnail arrays for an ImagePickerGridViewAdapter, then writes the list to the
 * cache file on a new thread. setCache has to be called before execute().
 */
package com.symedex.arto.android.lib;

import android.content.Context;
import android.text.format.Time;
import android.widget.GridView;

import com.a.a.b_2;
import com.a.a.f_2;
import com.a.a.l.a_2;
import com.a.a.o.c_2;
import com.a.a.o.e_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

abstract class FlickrPhotos extends FlickrTask<e_2>
{
    /**
     * Null means no cache is read or written. It is set only through setCache.
     */
    String mCacheFile;
    /**
     * Largest accepted cache age in seconds. It stays 0 unless setCache sets it.
     */
    private long mCacheExpiringInSecs;
    private GridView mGridView;
    private a_2 mOAuth;
    private int mNumPhotosPerPage;
    private int mPage;
    /**
     * Filled by onPreExecute; a non-null value makes hasCache() true for doInBackground.
     */
    private e_2 mCachedPhotoList;

    private boolean mPrivatePhotos = false; // photo needs to be private.

    public FlickrPhotos( Context baseActivity, GridView gridView, int perPage, int pageIndex )
    {
        this( baseActivity, gridView, null, perPage, pageIndex );
    }

    public FlickrPhotos( Context baseActivity, GridView gridView, a_2 oAuth, int perPage, int pageIndex )
    {
        // Progress message resource handed to FlickrTask.
        super( baseActivity, R.string.flickr_progressing_message_get_photos );
        mGridView = gridView;
        mOAuth = oAuth;
        mNumPhotosPerPage = perPage;
        mPage = pageIndex;
        // Any token marks the photos as private, so onPostExecute stores "p" instead of thumbnail
        // URLs.
        mPrivatePhotos = mOAuth != null;
    }

    /**
     * Returns null when the file is missing, too old, or cannot be read or deserialized, and the
     * caller treats every such case as no cache.
     */
    private e_2 loadCache( String filename )
    {
        FileHandle file = Gdx.files.local( filename );
        e_2 photoList;
        if( file.exists() )
        {
            long lastModified = file.lastModified();
            Time now = new Time();
            now.setToNow();
            long nowInMillis = now.toMillis( false );
            // Whole seconds since the last write. For example, written at 10:00:00 and read at
            // 10:01:30 gives 90000 ms / 1000 = 90; with a limit of 60, 90 > 60 means expired,
            // while exactly 60 is still used.
            long secsFromModification = ( nowInMillis - lastModified ) / 1000;
            if( secsFromModification > mCacheExpiringInSecs )
            {
                // expired...
                photoList = null;
            }
            else
            {
                // Both streams are kept so the finally block can close whichever one was opened.
                ObjectInputStream ois = null;
                FileInputStream fis = null;
                // read the cache.
                try
                {
                    fis = new FileInputStream( file.file() );
                    ois = new ObjectInputStream( fis );
                    photoList = (e_2) ois.readObject();
                }
                catch( FileNotFoundException e )
                {
                    // if any i/o open/read exception fails, consider cache was not there.
                    photoList = null;
                }
                catch( IOException e )
                {
                    // A truncated or corrupt file counts as no cache.
                    photoList = null;
                }
                catch( ClassNotFoundException e )
                {
                    // Stored data whose class can't be loaded also counts as no cache.
                    photoList = null;
                }
                finally
                {
                    // Without the object stream (its header could not be read) only the file
                    // stream is open.
                    Closeable stream = ois != null ? ois : fis;
                    if( stream != null )
                    {
                        try
                        {
                            stream.close();
                        }
                        catch( IOException e )
                        {
                            // ignored.
                        }
                    }
                }
            }
        }
        else
        {
            photoList = null;
        }

        return photoList;
    }

    /**
     * Overwrites the file with the serialized list. Every failure is swallowed, so the next
     * loadCache simply finds no valid cache.
     */
    final void saveCache( String filename,final e_2 photoList )
    {
        ObjectOutputStream oos = null;
        // write the photo list into the cache file.
        try
        {
            FileHandle file = Gdx.files.local( filename );
            // Closing oos also closes this FileOutputStream; if the ObjectOutputStream constructor
            // throws, that stream stays unclosed.
            oos = new ObjectOutputStream( new FileOutputStream( file.file() ) );
            oos.writeObject( photoList );
        }
        catch( FileNotFoundException e )
        {
            // the cache is simply not saved.
        }
        catch( IOException e )
        {
        }
        finally
        {
            if( oos != null )
            {
                try
                {
                    oos.close();
                }
                catch( IOException e )
                {
                    // ignored.
                }
            }
        }
    }

    /**
     * Hands the token to f_2.a().a before a query. Without a token it does nothing.
     */
    protected void authorize()
    {
        if( mOAuth != null )
        {
            // authorize the flickr instance.
            f_2.a().a( mOAuth );
        }
    }

    protected e_2 getCache()
    {
        return mCachedPhotoList;
    }

    protected int getPage()
    {
        return mPage;
    }

    protected int getPerPage()
    {
        return mNumPhotosPerPage;
    }

    /**
     * Uses the same token expression as FlickrHandler's one-token overloads, and gives null when
     * there is no token.
     */
    protected String getUserId()
    {
        return mOAuth != null
                ? mOAuth.b().a()
                : null;
    }

    protected boolean hasCache()
    {
        return mCachedPhotoList != null;
    }

    /**
     * The toast branch runs for a null or empty list and also for a cancelled task.
     */
    protected void onPostExecute( final e_2 photos )
    {
        super.onPostExecute( photos );

        if( photos != null && photos.size()!= 0 && !isCancelled() )
        {
            // pass the photo set into grid-view adapter.
            // first get required information.
            String[] smallSquareUrls    = new String[ photos.size() ];
            // The three arrays are parallel: index i describes the same photo in each.
            String[] titles             = new String[ photos.size() ];
            String[] IDs                = new String[ photos.size() ];
            int i = 0;

            for( c_2 photo : photos )
            {
                try
                {
                    titles[i] = photo.e();
                }
                catch( b_2 e )
                {
                    // When e() throws b_2, the title falls back to g().
                    titles[i] = photo.g();
                }
                IDs[i] = photo.f();
                if( mPrivatePhotos )
                {
                    // private photos are marked with "p".
                    smallSquareUrls[i] = "p";
                }
                else
                {
                    smallSquareUrls[i] = photo.b();
                }
                i++;
            }

            // now create an adapter and set it to gridview.
            ImagePickerGridViewAdapter photoAdapter = new ImagePickerGridViewAdapter( mGridView.getContext(), IDs, titles, smallSquareUrls );
            // Replaces whatever adapter the GridView had before.
            mGridView.setAdapter( photoAdapter );

            if( mCacheFile != null )
            {
                // The file write runs on its own thread; photos is final so the Runnable can
                // capture it.
                new Thread( new Runnable()
                {
                    @Override
                    public void run()  { saveCache( mCacheFile, photos ); }
                } ).start();
            }
        }
        else
        {
            toast( R.string.flickr_get_photos_failed );
        }
    }

    @Override
    protected void onPreExecute()
    {
        // Cleared first so that hasCache() reflects only this run's load.
        mCachedPhotoList = null;
        if( mCacheFile != null )
        {
            // must load the cache.
            mCachedPhotoList = loadCache( mCacheFile );
        }

        // When the cache will be used, the base class's pre-execute step is skipped.
        if( !hasCache() )
        {
            super.onPreExecute();
        }
    }

    /**
     * Must run before execute(), because onPreExecute reads these values. It returns this so calls
     * can be chained, as FlickrHandler does.
     */
    public FlickrPhotos setCache( String cacheFile, long cacheExpiringInSecs )
    {
        mCacheFile = cacheFile;
        mCacheExpiringInSecs = cacheExpiringInSecs;
        return this;
    }
}
