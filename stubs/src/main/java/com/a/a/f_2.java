package com.a.a;

import com.flickr4java.flickr.RequestContext;
import com.flickr4java.flickr.auth.Auth;

/**
 * Stands in for the Flickr client library's request context: the sign-in that the calling
 * thread's requests are signed with (flickr4java keeps it per thread).
 */
public class f_2 {
    public static f_2 a() {
        return new f_2();
    }

    public void a(com.a.a.l.a_2 oauth) {
        Auth auth = new Auth();
        auth.setToken(oauth.mToken);
        auth.setTokenSecret(oauth.mTokenSecret);
        RequestContext.getRequestContext().setAuth(auth);
    }
}
