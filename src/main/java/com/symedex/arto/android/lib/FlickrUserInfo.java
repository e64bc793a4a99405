/*
 * Fetches the information of one user, whose ID is the first argument to execute(), and hands the
 * result to a UserInfoListener. doInBackground authorizes with the token when one is given and
 * asks the handler's people interface for the ID. Any exception is caught and leaves the result
 * null. onPostExecute then calls the listener only for a non-null result on a task that was not
 * cancelled, and shows a failure toast otherwise.
 */
package com.symedex.arto.android.lib;

import android.content.Context;

import com.a.a.f_2;
import com.a.a.l.a_2;
import com.a.a.n.b;

/**
 * task to get information of an user.
 */
public class FlickrUserInfo extends FlickrTask<b>
{
    private UserInfoListener mListener;
    private a_2 mOAuth;

    public FlickrUserInfo( Context baseActivity, UserInfoListener listener, a_2 oAuth )
    {
        super( baseActivity, R.string.flickr_progressing_message_get_user );
        mListener = listener;
        mOAuth = oAuth;
    }

    @Override
    protected b doInBackground( String... userIdParam )
    {
        b user = null;
        try
        {
            if( mOAuth != null )
            {
                // need to authorize the flickr instance.
                f_2.a().a( mOAuth );
            }
            // userIdParam[0] comes from FlickrHandler.getUserInfo, which uses the token's own ID
            // when no userId is given.
            user = FlickrHandler.instance().getPeopleInterface().a( userIdParam[0] );
        }
        catch( Exception e )
        {
            // A failure shows the exception text here, and the null result then also shows the
            // generic failure toast in onPostExecute.
            toast( e.toString() );
        }
        return user;
    }

    @Override
    protected void onPostExecute( b user )
    {
        super.onPostExecute( user );
        if( user != null && !isCancelled() )
        {
            // A null listener just skips the callback; it does not count as a failure.
            if( mListener != null )
            {
                mListener.onReceivingUserInfo( user );
            }
        }
        else
        {
            toast( R.string.flickr_get_user_failed );
        }
    }
}
