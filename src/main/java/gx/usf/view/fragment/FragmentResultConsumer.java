package gx.usf.view.fragment;

import gx.usf.network.model.Comment;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Shared result callback for two fragments; the constructor used fixes kind, so owner's runtime
 * type always matches the cast in accept().
 */
public final class FragmentResultConsumer implements Consumer
{
    public final int kind;
    public final Object owner;
    public final int position;

    public FragmentResultConsumer(final CommentsFragment pOwner, final int pPos) {
        this.owner = pOwner;
        this.position = pPos;
        this.kind = 0;
    }

    public FragmentResultConsumer(final FavoritesFragment pOwner, final int pPos) {
        this.owner = pOwner;
        this.position = pPos;
        this.kind = 1;
    }

    @Override
    public final void accept(final Object pValue) {
        switch (kind) {
            case 0:
                ((CommentsFragment) owner).deleteComment(position, (Comment) pValue);
                break;
            // Kind 1 only comes from the FavoritesFragment constructor, so the value must be a
            // List.
            default:
                ((FavoritesFragment) owner).applyFavorites(position, (List) pValue);
                break;
        }
    }
}
