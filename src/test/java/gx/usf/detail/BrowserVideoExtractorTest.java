/*
 * Drives the WebView stream extractor by playing the page itself. Every load succeeds at once, and
 * the scripts the extractor evaluates are answered through the stored callback. After each step
 * the main looper runs, so the extractor's posted work and timers fire. The part of the source
 * before '#' picks the mode: "eval#" reads the video element and then the HTML, while "wvurl#"
 * watches the page's requests. Every delivery lands in one list, which shows both how many times
 * the listener was called and what it received.
 */
package gx.usf.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import gx.usf.extractor.BrowserVideoExtractor;
import gx.usf.extractor.VideoInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * BrowserVideoExtractor against Robolectric's WebView, which loads nothing: the test plays the
 * page by finishing the load and answering the scripts the extractor evaluates in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = BrowserVideoExtractorTest.LastWebView.class)
public class BrowserVideoExtractorTest {
    /**
     * The page every test opens; nothing is fetched from it, because the shadowed WebView loads
     * nothing.
     */
    private static final String PAGE = "http://127.0.0.1:9/player/7";

    /** Robolectric's WebView, whose loads succeed, remembering the last one that loaded a page. */
    @Implements(WebView.class)
    public static class LastWebView extends ShadowWebView {
        /**
         * Static so the test can reach the shadow of the WebView the extractor creates internally;
         * it is cleared before each test so a stale one is never read.
         */
        static LastWebView last;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Fires the client's page-start and page-finish callbacks. These are what lead the
            // extractor to evaluate its first script.
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
            last = this;
        }
    }

    /**
     * The listener adds every delivery to this list, null included, so its size counts the calls.
     */
    private final List<VideoInfo> found = new ArrayList<>();

    @Before
    public void reset() {
        LastWebView.last = null;
    }

    private LastWebView open(String source) {
        // The part after '#' is the URL the WebView loads, and the assertion checks it. Idling the
        // looper then runs what the load callbacks posted.
        BrowserVideoExtractor.init(RuntimeEnvironment.getApplication(), found::add).getFrom(source);
        LastWebView page = LastWebView.last;
        assertEquals(PAGE, page.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The page's script result, as WebView hands it over: a JSON string. */
    private static void answer(LastWebView page, String text) {
        // Script results reach the callback JSON-encoded, so the text is quoted, and a missing
        // value becomes the bare literal null.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(text == null ? "null" : org.json.JSONObject.quote(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVideoElementsSourceIsTheStream() {
        LastWebView page = open("eval#" + PAGE);
        assertTrue(page.getLastEvaluatedJavascript().contains("video"));
        answer(page, "https://cdn.example/v/7.mp4");

        assertEquals(1, found.size());
        assertEquals("https://cdn.example/v/7.mp4", found.get(0).getUrl());
        assertEquals(PAGE, found.get(0).getReferer());
    }

    @Test
    public void withoutAVideoElementTheHtmlIsSearchedAndAskedAgainUntilTheTimeLimit() {
        LastWebView page = open("eval#" + PAGE);
        // An empty video source makes the extractor evaluate a script that reads the page HTML
        // instead.
        answer(page, "");
        assertTrue(page.getLastEvaluatedJavascript().contains("outerHTML"));
        answer(page, "<html><body>loading…</body></html>");
        assertTrue(found.isEmpty());

        // a second later the page is asked again; now its script has written the link (escaped, protocol-relative)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the wait, the first answer is null. The next one carries HTML whose link is
        // escaped twice: \/ becomes /, &amp; becomes &, and the leading // gets http:, which gives
        // the asserted URL.
        answer(page, null);
        answer(page, "<script>player.setup({file:\"\\/\\/cdn.example\\/hls\\/7.m3u8?t=1&amp;s=2\"});</script>");
        assertEquals(1, found.size());
        assertEquals("http://cdn.example/hls/7.m3u8?t=1&s=2", found.get(0).getUrl());

        // nothing more is delivered, not even when the time limit passes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Once a stream is delivered, the time limit delivers nothing further.
        assertEquals(1, found.size());
    }

    @Test
    public void aPageThatNeverShowsAStreamGivesNullOnce() {
        LastWebView page = open("eval#" + PAGE);
        answer(page, "");
        answer(page, "<html></html>");
        // A minute passes the time limit without any link being found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        // The listener is called exactly once, with null, rather than never.
        assertEquals(1, found.size());
        assertNull(found.get(0));
    }

    @Test
    public void wvurlTakesTheFirstStreamThePageRequests() {
        LastWebView page = open("wvurl#" + PAGE);
        // This mode evaluates no script and inspects the requests the page makes instead.
        assertNull(page.getLastEvaluatedJavascript());
        // The script request is passed over, and the first media request is taken with its query
        // intact. No view is passed to the client.
        page.getWebViewClient().shouldInterceptRequest(null, request("http://127.0.0.1:9/player.js"));
        page.getWebViewClient().shouldInterceptRequest(null, request("https://cdn.example/v/7.mp4?k=1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, found.size());
        assertEquals("https://cdn.example/v/7.mp4?k=1", found.get(0).getUrl());
        assertEquals(PAGE, found.get(0).getReferer());
    }

    /**
     * A GET sub-resource request that carries only its URL, enough for the client's interception
     * check.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
