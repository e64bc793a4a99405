package com.symedex.arto.android.lib;

import com.a.a.n.b;

/**
 * listener that user information must be passed on.
 */
public interface UserInfoListener
{
    /**
     * called when user authenticated by OAuth and user information returned.
     * @param user information.
     */
    void onReceivingUserInfo( b user );
}
