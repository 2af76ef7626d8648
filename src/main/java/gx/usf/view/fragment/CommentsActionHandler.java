/*
 * Adapts one CommentsFragment to the RxJava Action and Consumer interfaces and to PopupMenu's
 * item-click callback, so a single object can be passed wherever any of these is expected.
 */
package gx.usf.view.fragment;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import gx.usf.network.model.Comment;
import gx.usf.network.model.User;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Each instance forwards to one CommentsFragment callback; kind picks the target in accept(), while the
 * menu and run() callbacks ignore kind.
 */
public final class CommentsActionHandler implements Action, PopupMenu.OnMenuItemClickListener, Consumer
{
    public final CommentsFragment owner;
    public final int kind;

    public CommentsActionHandler(final CommentsFragment pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public void accept(final Object pValue) {
        switch (kind) {
            case 2:
                owner.addComment((Comment) pValue);
                break;
            // Every kind except 2 lands here, so the value must be a User or the cast throws
            // ClassCastException.
            default:
                owner.assignUser((User) pValue);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem pItem) {
        // PopupMenu treats the returned boolean as whether the click was consumed.
        return owner.toggleOrder(pItem);
    }

    @Override
    public void run() {
        owner.logout();
    }
}
