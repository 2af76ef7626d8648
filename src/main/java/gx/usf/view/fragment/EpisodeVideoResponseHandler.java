/*
 * Ties one URL to an EpisodeDialogFragment for two paths of video results. onFound forwards an
 * extractor's VideoInfo to onVideoExtracted, and accept() passes an RxJava value to onVideoReady.
 * The int constructor argument is not stored.
 */
package gx.usf.view.fragment;

import gx.usf.extractor.BrowserVideoExtractor;
import gx.usf.extractor.VideoInfo;

import io.reactivex.functions.Consumer;

public final class EpisodeVideoResponseHandler implements BrowserVideoExtractor.UrlResponse, Consumer
{
    public final EpisodeDialogFragment owner;
    public final String url;

    public EpisodeVideoResponseHandler(
            final EpisodeDialogFragment pOwner, final String pUrl, final int unused) {
        owner = pOwner;
        url = pUrl;
    }

    @Override
    public void accept(final Object pValue) {
        // Any value that is not a VideoInfo throws ClassCastException here.
        EpisodeDialogFragment.onVideoReady(owner, url, (VideoInfo) pValue);
    }

    @Override
    public void onFound(final VideoInfo pInfo) {
        EpisodeDialogFragment.onVideoExtracted(owner, url, pInfo);
    }
}
