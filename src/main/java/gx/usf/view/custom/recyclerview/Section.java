package gx.usf.view.custom.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import gx.usf.R;

/**
 * A block of the list made of a header row followed by its item rows. The section tells how many
 * items it shows and makes and binds their view holders; SectionedRecyclerViewAdapter lays the
 * sections out one after another.
 */
public abstract class Section {

    private final int headerResourceId;
    private final int itemResourceId;

    /**
     * The section brings its own layouts: a season header and an episode row.
     */
    public Section() {
        // Every section uses these two layouts, so all sections show season headers and episode
        // rows.
        this.headerResourceId = R.layout.item_season_header;
        this.itemResourceId = R.layout.item_episode;
    }

    int getHeaderResourceId() {
        return headerResourceId;
    }

    int getItemResourceId() {
        return itemResourceId;
    }

    /**
     * Rows this section takes in the adapter: the header plus the items it currently shows.
     */
    int getSectionItemsTotal() {
        // The header always takes a row, so a section with no items still takes 1 row.
        return getContentItemsTotal() + 1;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    /**
     * position counts the section's items from 0, not adapter positions.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
