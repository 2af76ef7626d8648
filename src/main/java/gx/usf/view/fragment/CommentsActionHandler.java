package gx.usf.view.fragment;

import android.view.MenuItem;

import androidx.appcompat.widget.o0_2;

import gx.usf.network.model.Comment;
import gx.usf.network.model.User;

import h6.b_2;

/**
 * Each instance forwards to one CommentsFragment callback; kind picks the target in b(), while the
 * menu and run() callbacks ignore kind.
 */
public final class CommentsActionHandler implements h6.a_2, o0_2.a_2, b_2
{
    public final CommentsFragment owner;
    public final int kind;

    public CommentsActionHandler(final CommentsFragment pOwner, final int pKind) {
        kind = pKind;
        owner = pOwner;
    }

    @Override
    public void b(final Object pValue) {
        switch (kind) {
            case 2:
                CommentsFragment.addSentComment(owner, (Comment) pValue);
                break;
            // Any kind other than 2 treats the value as a User, so a Comment sent here fails the
            // cast.
            default:
                CommentsFragment.updateUser(owner, (User) pValue);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(final MenuItem pItem) {
        return CommentsFragment.onSortItemClick(owner, pItem);
    }

    @Override
    public void run() {
        CommentsFragment.onLogout(owner);
    }
}
