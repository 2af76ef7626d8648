package gx.usf.extractor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves a stream for pages that only reveal it once their own scripts have run: a hidden WebView
 * loads the page and the stream URL is read from it. "wvurl#page" takes the first stream the page
 * requests; "eval#page" and plain page URLs take the source of the page's video element, else the
 * first stream link in the page's HTML, asking again until the time limit. The result is delivered
 * once, on the main thread; null means nothing was found in time.
 */
public class BrowserVideoExtractor {
    /**
     * Overall limit in milliseconds (30 s) for one getFrom, counted from before the page load
     * starts.
     */
    private static final long TIMEOUT = 30000;
    /**
     * Delay in milliseconds before the page is asked again after a search finds no stream.
     */
    private static final long POLL_INTERVAL = 1000;
    /**
     * An absolute or protocol-relative link whose path ends in .mp4 or .m3u8, plus its query.
     */
    private static final Pattern VIDEO_PATTERN = Pattern.compile("(?:https?:)?//[\\w.-]+(?::\\d+)?/[^\\s\"'<>()]*?\\.(?:mp4|m3u8)(?:\\?[^\\s\"'<>()]*)?");
    /**
     * The address the page's video element plays, or an empty string.
     */
    private static final String VIDEO_SCRIPT = "(function(){var v=document.querySelector('video[src],video source[src]');return v?v.src:'';})()";
    /**
     * The page's HTML as its scripts left it.
     */
    private static final String HTML_SCRIPT = "document.documentElement.outerHTML";

    private final Context context;
    private final UrlResponse response;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView webView;
    /**
     * Passed to the retry that onPageResult posts.
     */
    private PageClient client;
    private String pageUrl;
    private boolean watchRequests;
    /**
     * Set only by finish. Every callback checks it, so the response is delivered at most once and
     * nothing touches the destroyed WebView.
     */
    private boolean finished;

    private BrowserVideoExtractor(Context context, UrlResponse response) {
        this.context = context;
        this.response = response;
    }

    public static BrowserVideoExtractor init(Context context, UrlResponse response) {
        return new BrowserVideoExtractor(context, response);
    }

    /**
     * Must be called on the main thread, as the WebView is created here.
     */
    public void getFrom(String source) {
        // source must not be null. Only "wvurl#" sets watchRequests, so "eval#" pages and plain
        // URLs are handled the same way.
        if (source.startsWith("eval#")) pageUrl = source.substring("eval#".length());
        else if (source.startsWith("wvurl#")) {
            pageUrl = source.substring("wvurl#".length());
            watchRequests = true;
        } else pageUrl = source;

        // Use one getFrom per instance: pageUrl, watchRequests and the WebView are fields, and
        // finished is never reset.
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets the page start its player without a tap, so its stream requests happen with no user
        // present.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        client = new PageClient();
        webView.setWebViewClient(client);

        // Posted before loading starts, so the limit also covers a page that never finishes
        // loading. finish removes it together with every other pending callback.
        handler.postDelayed(new BrowserTaskRunnable(this), TIMEOUT);
        webView.loadUrl(pageUrl);
    }

    /**
     * Matches the page's HTML (a script result) against pattern; without a match the page is
     * asked again a little later.
     */
    private void onPageResult(Pattern pattern, String value) {
        if (finished) return;

        // A null or non-string result counts as no match and is retried.
        String html = decode(value);
        if (html != null) {
            // links inside scripts are often written with escaped slashes
            Matcher matcher = pattern.matcher(html.replace("\\/", "/"));
            // find, not matches: the first link anywhere in the HTML wins.
            if (matcher.find()) {
                // Links taken from HTML attributes keep entity-encoded ampersands. For example,
                // "a.m3u8?x=1&amp;y=2" becomes "a.m3u8?x=1&y=2".
                deliver(matcher.group().replace("&amp;", "&"), pageUrl);
                return;
            }
        }
        // Retries continue until a match or until the time limit. finish removes any retry still
        // pending.
        handler.postDelayed(new BrowserTaskRunnable(client), POLL_INTERVAL);
    }

    private void onTimeout() {
        if (finished) return;
        finish(null);
    }

    private void deliver(String url, String referer) {
        if (url.startsWith("//")) url = Uri.parse(referer).getScheme() + ":" + url;
        finish(new VideoInfo(url, referer, null));
    }

    private void finish(VideoInfo videoInfo) {
        // The flag is set and callbacks are cleared before the response runs, so no later callback
        // can deliver a second time.
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        // videoInfo is null when nothing was found in time.
        response.onFound(videoInfo);
    }

    /**
     * A script result arrives JSON-encoded; anything but a string gives null.
     */
    private static String decode(String value) {
        if (value == null) return null;
        try {
            // For example, a JSON string result decodes to the raw text. The result "null" decodes
            // to JSONObject.NULL, which is not a String, so decode returns null.
            Object decoded = new JSONTokener(value).nextValue();
            return decoded instanceof String ? (String) decoded : null;
        } catch (JSONException e) {
            return null;
        }
    }

    final class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // In wvurl# mode only requests are watched, and the page is never polled.
            if (!watchRequests) poll();
        }

        /**
         * Runs on a WebView thread, so a stream found here is delivered through the main thread.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // matches(), unlike the find() on HTML: the whole request URL must be the stream link,
            // including any query.
            if (watchRequests && VIDEO_PATTERN.matcher(url).matches())
                handler.post(() -> {
                    // Checked again on the main thread, because a stream may have been delivered
                    // or the time may have run out after posting.
                    if (!finished) deliver(url, pageUrl);
                });
            // The request itself is never altered; the WebView loads it as usual.
            return super.shouldInterceptRequest(view, request);
        }

        private void poll() {
            // onPageFinished can fire again for later loads; after finish, nothing more runs.
            if (finished) return;
            webView.evaluateJavascript(VIDEO_SCRIPT, new BrowserValueCallback(this, pageUrl));
        }

        /**
         * The source of the video element found on the page at referer; without one the page's HTML
         * is searched instead.
         */
        private void onVideoSource(String referer, String value) {
            if (finished) return;

            String src = decode(value);
            // A blob: address is only valid inside the page that created it, so the HTML is
            // searched instead.
            if (!TextUtils.isEmpty(src) && !src.startsWith("blob:"))
                deliver(src, referer);
            else
                webView.evaluateJavascript(HTML_SCRIPT, new BrowserValueCallback(BrowserVideoExtractor.this, VIDEO_PATTERN));
        }
    }

    public interface UrlResponse {
        void onFound(VideoInfo videoInfo);
    }

    // entry points for the shared callback classes

    public static void callOnPageResult(BrowserVideoExtractor extractor, Pattern pattern, String value) {
        extractor.onPageResult(pattern, value);
    }

    public static void callOnTimeout(BrowserVideoExtractor extractor) {
        extractor.onTimeout();
    }

    static void callPoll(PageClient client) {
        client.poll();
    }

    static void callOnVideoSource(PageClient client, String referer, String value) {
        client.onVideoSource(referer, value);
    }
}
