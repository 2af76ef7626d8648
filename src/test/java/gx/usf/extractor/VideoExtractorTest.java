/*
 * Checks that VideoExtractor turns a page link or a direct media link into a VideoInfo, and that
 * failures come back as error messages. Each test runs against its own BackendServer, started
 * before the test and stopped after it.
 */
package gx.usf.extractor;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import io.reactivex.observers.TestObserver;

/** Stream resolution: VideoExtractor against the backend stand-in's video pages. */
@RunWith(RobolectricTestRunner.class)
public class VideoExtractorTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private TestObserver<VideoInfo> resolve(String url, String referer) {
        // Blocks for up to 60 seconds until the extractor's observable ends, so each test asserts
        // on a finished result; values().get(0) then takes the first emitted VideoInfo.
        return VideoExtractor.init(null).getVideoInfo(url, referer).test().awaitDone(60, TimeUnit.SECONDS);
    }

    @Test
    public void taggedPageAndPlainUrlResolveToTheStream() {
        String page = backend.url() + "v/ok.html", mp4 = backend.url() + "v/ok.mp4";
        // url#: the .mp4 linked in the page, with the page as referer.
        VideoInfo fromPage = resolve("url#" + page, null).assertNoErrors().values().get(0);
        assertEquals(mp4, fromPage.getUrl());
        assertEquals(page, fromPage.getReferer());
        // A plain URL that answers 200 is taken as is, with the caller's referer.
        VideoInfo plain = resolve(mp4, backend.url()).assertNoErrors().values().get(0);
        assertEquals(mp4, plain.getUrl());
        assertEquals(backend.url(), plain.getReferer());
    }

    @Test
    public void failuresCarryTheHttpStatusOrDns() {
        // A missing page and a missing file both fail with the bare status code as the message. A
        // host under the reserved .invalid domain can never resolve, so its lookup failure comes
        // back as "DNS".
        resolve("url#" + backend.url() + "v/gone.html", null).assertError(e -> "404".equals(e.getMessage()));
        resolve(backend.url() + "v/gone.mp4", null).assertError(e -> "404".equals(e.getMessage()));
        resolve("url#http://video.invalid/page.html", null).assertError(e -> "DNS".equals(e.getMessage()));
    }
}
