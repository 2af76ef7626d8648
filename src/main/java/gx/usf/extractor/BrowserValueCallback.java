package gx.usf.extractor;

import android.webkit.ValueCallback;

import java.util.regex.Pattern;

/**
 * One callback class for two JavaScript results: kind 0 forwards a string key and value, any other
 * kind forwards a match pattern and value.
 */
public final class BrowserValueCallback implements ValueCallback {
    public final int kind;
    public final Object argument;
    public final Object target;
    /**
     * Note the swap: the first argument is stored as target and the second as argument.
     */
    public BrowserValueCallback(BrowserVideoExtractor.PageClient argument, String target) {
        this.kind = 0;
        this.target = argument;
        this.argument = target;
    }
    public BrowserValueCallback(BrowserVideoExtractor argument, Pattern target) {
        this.kind = 1;
        this.target = argument;
        this.argument = target;
    }
    @Override
    public final void onReceiveValue(Object p1) {
        switch (this.kind) {
            case 0:
            // The received value is cast to String, so the evaluated script must return a string
            // or null.
            BrowserVideoExtractor.callOnVideoSource((BrowserVideoExtractor.PageClient) this.target, (String) this.argument, (String) p1);
            break;
            default:
            BrowserVideoExtractor.callOnPageResult((BrowserVideoExtractor) this.target, (Pattern) this.argument, (String) p1);
            break;
        }
}
}
