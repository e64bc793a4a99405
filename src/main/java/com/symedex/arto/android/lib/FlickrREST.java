/*
 * Sets both timeouts in the constructor, so every request sent through this transport carries
 * them.
 */
package com.symedex.arto.android.lib;

import com.flickr4java.flickr.REST;

/**
 * REST transport that the flickr library sends its requests through.
 */
class FlickrREST extends REST
{
    /**
     * @param connectTimeout in milliseconds.
     * @param readTimeout in milliseconds.
     */
    public FlickrREST( int connectTimeout, int readTimeout )
    {
        setConnectTimeoutMs( connectTimeout );
        setReadTimeoutMs( readTimeout );
    }
}
