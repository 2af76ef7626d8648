package gx.usf.extractor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import e6.k_2;
import e6.l_2;

import h7.a_2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x6.c0_2;
import x6.d0_2;
import x6.f0_2;
import x6.w_2;
import x6.y_2;
import x6.z_2;

/**
 * Resolves a playable stream URL for a page URL and reports it through a single-shot emitter; the
 * route is chosen by prefix tag or host.
 */
@SuppressWarnings("ALL")
public class VideoExtractor {
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36";
    /**
     * Matches the first absolute link that contains ".mp4" or ".m3u8" somewhere in its path, plus
     * any trailing query characters.
     */
    private final String urlRegex = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@^=%&:/*~+#-]*(\\.mp4|\\.m3u8)[\\w@?^=%&/~+.:#-]*)";
    private final String bloggerREGEX = "(http|https)://([\\w_-]+(?:(?:\\.googlevideo)+))([\\w.,@?^=%&:/*~+#-]*[\\w@?^=%&/~+#-])?";
    private final String netcineREGEX = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@^=%&:/*~+#-]*(BAIXO\\.mp4)[\\w@?^=%&/~+.:#-]+)";
    /**
     * The negative lookahead skips links whose path starts with "stream", so only other ".mp4"
     * paths directly after the host match.
     */
    private final String solidREGEX = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))/(?!stream)([\\w.,@^=%&:/*~+#-]*\\.mp4)";
    private final String mstreamREGEX = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@^=%&:/*~+#-]*snapshot\\.jpg)";
    private static VideoExtractor instance;
    private final w_2 client;
    /**
     * Shared across calls and overwritten by each HTTP step, so it holds the last status or
     * failure tag; concurrent resolutions can overwrite each other's value.
     */
    private String errorCode;

    private VideoExtractor(w_2.b_2 builder) {
        // Created and configured, but not attached to the client
        new a_2().c = 4;
        // Two-minute limits, so a stalled host surfaces as SocketTimeoutException, reported as
        // "TimeOut".
        builder.a(2, TimeUnit.MINUTES);
        builder.b(2, TimeUnit.MINUTES);
        builder.c(2, TimeUnit.MINUTES);
        this.client = new w_2(builder);
        errorCode = null;
    }

    /**
     * Branch order matters: prefix tags are checked before host tests, and anything unmatched
     * falls through to a plain reachability check.
     */
    private void resolveVideoInfo(String url, String referer, l_2<VideoInfo> callback) {
        VideoInfo videoInfo;
        String defaultReason = "";
        // Tags such as "url#" are routing markers only; replace() removes every occurrence, not
        // just the leading one.
        if (url.startsWith("url#")) {
            if (url.startsWith("url#")) url = url.replace("url#", "");
            videoInfo = generateVideoInfoFromExtract(url, urlRegex, null);
        } else if (url.startsWith("blogger#") || url.contains("blogger.com/video.g")) {
            if (url.startsWith("blogger#")) url = url.replace("blogger#", "");

            videoInfo = generateVideoInfoFromExtract(url, bloggerREGEX, null);
        } else if ((url.contains("netcine") || url.contains("micetop")) && !url.endsWith(".mp4")) {
            Uri uri = Uri.parse(url);
            // Produces e.g. "https//host" with no colon, because getScheme() returns "https"
            // without ":".
            videoInfo = generateVideoInfoFromExtract(url, netcineREGEX, uri.getScheme() + "//" + uri.getHost());
        } else if (url.startsWith("https://www.solidfiles.com/") || url.startsWith("http://www.solidfiles.com/")) {
            videoInfo = generateVideoInfoFromExtract(url, solidREGEX, null);
        } else if (url.startsWith("stp#")) {
            videoInfo = generateVideoInfoFromStreamTa(url.startsWith("stp#") ? url.replace("stp#", "") : url);
        } else if (url.startsWith("json#")
                || url.startsWith("https://www.fembed.com/")
                || url.startsWith("https://feurl.com/")
                || url.startsWith("https://t6k6.ga/")
                || url.startsWith("https://ulala.us/")) {
            videoInfo = generateVideoInfoFromJson(url.startsWith("json#") ? url.replace("json#", "") : url);
        } else if (url.startsWith("https://orvio.co/")) {
            videoInfo = generateVideoInfoFromOrvio(url);
        } else if (url.startsWith("hydrax#")) {
            videoInfo = generateVideoInfoPH(url.startsWith("hydrax#") ? url.replace("hydrax#", "") : url);
        } else videoInfo = generateVideoInfoFromUrl(url, referer);
        // The cast assumes the callback is always the emitter created in getVideoInfo.
        p6.a_2.a_3 callback2 = (p6.a_2.a_3) callback;
        if (videoInfo != null) {
            // The emitter is checked first so nothing is delivered after the subscriber has gone.
            if (!callback2.a()) callback2.c(videoInfo);
        } else {
            if (!callback2.a()) {
                String reason;
                // Without a recorded code the error message is the empty string.
                if (errorCode != null) reason = errorCode;
                else
                    reason = defaultReason;

                callback2.b(new Exception(reason));
            }
        }
    }

    private VideoInfo generateVideoInfoFromUrl(String
                                                       url, String referer) {
        z_2.a_2 request = new z_2.a_2();
        request.e(url);
        request.b("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.c.a("Referer", referer);
        try {
            y_2 call = (y_2) client.a(request.a());
            try (d0_2 response = call.b()) {
                // Records the HTTP status even on failure, so a non-2xx answer is reported as e.g.
                // "404".
                errorCode = String.valueOf(response.d);
                if (response.q()) {
                    return new VideoInfo(url, referer, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            String reason = null;
            if (e instanceof UnknownHostException) reason = "DNS";
            else if (e instanceof SocketTimeoutException) reason = "TimeOut";
            if (reason != null) errorCode = reason;
        }
        return null;
    }

    private VideoInfo generateVideoInfoFromExtract(String
                                                           url, String extractRegex, String referer) {
        Pattern extractPattern = Pattern.compile(extractRegex, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        try {
            HashSet<String> cookies = null;
            if (url.contains("netcine")) {
                cookies = getCookies("https://i.netcine.io/ip.php", referer);
                // Only logs the cookies; they are sent on the page request but not kept in the
                // result.
                if (cookies != null) for (String cookie : cookies) Log.e("Cookies", cookie);
            }

            f0_2 body = getBody(url, referer, cookies);
            if (body == null) return null;

            String html = n7.a_2.a(body.Y());
            Matcher matcher = extractPattern.matcher(html);
            ArrayList<String> arrayList = new ArrayList<>();
            while (matcher.find()) {
                int start = matcher.start(0);
                int end = matcher.end();
                String group = html.substring(start, end);
                arrayList.add(group);
            }
            if (arrayList.size() > 0) {
                // Only the first match is used; the scanned page URL becomes the referer.
                return new VideoInfo(arrayList.get(0), url, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            String reason = null;
            if (e instanceof UnknownHostException) reason = "DNS";
            else if (e instanceof SocketTimeoutException) reason = "TimeOut";
            if (reason != null) errorCode = reason;
        }
        return null;
    }

    private VideoInfo generateVideoInfoFromStreamTa(String url) {
        // Group 4, when present, is a count of leading characters to drop from group 2.
        Pattern videoPattern = Pattern.compile("document\\.getElementById\\('videooolink'\\).innerHTML = (.*?)\\('(.*?)'\\)(.*?\\((\\d)\\))?;", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        try {
            f0_2 body = getBody(url, null, null);
            if (body == null) return null;
            String html = n7.a_2.a(body.Y());
            Matcher matcher = videoPattern.matcher(html);
            if (matcher.find()) {
                int num = 0;
                if (matcher.group(3) != null) num = Integer.parseInt(matcher.group(4));
                String videoUrl = "https:" + matcher.group(1) + matcher.group(2).substring(num);
                videoUrl = videoUrl.replaceAll("[\\s'\"+]", "");
                return new VideoInfo(videoUrl, url, null);
            }
            // Status "404" here means the page loaded but the pattern did not match.
            errorCode = "404";
        } catch (IOException e) {
            e.printStackTrace();
            String reason = null;
            if (e instanceof UnknownHostException) reason = "DNS";
            else if (e instanceof SocketTimeoutException) reason = "TimeOut";
            if (reason != null) errorCode = reason;
        }
        return null;
    }

    private VideoInfo generateVideoInfoFromJson(String url) {
        try {
            // Rewrites ".../v/ID" to ".../api/source/ID" and posts with the original page as
            // referer.
            f0_2 response = postBody(url.replace("/v/", "/api/source/"), url);
            if (response == null) return null;
            org.json.JSONObject jsonObject = new org.json.JSONObject(response.Y());
            if (jsonObject.getBoolean("success")) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // Takes the first source entry; an empty array throws JSONException, which leaves
                // the HTTP status as the error code.
                jsonObject = dataArray.getJSONObject(0);
                String videoUrl = jsonObject.getString("file");
                return new VideoInfo(videoUrl, url, null);
            }

            // success is false.
            errorCode = "F404";
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            String reason = null;
            if (e instanceof UnknownHostException) reason = "DNS";
            else if (e instanceof SocketTimeoutException) reason = "TimeOut";
            if (reason != null) errorCode = reason;
        }
        return null;
    }

    private VideoInfo generateVideoInfoFromOrvio(String url) {
        Pattern r1 = Pattern.compile("redirectUrl = \"(.*?)\"", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Pattern r2 = Pattern.compile("hashLink = \"(.*?)\"", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Pattern r3 = Pattern.compile("qHd = (.*?);", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        try {
            f0_2 body = getBody(url, null, null);
            if (body == null) return null;
            String html = n7.a_2.a(body.Y());
            Matcher m = r1.matcher(html);
            Matcher hashR = r2.matcher(html);
            Matcher qHdR = r3.matcher(html);

            String redirectUrl = null;
            String hashLink = null;
            String hdParam = null;
            if (m.find()) {
                redirectUrl = m.group(1);
                if (hashR.find()) hashLink = hashR.group(1);
                // Any "qHd = ...;" in the page selects the "hd/" path segment, otherwise "sd/".
                hdParam = qHdR.find() ? "hd/" : "sd/";
            }

            // A redirect URL without a hash link yields no result.
            if (redirectUrl != null && hashLink != null) {
                String videoUrl = redirectUrl + hdParam + hashLink;
                return new VideoInfo(videoUrl, url, null);
            }

        } catch (IOException e) {
            e.printStackTrace();
            String reason = null;
            if (e instanceof UnknownHostException) reason = "DNS";
            else if (e instanceof SocketTimeoutException) reason = "TimeOut";
            if (reason != null) errorCode = reason;
        }

        return null;
    }

    private VideoInfo generateVideoInfoPH(String url) {
        // Greedy match without DOTALL: the capture runs to the last "\")" on the same line.
        Pattern r = Pattern.compile("atob\\(\"(.*)\"\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        try {
            f0_2 body = getBody(url, null, null);
            if (body == null) return null;
            String html = n7.a_2.a(body.Y());
            Matcher m = r.matcher(html);
            if (m.find()) {
                String response = new String(Base64.decode(m.group(1), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("status")) {
                    String domain = jsonObject.getString("domain");

                    // Gives the bare domain a scheme so the result is an absolute URL.
                    if (!domain.startsWith("https://")) domain = "https://" + domain;

                    return new VideoInfo(domain, url, null);
                }

                // "HYDR0" means the decoded payload reported failure; "HYDR1" means no encoded
                // payload was found.
                errorCode = "HYDR0";
                return null;
            }

            errorCode = "HYDR1";
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            String reason = null;
            if (e instanceof UnknownHostException) reason = "DNS";
            else if (e instanceof SocketTimeoutException) reason = "TimeOut";
            if (reason != null) errorCode = reason;
        }

        return null;
    }

    /**
     * Returns the open body; the caller must read it, since the response is closed here only when
     * it has no body.
     */
    private f0_2 getBody(String url, String referer, HashSet
            <String> cookies) {
        z_2.a_2 request = new z_2.a_2();
        request.c("GET", null);
        request.e(url);
        // Each cookie is added as its own "Cookie" header line.
        if (cookies != null) for (String cookie : cookies) request.c.a("Cookie", cookie);
        request.b("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.c.a("Referer", referer);
        z_2 request1 = request.a();
        y_2 call = (y_2) client.a(request1);
        d0_2 response = call.b();
        f0_2 body = response.h;
        errorCode = String.valueOf(response.d);
        if (body == null) {
            response.close();
            return null;
        }
        return body;
    }

    private f0_2 postBody(String url, String referer) {
        // Empty body with no media type; the endpoint needs only the POST and the referer.
        c0_2 requestBody = c0_2.c(null, new byte[0]);
        z_2.a_2 request = new z_2.a_2();
        request.c("POST", requestBody);
        request.e(url);
        request.b("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.c.a("Referer", referer);
        z_2 request1 = request.a();
        y_2 call = (y_2) client.a(request1);
        d0_2 response = call.b();
        f0_2 body = response.h;
        errorCode = String.valueOf(response.d);
        if (body == null) {
            response.close();
            return null;
        }
        return body;
    }

    private HashSet<String> getCookies(String url, String referer) {
        z_2.a_2 request = new z_2.a_2();
        request.c("GET", null);
        request.e(url);
        request.b("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.c.a("Referer", referer);
        y_2 call = (y_2) client.a(request.a());
        d0_2 response = call.b();
        f0_2 body = response.h;
        errorCode = String.valueOf(response.d);
        if (body == null) {
            response.close();
            return null;
        }

        HashSet<String> cookies = new HashSet<>();
        // Collects every Set-Cookie value; the body is left unread.
        if (!response.g.i("Set-Cookie").isEmpty()) cookies.addAll(response.g.i("Set-Cookie"));
        return cookies;
    }

    /**
     * Each call replaces the stored instance; a null builder gets default settings.
     */
    public static VideoExtractor init(w_2.b_2 builder) {
        if (builder == null) builder = new w_2.b_2();
        return instance = new VideoExtractor(builder);
    }

    public k_2<VideoInfo> getVideoInfo(final String url, final String referrer) {
        // Nothing is requested until the returned source is subscribed to.
        return new p6.a_2<>(emitter -> resolveVideoInfo(url, referrer, emitter));
    }
}
