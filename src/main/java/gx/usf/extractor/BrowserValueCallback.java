/*
 * Routes a WebView result to one of two static handlers on BrowserVideoExtractor, chosen by the
 * kind that the constructor used set. The stored argument is passed along unchanged with the
 * received value.
 */
package gx.usf.extractor;

import android.webkit.ValueCallback;

import java.util.regex.Pattern;

/**
 * One callback class for two JavaScript results: kind 0 forwards a referer and value, any other
 * kind forwards a match pattern and value.
 */
public final class BrowserValueCallback implements ValueCallback {
    public final int kind;
    public final Object argument;
    public final Object target;
    public BrowserValueCallback(BrowserVideoExtractor.PageClient target, String argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }
    public BrowserValueCallback(BrowserVideoExtractor target, Pattern argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void onReceiveValue(Object value) {
        switch (this.kind) {
            case 0:
            BrowserVideoExtractor.callOnVideoSource((BrowserVideoExtractor.PageClient) this.target, (String) this.argument, (String) value);
            break;
            default:
            BrowserVideoExtractor.callOnPageResult((BrowserVideoExtractor) this.target, (Pattern) this.argument, (String) value);
            break;
        }
}
}
