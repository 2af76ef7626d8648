/*
 * Gives this screen the two navigation actions shared across the app, search and open detail, each
 * returned unchanged from NavGraphDirections; the private constructor prevents instances.
 */
package gx.usf.view.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gx.usf.NavGraphDirections;

public class FavoritesFragmentDirections {
  private FavoritesFragmentDirections() {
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
