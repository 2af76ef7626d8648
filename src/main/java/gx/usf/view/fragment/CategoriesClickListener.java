/*
 * Routes a click to the owning categories fragment: kind 0 starts the series search, and every
 * other kind value starts the movie search.
 */
package gx.usf.view.fragment;

import android.view.View;

public final class CategoriesClickListener implements View.OnClickListener {
    private final int kind;

  private final CategoriesFragment fragment;

  public CategoriesClickListener(CategoriesFragment fragment1,
      int kind) {
    this.kind = kind;
    this.fragment = fragment1;
  }

  @Override
  public final void onClick(View view) {
    switch(kind) {
      case 0: fragment.searchSeries(view); return;
      default: fragment.searchMovies(view); return;
    }
  }
}
