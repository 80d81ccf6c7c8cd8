/*
 * Checks URLUtils.getBaseURL, which takes a request URL, its URI and a context path. The result
 * keeps the context path only up to its last slash, so that path's last segment is dropped.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class URLUtilsTest
{
    @Test
    public void baseUrlKeepsTheContextPathUpToItsLastSlash()
    {
        // With context path "/a/b", only "/a/" is kept.
        assertEquals("http://host:8080/a/",
            URLUtils.getBaseURL(new StringBuffer("http://host:8080/a/b/page"), "/a/b/page", "/a/b"));
        assertEquals("http://host:8080/",
            URLUtils.getBaseURL(new StringBuffer("http://host:8080/app/page"), "/app/page", "/app"));
        // A null context path gives just the server root.
        assertEquals("http://host:8080/",
            URLUtils.getBaseURL(new StringBuffer("http://host:8080/page"), "/page", null));
    }
}
