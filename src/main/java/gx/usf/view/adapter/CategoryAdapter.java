/*
 * Shows a list of category strings as chips in a RecyclerView, each outlined with one color
 * resource, and passes the tapped category's text to a ClickListener. onCreateViewHolder inflates
 * the chip layout, onBindViewHolder sets its text, stroke color and click handler, and setList
 * swaps in new items and redraws every row.
 */
package gx.usf.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import gx.usf.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.AdapterViewHolder> {
    private Context mContext;
    /**
     * Color resource id handed to setChipStrokeColorResource, not a color value.
     */
    private int mColor;
    private List<String> mList;
    private ClickListener mListener;

    public CategoryAdapter(Context context, List<String> list, int color, ClickListener listener) {
        mContext = context;
        mList = list;
        mColor = color;
        mListener = listener;
    }

    /**
     * With no listener a tap does nothing; the tapped view is not used.
     */
    private void handleCategoryClick(String item, View view) {
        if (mListener != null) mListener.onItemClick(item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        String item = mList.get(position);
        holder.category.setText(item);
        holder.category.setChipStrokeColorResource(mColor);
        // Each bind sets a new listener that captures this row's text, so a recycled chip reports
        // its current category.
        holder.category.setOnClickListener(view -> handleCategoryClick(item, view));
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_category, parent, false);
        return new AdapterViewHolder(view);
    }

    /**
     * Replaces the contents of the current list, and changes the caller's list object in
     * place.
     */
    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        // The new contents may differ in any way, so every row is redrawn.
        notifyDataSetChanged();
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        private Chip category;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            // The root of item_category must be a Chip, or this cast throws ClassCastException.
            category = (Chip) itemView;
        }
    }

    public interface ClickListener {
        void onItemClick(String category);
    }
}
