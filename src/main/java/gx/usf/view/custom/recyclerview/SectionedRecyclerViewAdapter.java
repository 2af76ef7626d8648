/*
 * Flattens a list of sections into one RecyclerView: each section occupies its header row followed
 * by its content rows, in the order the sections were added. Every positional lookup walks the
 * sections from the start and sums getSectionItemsTotal, so a change in a section's count is
 * picked up on the next call. View types encode the section index and whether the row is a header,
 * which lets onCreateViewHolder find the section that inflates and builds the holder.
 */
package gx.usf.view.custom.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its sections one after another, each as its header followed by its items. View types are
 * two per section (header, item), so every section inflates and binds its own rows.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Type = section index * 2, plus 0 for a header or 1 for an item. For example, item rows of
     * the section at index 2 have type 5, decoded as 5 / 2 = 2 and 5 % 2 = 1.
     */
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    /**
     * Position of the section's header row, counting every row of the sections before it.
     */
    public int getHeaderPositionInAdapter(Section section) {
        int position = 0;
        for (Section current : sections) {
            // Sections are matched by identity; a section that was never added makes the method
            // throw.
            if (current == section) {
                return position;
            }
            position += current.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Invalid section");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int total = sections.get(i).getSectionItemsTotal();
            // With sections of 3 and 5 rows, position 4 is past the first section (start 3) and
            // below 8. It is not that section's first row, so its type is 1 * 2 + 1 = 3.
            if (position < start + total) {
                return i * VIEW_TYPES_PER_SECTION + (position == start ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / VIEW_TYPES_PER_SECTION);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPES_PER_SECTION == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int total = section.getSectionItemsTotal();
            // This is the same walk as getItemViewType. In that example, position 4 binds item 4 -
            // 3 - 1 = 0 of the second section.
            if (position < start + total) {
                if (position == start) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    // Item positions inside the section start at 0 right after the header.
                    section.onBindItemViewHolder(holder, position - start - 1);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }
}
