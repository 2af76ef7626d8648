/*
 * Lets one click listener type serve three screens. The constructor used fixes both a kind code
 * and its target, and onClick casts the target back by kind. Kind 0 opens the comments options
 * menu, kind 1 toggles an episodes section, and kind 2 toggles the search parameters panel.
 */
package gx.usf.view.fragment;

import android.view.View;

public final class DispatchClickListener implements View.OnClickListener {
    private final int kind;

  private final Object target;

  public DispatchClickListener(CommentsFragment commentsFragment) {
    this.kind = 0;
    this.target = commentsFragment;
  }

  public DispatchClickListener(EpisodesFragment.EpisodesSection episodesSection) {
    this.kind = 1;
    this.target = episodesSection;
  }

  public DispatchClickListener(SearchFragment searchFragment) {
    this.kind = 2;
    this.target = searchFragment;
  }

  @Override
  public final void onClick(View view) {
    // Each constructor sets kind and target together, so the cast chosen here always matches the
    // type of the stored object.
    switch(kind) {
      case 0: ((CommentsFragment) target).showOptionsMenu(view); return;
      case 1: ((EpisodesFragment.EpisodesSection) target).toggleExpanded(view); return;
      default: SearchFragment.onEndIconClick((SearchFragment) target, view); return;
    }
  }
}
