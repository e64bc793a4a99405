package com.a.a.o;

import com.a.a.a_2;
import com.a.a.b_2;
import com.flickr4java.flickr.photos.Photo;

import java.io.Serializable;

/**
 * Stands in for the Flickr client library's photo.
 */
public class c_2 implements Serializable {
    private final String mId;
    private final String mTitle;
    private final String mDescription;
    private final String mSecret;
    private final String mServer;
    private final String mLicense;
    private final String mOriginalSecret;
    private final String mOriginalFormat;

    public c_2(Photo photo) {
        mId = photo.getId();
        mTitle = photo.getTitle();
        mDescription = photo.getDescription();
        mSecret = photo.getSecret();
        mServer = photo.getServer();
        mLicense = photo.getLicense();
        mOriginalSecret = photo.getOriginalSecret();
        mOriginalFormat = photo.getOriginalFormat();
    }

    /** The title; a photo that has none throws. */
    public String e() throws b_2 {
        if (mTitle == null || mTitle.isEmpty()) {
            throw new b_2("photo " + mId + " has no title");
        }
        return mTitle;
    }

    /** The description. */
    public String g() {
        return mDescription;
    }

    public String f() {
        return mId;
    }

    public String getLicense() {
        return mLicense;
    }

    /** The URL of the 75x75 thumbnail on Flickr's image host. */
    public String b() {
        return image(mSecret, "s", "jpg");
    }

    /** The URL of the original image (known from flickr.photos.getInfo). */
    public String getOriginalUrl() {
        return image(mOriginalSecret, "o", mOriginalFormat);
    }

    private String image(String secret, String size, String format) {
        return a_2.endpoint("https://live.staticflickr.com") + "/" + mServer + "/" + mId + "_" + secret + "_" + size + "." + format;
    }
}
