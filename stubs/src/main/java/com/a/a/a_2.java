package com.a.a;

import com.a.a.o.c_2;
import com.a.a.o.e_2;
import com.a.a.o.i;
import com.flickr4java.flickr.Flickr;
import com.flickr4java.flickr.FlickrException;
import com.flickr4java.flickr.Transport;
import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.builder.api.DefaultApi10a;
import com.github.scribejava.core.model.OAuth1AccessToken;
import com.github.scribejava.core.model.OAuth1RequestToken;
import com.github.scribejava.core.oauth.OAuth10aService;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Set;

/**
 * Stands in for the Flickr client library's entry class. It hands each call on to flickr4java,
 * whose transport it is given, and turns the answers into this library's types. The service is
 * the one that the system property flickr.endpoint names (e.g. http://127.0.0.1:8080), else Flickr.
 */
public class a_2 {
    private final Flickr mFlickr;

    public a_2(String apiKey, String sharedSecret, Transport transport) {
        URI api = URI.create(endpoint("https://api.flickr.com"));
        transport.setScheme(api.getScheme());
        transport.setHost(api.getAuthority());
        mFlickr = new Flickr(apiKey, sharedSecret, transport);
    }

    /** The base URL of a Flickr host: the flickr.endpoint setting where it is given. */
    public static String endpoint(String flickrHost) {
        return System.getProperty("flickr.endpoint", flickrHost);
    }

    public OAuthInterface getOAuthInterface() {
        return new OAuthInterface();
    }

    public PhotosInterface getPhotosInterface() {
        return new PhotosInterface();
    }

    public InterestingnessInterface getInterestingnessInterface() {
        return new InterestingnessInterface();
    }

    public PhotosetsInterface getPhotosetsInterface() {
        return new PhotosetsInterface();
    }

    public PeopleInterface getPeopleInterface() {
        return new PeopleInterface();
    }

    public class PhotosInterface {
        /** flickr.photos.search */
        public e_2 a(i parameters, int perPage, int page) throws FlickrException {
            return new e_2(mFlickr.getPhotosInterface().search(parameters.mParameters, perPage, page));
        }

        /** flickr.photos.getInfo */
        public c_2 getInfo(String photoId) throws FlickrException {
            return new c_2(mFlickr.getPhotosInterface().getInfo(photoId, null));
        }
    }

    /** The OAuth 1.0a sign-in: a request token, the user's authorization in a browser, the access token. */
    public class OAuthInterface {
        private OAuth10aService service(String callbackUrl) {
            final String oauth = endpoint("https://www.flickr.com") + "/services/oauth/";
            return new ServiceBuilder(mFlickr.getApiKey()).apiSecret(mFlickr.getSharedSecret()).callback(callbackUrl)
                    .build(new DefaultApi10a() {
                        @Override
                        public String getRequestTokenEndpoint() {
                            return oauth + "request_token";
                        }

                        @Override
                        public String getAccessTokenEndpoint() {
                            return oauth + "access_token";
                        }

                        @Override
                        protected String getAuthorizationBaseUrl() {
                            return oauth + "authorize";
                        }
                    });
        }

        /** @param callbackUrl where the authorization page sends the browser back, with the verifier. */
        public OAuth1RequestToken getRequestToken(String callbackUrl) throws Exception {
            return service(callbackUrl).getRequestToken();
        }

        /** The page on which the user signs in and grants read access. */
        public String getAuthorizationUrl(OAuth1RequestToken requestToken) {
            return service(null).getAuthorizationUrl(requestToken) + "&perms=read";
        }

        /** Exchanges the authorized request token for the sign-in. */
        public com.a.a.l.a_2 getAccessToken(OAuth1RequestToken requestToken, String verifier) throws Exception {
            OAuth1AccessToken token = service(null).getAccessToken(requestToken, verifier);
            String nsid = URLDecoder.decode(token.getParameter("user_nsid"), "UTF-8");
            return new com.a.a.l.a_2(new com.a.a.n.b(nsid), token.getToken(), token.getTokenSecret());
        }
    }

    public class InterestingnessInterface {
        /** flickr.interestingness.getList; a null date asks for the latest list. */
        public e_2 a(Date date, Set<String> extras, int perPage, int page) throws FlickrException {
            return new e_2(mFlickr.getInterestingnessInterface().getList(date, extras, perPage, page));
        }
    }

    public class PhotosetsInterface {
        /** flickr.photosets.getPhotos */
        public Photoset a(String photosetId, Set<String> extras, int perPage, int page) throws FlickrException {
            return new Photoset(new e_2(mFlickr.getPhotosetsInterface().getPhotos(
                    photosetId, extras, Flickr.PRIVACY_LEVEL_NO_FILTER, perPage, page)));
        }
    }

    public class PeopleInterface {
        /** flickr.people.getPublicPhotos */
        public e_2 a(String userId, Set<String> extras, int perPage, int page) throws FlickrException {
            return new e_2(mFlickr.getPeopleInterface().getPublicPhotos(userId, extras, perPage, page));
        }

        /** flickr.people.getInfo */
        public com.a.a.n.b a(String userId) throws FlickrException {
            return new com.a.a.n.b(mFlickr.getPeopleInterface().getInfo(userId).getId());
        }
    }

    /** The photos of one page of a photoset. */
    public static class Photoset {
        private final e_2 mPhotos;

        Photoset(e_2 photos) {
            mPhotos = photos;
        }

        public e_2 a() {
            return mPhotos;
        }
    }
}
