package com.a.a.l;

import com.a.a.n.b;

/**
 * Stands in for the Flickr client library's sign-in: the signed-in user and the access token
 * that requests are signed with.
 */
public class a_2 {
    private final b mUser;
    public final String mToken;
    public final String mTokenSecret;

    public a_2(b user, String token, String tokenSecret) {
        mUser = user;
        mToken = token;
        mTokenSecret = tokenSecret;
    }

    public b b() {
        return mUser;
    }
}
