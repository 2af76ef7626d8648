package gx.usf.view.fragment;

import gx.usf.NavGraphDirections;

public class EpisodeDialogFragmentDirections {
    private EpisodeDialogFragmentDirections() {
    }

    public static NavGraphDirections.OpenDetailAction openDetailAction(String type, String url) {
        return NavGraphDirections.openDetailAction(type, url);
    }

    public static NavGraphDirections.SearchAction searchAction() {
        return NavGraphDirections.searchAction();
    }
}
