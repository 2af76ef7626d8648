/*
 * Mutable holder for a resolved stream: the playable URL, the referer to send with it and optional
 * cookies. VideoExtractor always builds it with null cookies.
 */
package gx.usf.extractor;

import java.util.HashSet;

public class VideoInfo {
    private String url;
    private String referer;
    private HashSet<String> cookies;

    public VideoInfo(String url, String referer, HashSet<String> cookies) {
        this.url = url;
        this.referer = referer;
        this.cookies = cookies;
    }

    /**
     * May return null. The stored set is handed out as is, so changes made through it affect this
     * object.
     */
    public HashSet<String> getCookies() {
        return cookies;
    }

    public String getReferer() {
        return referer;
    }

    public String getUrl() {
        return url;
    }

    public void setCookies(HashSet<String> cookies) {
        this.cookies = cookies;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
