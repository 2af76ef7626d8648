package gx.usf.view.fragment;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The int argument is ignored; accept() reports errors and run() confirms a sent report.
 */
public final class EpisodeDialogErrorHandler implements Action, Consumer
{
    public final EpisodeDialogFragment owner;

    public EpisodeDialogErrorHandler(
            final EpisodeDialogFragment pOwner, final int unused) {
        owner = pOwner;
    }

    @Override
    public void accept(final Object pValue) {
        EpisodeDialogFragment.onExtractError(owner, (Throwable) pValue);
    }

    @Override
    public void run() {
        EpisodeDialogFragment.onReportSent(owner);
    }
}
