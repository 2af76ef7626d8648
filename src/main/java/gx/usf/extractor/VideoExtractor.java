/*
 * Turns a page or link into a playable VideoInfo by choosing a resolution strategy from the URL's
 * prefix tag or host, fetching with OkHttp, and mining the reply with regexes, JSON or Base64.
 * getVideoInfo wraps the work in an RxJava Single, so nothing runs until subscription and the
 * blocking calls run on whatever scheduler the subscriber picks. All strategies share the
 * errorCode field: each request overwrites it with the HTTP status, and DNS or timeout failures or
 * strategy codes replace it. Whatever was written last becomes the error message when no VideoInfo
 * results. The constructor is private, so instances come from init.
 */
package gx.usf.extractor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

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

import org.apache.commons.text.StringEscapeUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("ALL")
public class VideoExtractor {
    /**
     * Sent on every request, so hosts see a desktop browser.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36";
    /**
     * Group 4 captures .mp4 or .m3u8. The characters before the extension exclude '?', so the
     * extension must come before any query string, which may then follow it.
     */
    private final String urlRegex = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@^=%&:/*~+#-]*(\\.mp4|\\.m3u8)[\\w@?^=%&/~+.:#-]*)";
    /**
     * The host group is one label followed by .googlevideo, so any later domain part and the path
     * fall into the optional third group. The final character cannot be a dot, comma or similar.
     */
    private final String bloggerREGEX = "(http|https)://([\\w_-]+(?:(?:\\.googlevideo)+))([\\w.,@?^=%&:/*~+#-]*[\\w@?^=%&/~+#-])?";
    /**
     * Needs BAIXO.mp4 in the path and at least one character after it. The pattern is compiled
     * case-insensitive, so lower-case forms match too.
     */
    private final String netcineREGEX = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@^=%&:/*~+#-]*(BAIXO\\.mp4)[\\w@?^=%&/~+.:#-]+)";
    /**
     * The lookahead rejects paths starting with stream right after the host. The match ends at a
     * .mp4 and never includes a query string.
     */
    private final String solidREGEX = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))/(?!stream)([\\w.,@^=%&:/*~+#-]*\\.mp4)";
    private final String mstreamREGEX = "(http|https)://([\\w_-]+(?:(?:\\.[\\w_-]+)+))([\\w.,@^=%&:/*~+#-]*snapshot\\.jpg)";
    private static VideoExtractor instance;
    private final OkHttpClient client;
    /**
     * Starts null and is only overwritten, never cleared, so a value can carry over from one call
     * into the next.
     */
    private String errorCode;

    /**
     * Sets two-minute connect, read and write timeouts on the caller's builder itself before
     * building, so the builder given to init is changed too.
     */
    private VideoExtractor(OkHttpClient.Builder builder) {
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);
        this.client = builder.build();
        errorCode = null;
    }

    /**
     * Branches are tested top to bottom and the first match wins. The second branch also accepts
     * untagged URLs that contain the string it tests, and anything unmatched is probed directly.
     * Tags are removed with replace, which strips every occurrence, not only the leading one.
     */
    private void resolveVideoInfo(String url, String referer, SingleEmitter<VideoInfo> callback) {
        VideoInfo videoInfo;
        String defaultReason = "";
        if (url.startsWith("url#")) {
            if (url.startsWith("url#")) url = url.replace("url#", "");
            videoInfo = generateVideoInfoFromExtract(url, urlRegex, null);
        } else if (url.startsWith("blogger#") || url.contains("blogger.com/video.g")) {
            if (url.startsWith("blogger#")) url = url.replace("blogger#", "");

            videoInfo = generateVideoInfoFromExtract(url, bloggerREGEX, null);
        } else if ((url.contains("netcine") || url.contains("micetop")) && !url.endsWith(".mp4")) {
            Uri uri = Uri.parse(url);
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
        // Disposed emitters are skipped, so a result that arrives after unsubscription is dropped.
        if (videoInfo != null) {
            if (!callback.isDisposed()) callback.onSuccess(videoInfo);
        } else {
            if (!callback.isDisposed()) {
                String reason;
                if (errorCode != null) reason = errorCode;
                else
                    reason = defaultReason;

                callback.onError(new Exception(reason));
            }
        }
    }

    /**
     * Probes the URL itself with a GET. A 2xx reply accepts it unchanged as the video URL with the
     * given referer; any other status returns null, leaving that status in errorCode.
     * Try-with-resources closes the response because only the status is needed.
     */
    private VideoInfo generateVideoInfoFromUrl(String
                                                       url, String referer) {
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.header("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.addHeader("Referer", referer);
        try {
            Call call = client.newCall(request.build());
            try (Response response = call.execute()) {
                errorCode = String.valueOf(response.code());
                if (response.isSuccessful()) {
                    return new VideoInfo(url, referer, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            String reason = null;
            // Only unknown-host and socket-timeout failures get a named reason. Other IOExceptions
            // leave errorCode at whatever the last request wrote. The same handling repeats in
            // each strategy.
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
            // For this host, cookies are fetched first from a fixed endpoint. Each full Set-Cookie
            // value, attributes included, is then sent back as its own Cookie header on the page
            // request.
            if (url.contains("netcine")) {
                cookies = getCookies("https://i.netcine.io/ip.php", referer);
                if (cookies != null) for (String cookie : cookies) Log.e("Cookies", cookie);
            }

            ResponseBody body = getBody(url, referer, cookies);
            if (body == null) return null;

            String html = StringEscapeUtils.unescapeJava(body.string());
            Matcher matcher = extractPattern.matcher(html);
            ArrayList<String> arrayList = new ArrayList<>();
            // Matches are gathered in page order and only index 0 is returned, so the earliest URL
            // in the page wins.
            while (matcher.find()) {
                int start = matcher.start(0);
                int end = matcher.end();
                String group = html.substring(start, end);
                arrayList.add(group);
            }
            if (arrayList.size() > 0) {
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
        Pattern videoPattern = Pattern.compile("document\\.getElementById\\('videooolink'\\).innerHTML = (.*?)\\('(.*?)'\\)(.*?\\((\\d)\\))?;", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        try {
            ResponseBody body = getBody(url, null, null);
            if (body == null) return null;
            String html = StringEscapeUtils.unescapeJava(body.string());
            Matcher matcher = videoPattern.matcher(html);
            if (matcher.find()) {
                int skipCount = 0;
                // Group 3 is the whole optional tail and group 4 its single digit, so from 0 to 9
                // leading characters can be dropped.
                if (matcher.group(3) != null) skipCount = Integer.parseInt(matcher.group(4));
                String videoUrl = "https:" + matcher.group(1) + matcher.group(2).substring(skipCount);
                videoUrl = videoUrl.replaceAll("[\\s'\"+]", "");
                return new VideoInfo(videoUrl, url, null);
            }
            // A readable page without the pattern is reported as 404, whatever its actual status
            // was.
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
            ResponseBody response = postBody(url.replace("/v/", "/api/source/"), url);
            if (response == null) return null;
            JSONObject jsonObject = new JSONObject(response.string());
            // A missing success key, an empty data array or an absent file key throws
            // JSONException, which is caught below without a named reason.
            if (jsonObject.getBoolean("success")) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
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
            ResponseBody body = getBody(url, null, null);
            if (body == null) return null;
            String html = StringEscapeUtils.unescapeJava(body.string());
            Matcher m = r1.matcher(html);
            Matcher hashR = r2.matcher(html);
            Matcher qHdR = r3.matcher(html);

            String redirectUrl = null;
            String hashLink = null;
            String hdParam = null;
            // hashLink and qHd are looked for only once redirectUrl is found. Each matcher scans
            // the whole page, so their order in the page does not matter, and qHd's assigned value
            // is ignored.
            if (m.find()) {
                redirectUrl = m.group(1);
                if (hashR.find()) hashLink = hashR.group(1);
                hdParam = qHdR.find() ? "hd/" : "sd/";
            }

            // Both strings are required; otherwise null is returned, with errorCode still holding
            // the page's HTTP status.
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
        Pattern r = Pattern.compile("atob\\(\"(.*)\"\\)", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        try {
            ResponseBody body = getBody(url, null, null);
            if (body == null) return null;
            String html = StringEscapeUtils.unescapeJava(body.string());
            Matcher m = r.matcher(html);
            if (m.find()) {
                String response = new String(Base64.decode(m.group(1), Base64.DEFAULT));
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("status")) {
                    String domain = jsonObject.getString("domain");

                    if (!domain.startsWith("https://")) domain = "https://" + domain;

                    return new VideoInfo(domain, url, null);
                }

                // HYDR0 marks a decoded payload whose status is false; HYDR1 below marks a page
                // with no atob call.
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
     * Non-2xx replies are not rejected; their body is returned too, and the status lands in
     * errorCode either way. The caller reads the body with string(), which closes it. The response
     * is closed here only when there is no body.
     */
    private ResponseBody getBody(String url, String referer, HashSet
            <String> cookies) throws IOException {
        Request.Builder request = new Request.Builder();
        request.get();
        request.url(url);
        if (cookies != null) for (String cookie : cookies) request.addHeader("Cookie", cookie);
        request.header("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.addHeader("Referer", referer);
        Call call = client.newCall(request.build());
        Response response = call.execute();
        ResponseBody body = response.body();
        errorCode = String.valueOf(response.code());
        if (body == null) {
            response.close();
            return null;
        }
        return body;
    }

    /**
     * Works like getBody, but POSTs a zero-length body with no content type and sends no cookies.
     */
    private ResponseBody postBody(String url, String referer) throws IOException {
        RequestBody requestBody = RequestBody.create(null, new byte[0]);
        Request.Builder request = new Request.Builder();
        request.post(requestBody);
        request.url(url);
        request.header("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.addHeader("Referer", referer);
        Call call = client.newCall(request.build());
        Response response = call.execute();
        ResponseBody body = response.body();
        errorCode = String.valueOf(response.code());
        if (body == null) {
            response.close();
            return null;
        }
        return body;
    }

    /**
     * Keeps only the Set-Cookie values. Returns an empty set when the reply sets none, and null
     * when there is no body.
     */
    private HashSet<String> getCookies(String url, String referer) throws IOException {
        Request.Builder request = new Request.Builder();
        request.get();
        request.url(url);
        request.header("User-Agent", USER_AGENT);
        if (!TextUtils.isEmpty(referer)) request.addHeader("Referer", referer);
        Call call = client.newCall(request.build());
        Response response = call.execute();
        ResponseBody body = response.body();
        errorCode = String.valueOf(response.code());
        if (body == null) {
            response.close();
            return null;
        }

        HashSet<String> cookies = new HashSet<>();
        if (!response.headers("Set-Cookie").isEmpty()) cookies.addAll(response.headers("Set-Cookie"));
        return cookies;
    }

    /**
     * A null builder is replaced by a default one. Each call builds a fresh instance and stores it
     * in the static field, replacing the previous one.
     */
    public static VideoExtractor init(OkHttpClient.Builder builder) {
        if (builder == null) builder = new OkHttpClient.Builder();
        return instance = new VideoExtractor(builder);
    }

    /**
     * Resolution starts anew on each subscription, so subscribing twice sends the requests twice.
     * A failure arrives as an Exception whose message is the errorCode.
     */
    public Single<VideoInfo> getVideoInfo(final String url, final String referrer) {
        return Single.create(emitter -> resolveVideoInfo(url, referrer, emitter));
    }
}
