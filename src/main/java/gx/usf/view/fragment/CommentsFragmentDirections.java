package gx.usf.view.fragment;

import gx.usf.NavGraphDirections;

public class CommentsFragmentDirections {

    public static NavGraphDirections.OpenDetailAction openDetailAction(String strUid, String strName) {
        return NavGraphDirections.openDetailAction(strUid, strName);
    }

    public static NavGraphDirections.SearchAction searchAction() {
        return NavGraphDirections.searchAction();
    }

    private CommentsFragmentDirections() {
    }
}
