/*
 * Supplies the search screen's navigation actions by delegating to the graph-wide
 * NavGraphDirections: one action returns to search, and one opens the detail screen with strUid
 * and moviePicture.
 */
package gx.usf.view.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gx.usf.NavGraphDirections;

public class SearchFragmentDirections {
  private SearchFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.SearchAction searchAction() {
    return NavGraphDirections.searchAction();
  }

  @NonNull
  public static NavGraphDirections.OpenDetailAction openDetailAction(@Nullable String strUid, @Nullable String moviePicture) {
    return NavGraphDirections.openDetailAction(strUid, moviePicture);
  }
}
