package com.symedex.arto.android.lib;

import android.content.Context;
import android.widget.GridView;

import com.a.a.o.e_2;
import com.a.a.o.i;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

/**
 * class for find, get and excess photos on flickr.com.<br>
 * note that this class needs to be initialized before using it. to initialize you can just call {@link #initialize(String, String)}
 * and pass the api key and secret key for flickr API.
 *
 */
public final class FlickrHandler extends com.a.a.a_2
{
    /**
     * photo is not under any copyrights; i.e. cannot be shared
     */
    public final static String LICENSE_All_Rights_Reserved           = "0";
    /**
     * Attribution-NonCommercial-ShareAlike License
     */
    public final static String LICENSE_CC_NonCommercial_ShareAlike  = "1";
    /**
     * Attribution-NonCommercial License
     */
    public final static String LICENSE_CC_NonCommercial             = "2";
    /**
     * Attribution-NonCommercial-NoDerivs License
     */
    public final static String LICENSE_CC_NonCommercial_NoDerivs    = "3";
    /**
     * Attribution License
     */
    public final static String LICENSE_CC                           = "4";
    /**
     * Attribution-ShareAlike License
     */
    public final static String LICENSE_CC_ShareAlike                = "5";
    /**
     * Attribution-NoDerivs License
     */
    public final static String LICENSE_CC_NoDerivs                  = "6";

    /**
     * CC licenses with share alike; i.e. can be shared with the author been credited.
     */
    public final static String LICENSE_ShareAlike                   = "1,2,4,5";

    /**
     * check if a license allows sharing of a photo.
     * @param license the license
     * @return true shareable, false otherwise.
     */
    public static boolean isSharable( String license )
    {
        // Any value other than "0", "3" and "6" counts as sharable, so "1", "2", "4", "5" and any
        // unlisted value all return true. A null license throws NullPointerException.
        return !license.equals( LICENSE_All_Rights_Reserved ) &&
                !license.equals( LICENSE_CC_NoDerivs ) &&
                !license.equals( LICENSE_CC_NonCommercial_NoDerivs );
    }

    /**
     * Stays null until initialize() succeeds; a later successful call replaces it. Every task
     * reaches the handler only through instance().
     */
    private static FlickrHandler INSTANCE = null;

    /**
     * initialize the class with flickr API key and secret key.
     * @param flickrKey flickr API key.
     * @param flickrSecret secret key.
     */
    public static void initialize( String flickrKey, String flickrSecret )
    {
        // If construction fails, INSTANCE keeps whatever it held before, which is null on a first
        // call, and the caller gets no signal.
        try
        {
            INSTANCE = new FlickrHandler( flickrKey, flickrSecret );
        }
        catch( ParserConfigurationException e )
        {
            // ignored; the instance stays unset.
        }
    }

    /**
     * get the single instance of this class.<br>
     * you need to call {@link #initialize(String, String)} first, before using it.
     * @return the single instance of this class.
     * @see #initialize(String, String)
     */
    public static FlickrHandler instance()
    {
        // Returns null before initialize() or after a failed first initialize; the background
        // tasks call methods on this result directly.
        return INSTANCE;
    }

    /**
     * Filled once in the constructor and passed to every photo query, so all results carry the
     * same extra fields.
     */
    private Set<String> mExtras; // these extra data need to be included in photos query.

    private FlickrHandler( String flickrKey, String flickrSecret ) throws ParserConfigurationException
    {
        // One REST transport is built per handler and used by every request made through it.
        super( flickrKey, flickrSecret, new FlickrREST( 5000, 3000 ) );
        mExtras = new HashSet<String>();
        mExtras.add( "url_o" ); // original url
        // Requesting the license lets each returned photo be checked with isSharable().
        mExtras.add( "license" );
    }

    /**
     * get the photos of the friends of a user.
     * @param nsid ID of the user.
     * @param perPage the number of photos on each page.
     * @param page page index of the photos.
     * @return the photos, or null on failure.
     */
    public e_2 friendsPhotos(String nsid, int perPage, int page )
    {
        // Starts null so any exception below yields a null return; the tasks turn null into a
        // failure message.
        e_2 photos = null;
        try
        {
            i parameters = new i();
            parameters.c("photos");
            parameters.e(nsid);
            parameters.d("ff");
            parameters.a( mExtras );
            photos = getPhotosInterface().a( parameters, perPage, page );
        }
        catch( Exception e )
        {
            // The stack trace is the only record of the failure; callers see only null.
            e.printStackTrace();
        }

        return photos;
    }

