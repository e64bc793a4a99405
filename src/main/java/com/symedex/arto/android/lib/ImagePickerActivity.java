/*
 * Shows one GridView per action-bar tab; grid() builds each one lazily, and a grid is swapped into
 * mContent when its tab is selected. The photoset and search tabs go straight to FlickrHandler.
 * The user and friends tabs need mOAuth, which signIn gets in three steps: a background request
 * for a token and authorization URL, a web view dialog that catches the redirect to the callback,
 * and a background exchange of the verifier. After sign-in the selected tab loads again. Tapping
 * any grid item fetches the photo's details in the background and returns them as the activity
 * result.
 */
package com.symedex.arto.android.lib;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import com.a.a.f_2;
import com.a.a.l.a_2;
import com.a.a.o.c_2;
import com.github.scribejava.core.model.OAuth1RequestToken;

/**
 * picks a photo on flickr: Arto's photoset, a search in share-alike public photos, and after signing in, the user's
 * own photos and friends' photos.<br>
 * the result is the uri of the original image, with the boolean extra {@link #LICENSE_SHARABLE}.
 */
public class ImagePickerActivity extends Activity implements ActionBar.TabListener, AdapterView.OnItemClickListener
{
    /**
     * boolean extra of the result: whether the license of the photo allows sharing it.
     */
    public static final String LICENSE_SHARABLE = "com.symedex.arto.android.lib.LICENSE_SHARABLE";

    /**
     * The photoset shown on the first tab.
     */
    private static final String ARTO_PHOTOSET_ID = "72157600000000001";
    /**
     * Every load and search asks for this many photos, always from page 1.
     */
    private static final int PHOTOS_PER_PAGE = 60;

    // tabs in order.
    private static final int TAB_ARTO = 0;
    private static final int TAB_PUBLIC = 1;
    private static final int TAB_USER = 2;
    private static final int TAB_FRIENDS = 3;
    /**
     * Tab positions follow this array, so the TAB_ constants must match its order; its length also
     * sizes mGrids.
     */
    private static final int[] TAB_TAGS = {
            R.string.image_picker_arto_tab_tag,
            R.string.image_picker_public_tab_tag,
            R.string.image_picker_user_tab_tag,
            R.string.image_picker_friends_tab_tag };

    private ViewGroup mContent;
    /**
     * One grid per tab, null until grid() first builds it; a built grid keeps its adapter, so
     * returning to its tab shows its photos without a reload.
     */
    private GridView[] mGrids = new GridView[TAB_TAGS.length];
    /**
     * Written by signIn's background task and read later by requestAccess's background task.
     */
    private OAuth1RequestToken mRequestToken;
    private a_2 mOAuth = null; // set once the user has signed in.

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // mContent is kept as the container whose only child is the selected tab's grid.
        mContent = (ViewGroup) getLayoutInflater().inflate( R.layout.image_picker_activity, null );
        setContentView( mContent );

