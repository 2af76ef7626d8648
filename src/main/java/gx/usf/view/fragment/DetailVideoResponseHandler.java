package gx.usf.view.fragment;

import gx.usf.extractor.BrowserVideoExtractor;
import gx.usf.extractor.VideoInfo;

import io.reactivex.functions.Consumer;

/**
 * owner and data are typed Object; kind records which callback the fragment built it for.
 */
public final class DetailVideoResponseHandler implements BrowserVideoExtractor.UrlResponse, Consumer
{
    public final Object owner;
    public final Object data;
    public final int kind;

    /**
     * Kind 1 here routes accept() to direct extraction.
     */
    public DetailVideoResponseHandler(final DetailFragment pOwner, final String pDataUrl, final int pKind) {
        kind = pKind;
        owner = pOwner;
        data = pDataUrl;
    }

    @Override
    public void accept(final Object pValue) {
        switch (kind) {
            case 1:
                DetailFragment.callOnDirectVideoExtracted((DetailFragment) owner, (String) data, (VideoInfo) pValue);
                break;
        }
    }

    /**
     * Assumes the DetailFragment constructor.
     */
    @Override
    public void onFound(final VideoInfo pInfo) {
        DetailFragment.callOnVideoExtracted((DetailFragment) owner, (String) data, pInfo);
    }
}