    /**
     * get frineds' photos and display those into provided gridview displayer.
     * @param context to be displayed in.
     * @param gridView displayer of the photos.
     * @param oauth information.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page.
     */
    public void getFriendsPhotos( Context context, GridView gridView, com.a.a.l.a_2 oauth, int perPage, int pageIndex )
    {
        // Returns at once; the grid is filled when the task finishes, or a failure message is
        // shown. The task takes the user ID from the token.
        new FlickrFriendsPhotos( context, gridView, oauth, perPage, pageIndex ).execute();
    }

    /**
     * retrieves the interesting photos and display those into provided gridview displayer.
     * @param context to be displayed in.
     * @param gridView displayer of the photos.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page (we may have hundreds of pages!). 
     */
    public void getInteresting( Context context, GridView gridView, int perPage, int pageIndex )
    {
        // No token is passed, so the grid shows photo URLs rather than the private marker.
        new FlickrInteresting( context, gridView, perPage, pageIndex ).execute();
    }

    /**
     * retrieves cached interesting photos and display those into provided gridview displayer.
     * @param context to be displayed in.
     * @param gridView displayer of the photos.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page (we may have hundreds of pages!).
     * @param cacheFile name of cache file. if there is a cache with the same name, then the cache is loaded instead
     *                  of retrieving photos from flickr servers.
     * @param cacheExpiringInSecs maximum age of the cache in seconds, measured from its last modification date,
     *                            for it to be used.
     */
    public void getInteresting( Context context, GridView gridView, int perPage, int pageIndex, String cacheFile, long cacheExpiringInSecs )
    {
        // setCache() must run before execute(), because the cache file is read when the task
        // starts, before any request.
        new FlickrInteresting( context, gridView, perPage, pageIndex )
                .setCache( cacheFile, cacheExpiringInSecs )
                .execute();
    }

    /**
     * get photos on photoset of a user and display those into provided gridview displayer.
     * @param context to be displayed in
     * @param gridView displayer of the photos.
     * @param photosetId ID of photo set.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page.
     */
    public void getPhotoSet( Context context, GridView gridView, String photosetId, int perPage, int pageIndex )
    {
        // The photoset ID travels as the task's first argument. No token is passed, so authorize()
        // does nothing for this task.
        new FlickrPhotoSet( context, gridView, perPage, pageIndex )
                .execute( photosetId );
    }

    /**
     * get photos on a photoset and display those into provided gridview displayer.
     * @param context to be displayed in
     * @param gridView displayer of the photos.
     * @param photosetId ID of photoset to be retrieved.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page.
     * @param cacheFile name of cache file. if there is a cache with the same name, then the cache is loaded instead
     *                  of retrieving photos from flickr servers.
     * @param cacheExpiringInSecs maximum age of the cache in seconds, measured from its last modification date,
     *                            for it to be used.
     */
    public void getPhotoSet( Context context, GridView gridView, String photosetId, int perPage, int pageIndex, String cacheFile, long cacheExpiringInSecs )
    {
        // Same order rule as the cached getInteresting(): cache settings first, then execute().
        new FlickrPhotoSet( context, gridView, perPage, pageIndex )
                .setCache( cacheFile, cacheExpiringInSecs )
                .execute( photosetId );
    }

    /**
     * retrieves photo stream that's returned and only visible by the user who have authenticated to OAuth service.
     * retrieved photos will be displayed on a gridview displayer.
     * @param context to be displayed in
     * @param gridView displayer of the photos.
     * @param oauth information.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page.
     */
    public void getPhotoStream( Context context, GridView gridView, com.a.a.l.a_2 oauth, int perPage, int pageIndex )
    {
        // The user ID comes from the token, so oauth must not be null on this overload.
        getPhotoStream( context, gridView, oauth, oauth.b().a(), perPage, pageIndex );
    }

    /**
     * retrieves photo stream that's returned and only visible by the user who have authenticated to OAuth service.
     * retrieved photos will be displayed on a gridview displayer.
     * @param context to be displayed in
     * @param gridView displayer of the photos.
     * @param oauth information.
     * @param userId ID of the user.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page.
     */
    public void getPhotoStream( Context context, GridView gridView, com.a.a.l.a_2 oauth, String userId, int perPage, int pageIndex )
    {
        // With a non-null token the task shows the private marker in every grid entry instead of a
        // thumbnail URL.
        new FlickrPhotoStream( context, gridView, oauth, perPage, pageIndex )
                .execute( userId );
    }

