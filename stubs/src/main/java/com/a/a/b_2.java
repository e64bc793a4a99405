package com.a.a;

/**
 * Stands in for the Flickr client library's exception.
 */
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
