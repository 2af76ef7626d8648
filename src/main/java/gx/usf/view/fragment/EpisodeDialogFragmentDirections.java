package gx.usf.view.fragment;

import gx.usf.NavGraphDirections;

public class EpisodeDialogFragmentDirections {
    private EpisodeDialogFragmentDirections() {
    }

    public static NavGraphDirections.OpenDetailAction openDetailAction(String strUid, String moviePicture) {
        return NavGraphDirections.openDetailAction(strUid, moviePicture);
    }

    public static NavGraphDirections.SearchAction searchAction() {
        return NavGraphDirections.searchAction();
    }
}