    /**
     * retrieves user information of a user who has authenticated by OAuth service and pass those on on to listener.
     * @param activity the context in which listener will be called.
     * @param listener to be notified when information will be retrieved.
     * @param oauthToken given by OAuth service.
     * */
    public void getUserInfo( Context activity, UserInfoListener listener, com.a.a.l.a_2 oauthToken )
    {
        // The user ID comes from the token, so oauthToken must not be null on this overload.
        getUserInfo( activity, listener, oauthToken, oauthToken.b().a() );
    }

    /**
     * retrieves user information and pass those on on to listener. note that this may fail if the returned
     * information is private and oauth is not in place.
     * @param activity the context in which listener will be called.
     * @param listener to be notified when information will be retrieved.
     * @param oauthToken given by OAuth service.
     * @param userId ID of the user
     * */
    public void getUserInfo( Context activity, UserInfoListener listener, com.a.a.l.a_2 oauthToken, String userId )
    {
        // A null token is allowed here; the lookup then runs without authorizing first.
        new FlickrUserInfo( activity, listener, oauthToken )
                .execute( userId );
    }

    /**
     * retrieves interesting photos synchronously - i.e. blocking operation.<br>
     * note that this returns null if the request fails.
     * @param perPage number of photos on each page.
     * @param pageIndex indext of the page.
     * @return photo entity interface containing desired photos.
     */
    public e_2 interesting( int perPage, int pageIndex )
    {
        return interesting( null, perPage, pageIndex );
    }

    /**
     * retrieves interesting photos synchronously - i.e. blocking operation.<br>
     * note that this returns null if the request fails.
     * @param date the date that photos must be interesting at.
     * @param perPage number of photos on each page.
     * @param pageIndex indext of the page.
     * @return photo entity interface containing desired photos.
     */
    public e_2 interesting( Date date, int perPage, int pageIndex )
    {
        e_2 photos = null;
        try
        {
            // Exceptions of any kind are swallowed here and turned into a null return.
            photos = getInterestingnessInterface().a( date, mExtras, perPage, pageIndex );
        } catch ( Exception e )
        {
            e.printStackTrace();
        }

        return photos;
    }

