/*
 * Forwards clicks from the category lists to the fragment: clicking a movie item opens that movie,
 * and clicking a genre item starts a search for that genre.
 */
package gx.usf.view.fragment;

import android.view.View;

import gx.usf.network.model.Movie;
import gx.usf.view.adapter.CategoryAdapter;
import gx.usf.view.adapter.MovieClickCallback;

public final class CategoryItemListener implements MovieClickCallback,
    CategoryAdapter.ClickListener {
  private final CategoriesFragment fragment;

  public CategoryItemListener(CategoriesFragment fragment1, int argCount) {
    this.fragment = fragment1;
  }

  @Override
  public void onItemClick(View view, Movie movie) {
    fragment.openMovie(view, movie);
  }

  @Override
  public void onItemClick(String genre) {
    fragment.searchGenre(genre);
  }
}
