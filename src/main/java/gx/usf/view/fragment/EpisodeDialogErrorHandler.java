package gx.usf.view.fragment;

import h6.b_2;

/**
 * The int argument is ignored; b() reports errors and run() confirms a sent report.
 */
public final class EpisodeDialogErrorHandler implements h6.a_2, b_2
{
    public final EpisodeDialogFragment owner;

    public EpisodeDialogErrorHandler(
            final EpisodeDialogFragment pOwner, final int unused) {
        owner = pOwner;
    }

    @Override
    public void b(final Object pValue) {
        EpisodeDialogFragment.onExtractError(owner, (Throwable) pValue);
    }

    @Override
    public void run() {
        EpisodeDialogFragment.onReportSent(owner);
    }
}
