package com.a.a.o;

import com.flickr4java.flickr.photos.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Flickr client library's photo list: one page of photos, kept as plain values
 * so that a list can be written to a cache file.
 */
public class e_2 extends ArrayList<c_2> {
    public e_2(List<Photo> photos) {
        for (Photo photo : photos) {
            add(new c_2(photo));
        }
    }
}
