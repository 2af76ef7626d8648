/*
 * Binds Movie objects to data-bound item_movie cells sized for a horizontal strip, with a cell
 * width that depends on screen orientation. The width is computed once in the constructor and set
 * on every cell in onCreateViewHolder, so a configuration change takes effect only when a new
 * adapter is built. Binding wraps each movie in an ItemViewModel, and taps reach the
 * MovieClickCallback, which setOnItemClickListener can replace.
 */
package gx.usf.view.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import gx.usf.R;
import gx.usf.databinding.ItemMovieBinding;
import gx.usf.network.model.Movie;
import gx.usf.view.viewmodel.ItemViewModel;

import java.util.List;

public class MovieHorizontalAdapter extends RecyclerView.Adapter<MovieHorizontalAdapter.AdapterViewHolder> {

    private Context mContext;
    private MovieClickCallback mListener;
    public int width;
    public float scale;
    private List<Movie> mList;

    public MovieHorizontalAdapter(Context context, List<Movie> list, MovieClickCallback listener) {
        mContext = context;
        mList = list;
        mListener = listener;
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Portrait fits about 3.5 cells and landscape about 4.25. A 1080-pixel portrait screen
        // gives 308 pixels per cell, and a 1920-pixel landscape one gives 451.
        width = (int) (mContext.getResources().getDisplayMetrics().widthPixels / (orientation == Configuration.ORIENTATION_PORTRAIT ? 3.5f : 4.25f));
    }

    private void notifyMovieClicked(Movie movie, View view) {
        if (mListener != null) {
            mListener.onItemClick(view, movie);
        }
    }

    public void clearList() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which lets setList adopt a list later.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {

        Movie movie = mList.get(position);

        ItemViewModel itemViewModel = new ItemViewModel(movie);

        holder.binding.setItemMovie(itemViewModel);

        // Each bind replaces the tap listener, so a recycled cell reports the movie currently
        // shown.
        holder.itemView.setOnClickListener(view -> notifyMovieClicked(movie, view));
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        ItemMovieBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_movie, parent, false);

        // Setting the params on the binding root applies the computed width before the holder is
        // returned.
        binding.getRoot().setLayoutParams(layoutParams);

        return new AdapterViewHolder(binding);
    }

    public void setList(List<Movie> list) {
        // A list is adopted only while none is held; once one is set, later calls leave the
        // adapter unchanged.
        if (mList == null) {
            mList = list;
            notifyItemRangeInserted(0, list.size());
        }
    }

    public void setOnItemClickListener(MovieClickCallback mListener) {
        this.mListener = mListener;
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        private ItemMovieBinding binding;

        public AdapterViewHolder(ItemMovieBinding itemMovieBinding) {
            super(itemMovieBinding.getRoot());
            binding = itemMovieBinding;
        }
    }

}
