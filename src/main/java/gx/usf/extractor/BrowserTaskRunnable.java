package gx.usf.extractor;

/**
 * Posts one of two deferred actions, chosen by which constructor was used; kind 0 goes to the
 * nested helper.
 */
public final class BrowserTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public BrowserTaskRunnable(BrowserVideoExtractor$2 target) {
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
            BrowserVideoExtractor$2.c((BrowserVideoExtractor$2) this.target);
            break;
            default:
            BrowserVideoExtractor.a((BrowserVideoExtractor) this.target);
            break;
        }
}
}
