/*
 * Acts as both an extractor UrlResponse and an RxJava Consumer for two owners: an EpisodesSection
 * with an item holder, or a DetailFragment with a type string. Because owner and data are held as
 * Object and cast back in the callbacks, the constructor used decides which casts succeed.
 */
package gx.usf.view.fragment;

import gx.usf.extractor.BrowserVideoExtractor;
import gx.usf.extractor.VideoInfo;
import gx.usf.network.model.Episode;

import io.reactivex.functions.Consumer;

public final class DetailVideoResponseHandler implements BrowserVideoExtractor.UrlResponse, Consumer
{
    /**
     * Typed Object so one field fits either owner; accept() and onFound() cast it back.
     */
    public final Object owner;
    public final Object data;
    public final int kind;

    /**
     * Always kind 2, so accept() takes the default branch and highlights the episode item.
     */
    public DetailVideoResponseHandler(final EpisodesFragment.EpisodesSection pSection, final EpisodesFragment.EpisodesSection.ItemViewHolder pHolder) {
        kind = 2;
        owner = pSection;
        data = pHolder;
    }

    /**
     * Kind 1 here routes accept() to direct extraction; any other kind would wrongly cast owner to
     * EpisodesSection.
     */
    public DetailVideoResponseHandler(final DetailFragment pOwner, final String pType, final int pKind) {
        kind = pKind;
        owner = pOwner;
        data = pType;
    }

    @Override
    public void accept(final Object pValue) {
        switch (kind) {
            case 1:
                DetailFragment.callOnDirectVideoExtracted((DetailFragment) owner, (String) data, (VideoInfo) pValue);
                break;
            // pValue must be an Episode here.
            default:
                ((EpisodesFragment.EpisodesSection) owner).highlightItem(
                        (EpisodesFragment.EpisodesSection.ItemViewHolder) data, (Episode) pValue);
        }
    }

    @Override
    public void onFound(final VideoInfo pInfo) {
        // Ignores kind and casts owner to DetailFragment and data to String. This fits only the
        // second constructor; on a section instance the cast throws ClassCastException.
        DetailFragment.callOnVideoExtracted((DetailFragment) owner, (String) data, pInfo);
    }
}