    /**
     * get the photo set synchronously - i.e. blocking operation.<br>
     * note that this returns null if the request fails.
     * @param photosetId of photo set to be returned.
     * @param perPage number of photos on each page.
     * @param pageIndex indext of the page.
     * @return photo entity interface containing desired photos.
     */
    public e_2 photoset( String photosetId, int perPage, int pageIndex )
    {
        e_2 photos = null;
        try
        {
            // The call's result is unwrapped with a() to reach the photo list this method returns.
            photos = getPhotosetsInterface().a( photosetId, mExtras, perPage, pageIndex ).a();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * get the photo stream that's public synchronously - i.e. blocking operation.<br>
     * note that this returns null if the request fails.
     * @param userId the ID of the user.
     * @param perPage number of photos on each page.
     * @param pageIndex indext of the page.
     * @return photo entity interface containing desired photos.
     */
    public e_2 photostream( String userId, int perPage, int pageIndex )
    {
        e_2 photos = null;
        try
        {
            // The same extras are requested, so stream photos carry the URL and license fields
            // too.
            photos = getPeopleInterface().a( userId, mExtras, perPage, pageIndex );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return photos;

    }

    /**
     * search in friends photos which owned by the user who has authenticated by oauth service.<br>
     * note that the search is synchronous - i.e. blocking operation.<br>
     * note also that this returns null if the request fails.
     * @param tags for search.
     * @param userId the ID of the user.
     * @param perPage number of photos per page.
     * @param pageIndex index of the page.
     * @return the parsed result of query.
     */
    public e_2 searchFriendsPhotos(String[] tags, String userId, int perPage, int pageIndex )
    {
        e_2 photos = null;
        try
        {
            i parameters = new i();
            // Tags go in as given; a varargs call with no tags passes an empty array on unchanged.
            parameters.a( tags );
            parameters.a( "all" );
            parameters.c("photos");
            // A null userId, as from a task built without a token, is passed on as it is.
            parameters.e(userId);
            parameters.d("ff");
            parameters.a( mExtras );

            photos = getPhotosInterface().a( parameters, perPage, pageIndex );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return photos;
    }

    /**
     * search in friends photos which owned by the user who has authenticated by oauth service.<br>
     * note also that this will start a task that works in background and may take some time.
     * @param baseActivity the activity that will host the background task waiting dialog.
     * @param gridView displayer of the photos.
     * @param oauthToken information.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page.
     * @param tags for search.
     */
    public void searchFriendsPhotos( Context baseActivity, GridView gridView, com.a.a.l.a_2 oauthToken, int perPage, int pageIndex, String... tags )
    {
        // Tags become the task's arguments; the task applies the token before searching.
        new FlickrSearchFriendsPhotos( baseActivity, gridView, oauthToken, perPage, pageIndex )
                .execute( tags );
    }

    /**
     * search in public photos synchronously. note that this returns null if the request fails.
     * @param tags for search.
     * @param licenses of photos.
     * @param perPage number of photos per page.
     * @param pageIndex index of the page.
     * @return the parsed result of query.
     */
    public e_2 searchPublicPhotos( String tags[], String licenses, int perPage, int pageIndex )
    {
        e_2 photos = null;
        try
        {
            i parameters = new i();
            parameters.a( tags );
            parameters.a( "all" );
            parameters.c("photos");
            // Without licenses no license filter is set, so photos under any license can come
            // back.
            if( licenses != null )
            {
                parameters.b( licenses );
            }
            parameters.a( i.a );
            parameters.a( mExtras );

            photos = getPhotosInterface().a( parameters, perPage, pageIndex );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return photos;
    }

    /**
     * search in public photos. Note also that this will start a task that works in background and may take some time.
     * @param baseActivity the activity that will host the background task waiting dialog.
     * @param gridView to display result.
     * @param perPage number of photos per page.
     * @param pageIndex index of the page.
     * @param tags for search.
     */
    public void searchPublicPhotos( Context baseActivity, GridView gridView, int perPage, int pageIndex, String... tags )
    {
        // No token and no licenses: results are public photos of any license, shown with their
        // URLs.
        new FlickrSearchPublicPhotos( baseActivity, gridView, perPage, pageIndex )
                .execute( tags );
    }

    /**
     * search in public photos those Creative Common photos which allow sharing alike.
     * @param baseActivity the activity that will host the background task waiting dialog.
     * @param gridView to display the result.
     * @param perPage number of photos per page.
     * @param pageIndex index of the page.
     * @param tags for search.
     */
    public void searchShareAlikePhotos( Context baseActivity, GridView gridView, int perPage, int pageIndex, String... tags )
    {
        // LICENSE_ShareAlike is the comma-separated list "1,2,4,5", so only those licenses are
        // requested.
        new FlickrSearchPublicPhotos( baseActivity, gridView, LICENSE_ShareAlike, perPage, pageIndex )
                .execute( tags );
    }

    /**
     * search in an specific users photos. note that this returns null if the request fails.
     * @param tags for search.
     * @param userId of the user.
     * @param perPage number of photos per page.
     * @param pageIndex index of the page.
     * @return the parsed result of query.
     */
    public e_2 searchUserPhotos(String[] tags, String userId, int perPage, int pageIndex )
    {
        e_2 photos = null;
        try
        {
            i parameters = new i();
            parameters.a( tags );
            parameters.a( "all" );
            parameters.c("photos");
            parameters.e(userId);
            parameters.a( mExtras );

            photos = getPhotosInterface().a( parameters, perPage, pageIndex );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return photos;
    }

    /**
     * search in an specific users photos. note also that this will start a task that works in background and may take some time.
     * @param baseActivity the activity that will host the background task waiting dialog.
     * @param gridView to display the result.
     * @param userId of the user.
     * @param oauthToken information.
     * @param perPage number of photos on each page.
     * @param pageIndex index of the page.
     * @param tags for search.
     */
    public void searchUserPhotos( Context baseActivity, GridView gridView, String userId, com.a.a.l.a_2 oauthToken, int perPage, int pageIndex, String... tags )
    {
        // A null userId makes the task fall back to the token's user ID, read when the task is
        // built.
        new FlickrSearchUserPhotos( baseActivity, gridView, userId, oauthToken, perPage, pageIndex )
                .execute( tags );
    }
}
