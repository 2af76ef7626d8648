/*
 * Binds Movie objects to data-bound item_movie cells, wrapping each movie in a new ItemViewModel
 * on bind, and reports cell taps through MovieClickCallback. The adapter keeps the list reference
 * it was given and changes it in place. removeList empties it, replaceList swaps its contents, and
 * setList inserts a page at a given index. Each is followed by the matching RecyclerView
 * notification.
 */
package gx.usf.view.adapter;

import android.content.Context;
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

public class MovieGridAdapter extends RecyclerView.Adapter<MovieGridAdapter.AdapterViewHolder> {

    private Context mContext;
    private MovieClickCallback mListener;
    private List<Movie> mList;

    public MovieGridAdapter(Context context, List<Movie> list, MovieClickCallback listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    private void notifyMovieClicked(Movie movie, View view) {
        if (mListener != null) {
            mListener.onItemClick(view, movie);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public List<Movie> getList() {
        return mList;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {

        Movie movie = mList.get(position);

        // A fresh view model on every bind means no state carries over when a cell is recycled.
        ItemViewModel itemViewModel = new ItemViewModel(movie);

        holder.binding.setItemMovie(itemViewModel);

        // Each bind replaces the tap listener, so the click reports the movie now shown in that
        // cell.
        holder.itemView.setOnClickListener(view -> notifyMovieClicked(movie, view));
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMovieBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_movie, parent, false);
        return new AdapterViewHolder(binding);
    }

    public void removeList() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public void replaceList(List<Movie> list) {
        // Clearing and refilling keeps the same list object, so getList and any outside holder of
        // that list see the new contents.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setList(List<Movie> list, int position) {
        // With 20 movies held and a 10-item page, setList(page, 20) appends the page and notifies
        // rows 20 to 29 as inserted.
        mList.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        private ItemMovieBinding binding;

        public AdapterViewHolder(ItemMovieBinding itemMovieBinding) {
            super(itemMovieBinding.getRoot());
            binding = itemMovieBinding;
        }
    }

}
