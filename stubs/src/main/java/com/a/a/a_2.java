package com.a.a;

import com.a.a.o.e_2;
import com.a.a.o.i;
import com.flickr4java.flickr.Flickr;
import com.flickr4java.flickr.FlickrException;
import com.flickr4java.flickr.Transport;

import java.net.URI;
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
