/*
 * Bundles two deferred actions in one Runnable. Kind 0 polls a page client and kind 1 fires the
 * extractor's timeout, each through a static helper on BrowserVideoExtractor.
 */
package gx.usf.extractor;

public final class BrowserTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public BrowserTaskRunnable(BrowserVideoExtractor.PageClient target) {
        this.kind = 0;
        this.target = target;
    }
    public BrowserTaskRunnable(BrowserVideoExtractor target) {
        this.kind = 1;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            BrowserVideoExtractor.callPoll((BrowserVideoExtractor.PageClient) this.target);
            break;
            // Any kind other than 0 casts the target to BrowserVideoExtractor, which only the
            // second constructor supplies.
            default:
            BrowserVideoExtractor.callOnTimeout((BrowserVideoExtractor) this.target);
            break;
        }
}
}
