package com.a.a.o;

import com.flickr4java.flickr.FlickrException;
import com.flickr4java.flickr.photos.SearchParameters;

import java.util.Set;

/**
 * Stands in for the Flickr client library's search parameters (flickr.photos.search).
 */
public class i {
    /** Sort order: the most interesting first. */
    public static final int a = SearchParameters.INTERESTINGNESS_DESC;

    public final SearchParameters mParameters = new SearchParameters();

    /** Tags. */
    public void a(String[] tags) {
        mParameters.setTags(tags);
    }

    /** Tag mode: "all" or "any". */
    public void a(String tagMode) {
        mParameters.setTagMode(tagMode);
    }

    /** Sort order. */
    public void a(int sort) {
        mParameters.setSort(sort);
    }

    /** Extra fields of each photo. */
    public void a(Set<String> extras) {
        mParameters.setExtras(extras);
    }

    /** Licences, comma-separated. */
    public void b(String licenses) {
        mParameters.setLicense(licenses);
    }

    /** Media: "photos", "videos" or "all". */
    public void c(String media) throws FlickrException {
        mParameters.setMedia(media);
    }

    /** Contacts of the user: "all" or "ff" (friends and family). */
    public void d(String contacts) {
        mParameters.setContacts(contacts);
    }

    public void e(String userId) {
        mParameters.setUserId(userId);
    }
}