        ActionBar bar = getActionBar();
        // Adding the first tab fires onTabSelected for it, so the photoset starts loading during
        // onCreate.
        bar.setNavigationMode( ActionBar.NAVIGATION_MODE_TABS );
        // the first tab added is selected at once.
        for( int tag : TAB_TAGS )
        {
            // Each tab reports to onTabSelected, whose position indexes TAB_TAGS, mGrids and the
            // TAB_ constants.
            bar.addTab( bar.newTab().setText( tag ).setTabListener( this ) );
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        SearchView search = new SearchView( getActionBar().getThemedContext() );
        // The search view submits through the activity's searchable configuration, which brings
        // queries back through onNewIntent.
        search.setSearchableInfo( ( (SearchManager) getSystemService( SEARCH_SERVICE ) ).getSearchableInfo( getComponentName() ) );
        menu.add( Menu.NONE, R.id.search, Menu.NONE, R.string.image_picker_search_title )
                .setIcon( android.R.drawable.ic_menu_search )
                .setActionView( search )
                .setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW );
        return true;
    }

    /**
     * a search query comes here (the activity is single-top); its words are the tags of a share-alike search.
     */
    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        if( Intent.ACTION_SEARCH.equals( intent.getAction() ) )
        {
            // Switches to the public tab first; its onTabSelected does not load, since that tab
            // fills only through searches.
            getActionBar().setSelectedNavigationItem( TAB_PUBLIC );
            // The query is trimmed and split on runs of whitespace, so " red  barn " gives the
            // tags red and barn.
            String[] tags = intent.getStringExtra( SearchManager.QUERY ).trim().split( "\\s+" );
            FlickrHandler.instance().searchShareAlikePhotos( this, grid( TAB_PUBLIC ), PHOTOS_PER_PAGE, 1, tags );
        }
    }

    private GridView grid( int tab )
    {
        if( mGrids[tab] == null )
        {
            // Inflated against mContent for its layout params but not attached; onTabSelected adds
            // it.
            mGrids[tab] = (GridView) getLayoutInflater().inflate( R.layout.image_picker_gridview, mContent, false );
            mGrids[tab].setOnItemClickListener( this );
        }
        return mGrids[tab];
    }

    @Override
    public void onTabSelected( ActionBar.Tab tab, FragmentTransaction ft )
    {
        GridView grid = grid( tab.getPosition() );
        // Only the selected tab's grid stays in the container.
        mContent.removeAllViews();
        mContent.addView( grid );
        // the public tab is filled by searches only.
        if( grid.getAdapter() == null && tab.getPosition() != TAB_PUBLIC )
        {
            load( tab.getPosition() );
        }
    }

    @Override
    public void onTabUnselected( ActionBar.Tab tab, FragmentTransaction ft )
    {
    }

    @Override
    public void onTabReselected( ActionBar.Tab tab, FragmentTransaction ft )
    {
    }

    private void load( int tab )
    {
        FlickrHandler flickr = FlickrHandler.instance();
        if( tab == TAB_ARTO )
        {
            flickr.getPhotoSet( this, grid( tab ), ARTO_PHOTOSET_ID, PHOTOS_PER_PAGE, 1 );
        }
        else if( mOAuth == null )
        {
            signIn();
        }
        else if( tab == TAB_USER )
        {
            flickr.getPhotoStream( this, grid( tab ), mOAuth, PHOTOS_PER_PAGE, 1 );
        }
        else
        {
            flickr.getFriendsPhotos( this, grid( tab ), mOAuth, PHOTOS_PER_PAGE, 1 );
        }
    }

    /**
     * gets a request token, then lets the user authorize it on flickr's page in a web view.
     */
    private void signIn()
    {
        // The redirect to this URL ends the authorization; showAuthorization matches page URLs
        // against it by prefix.
        final String callback = getString( R.string.image_picker_oauth_scheme ) + "://oauth";
        new FlickrTask<String>( this, R.string.flickr_progressing_message_request_auth )
        {
            @Override
            protected String doInBackground( String... nothing )
            {
                try
                {
                    // Kept for requestAccess, which trades it together with the verifier for
                    // access.
                    mRequestToken = FlickrHandler.instance().getOAuthInterface().getRequestToken( callback );
                    return FlickrHandler.instance().getOAuthInterface().getAuthorizationUrl( mRequestToken );
                }
                catch( Exception e )
                {
                    // Any failure becomes null, which onPostExecute reports with a toast.
                    return null;
                }
            }

            @Override
            protected void onPostExecute( String authorizationUrl )
            {
                super.onPostExecute( authorizationUrl );
                if( authorizationUrl != null )
                {
                    showAuthorization( authorizationUrl, callback );
                }
                else
                {
                    toast( R.string.flickr_auth_failed );
                }
            }
        }.execute();
    }

    private void showAuthorization( String authorizationUrl, final String callback )
    {
        final Dialog dialog = new Dialog( this );
        dialog.setTitle( R.string.flickr_auth_dialog_title );
        dialog.setContentView( R.layout.image_picker_oauth_dialog );
        WebView webView = (WebView) dialog.findViewById( R.id.oauth_webview );
        webView.setWebViewClient( new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url )
            {
                // Any other URL loads in the web view as usual.
                if( !url.startsWith( callback ) )
                {
                    return false;
                }
                // flickr sends the browser back to the callback with the verifier.
                dialog.dismiss();
                // getQueryParameter returns null when the parameter is absent, and that null goes
                // to requestAccess as the verifier.
                requestAccess( Uri.parse( url ).getQueryParameter( "oauth_verifier" ) );
                return true;
            }
        } );
        webView.loadUrl( authorizationUrl );
        dialog.show();
    }

    private void requestAccess( final String verifier )
    {
        new FlickrTask<a_2>( this, R.string.flickr_progressing_message_request_access )
        {
            @Override
            protected a_2 doInBackground( String... nothing )
            {
                try
                {
                    return FlickrHandler.instance().getOAuthInterface().getAccessToken( mRequestToken, verifier );
                }
                catch( Exception e )
                {
                    return null;
                }
            }

            @Override
            protected void onPostExecute( a_2 oauth )
            {
                super.onPostExecute( oauth );
                if( oauth != null )
                {
                    mOAuth = oauth;
                    // Loads whichever tab is selected now, which may not be the tab that started
                    // signIn.
                    load( getActionBar().getSelectedNavigationIndex() );
                }
                else
                {
                    toast( R.string.flickr_auth_failed );
                }
            }
        }.execute();
    }

    /**
     * a tapped photo is the result: its original image and whether its license allows sharing.
     */
    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        // The adapter's items are photo id strings; an item of another type would fail this cast.
        final String photoId = (String) parent.getItemAtPosition( position );
        new FlickrTask<c_2>( this, R.string.flickr_progressing_message_get_photos )
        {
            @Override
            protected c_2 doInBackground( String... nothing )
            {
                try
                {
                    if( mOAuth != null )
                    {
                        f_2.a().a( mOAuth ); // the user's own photos may be private.
                    }
                    return FlickrHandler.instance().getPhotosInterface().getInfo( photoId );
                }
                catch( Exception e )
                {
                    return null;
                }
            }

            @Override
            protected void onPostExecute( c_2 photo )
            {
                super.onPostExecute( photo );
                if( photo != null )
                {
                    Intent result = new Intent();
                    result.setData( Uri.parse( photo.getOriginalUrl() ) );
                    result.putExtra( LICENSE_SHARABLE, FlickrHandler.isSharable( photo.getLicense() ) );
                    // RESULT_OK is set only here; an activity closed any other way ends with the
                    // default cancelled result.
                    setResult( RESULT_OK, result );
                    finish();
                }
                else
                {
                    // On failure the activity stays open, so the user can tap another photo.
                    toast( R.string.flickr_get_photos_failed );
                }
            }
        }.execute();
    }
}
