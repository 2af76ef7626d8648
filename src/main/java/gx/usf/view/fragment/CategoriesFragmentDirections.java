/*
 * Static navigation shortcuts for the categories screen, each forwarding to the matching global
 * action in NavGraphDirections; the private constructor prevents instantiation.
 */
package gx.usf.view.fragment;

import androidx.annotation.NonNull;

import gx.usf.NavGraphDirections;

public class CategoriesFragmentDirections {
  private CategoriesFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.OpenDetailAction openDetailAction(String strUid, String moviePicture) {
    return NavGraphDirections.openDetailAction(strUid, moviePicture);
  }

  @NonNull
  public static NavGraphDirections.SearchAction searchAction() {
    return NavGraphDirections.searchAction();
  }
}
