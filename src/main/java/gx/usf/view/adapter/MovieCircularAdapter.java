/*
 * Binds a list of Movie objects to narrow RecyclerView cells that show a circular poster and a
 * rank label such as "1º". The constructor fixes the cell width once from the screen width,
 * onCreateViewHolder applies that width to every inflated cell, and onBindViewHolder fills the
 * cell for one position. Taps on the cover view go through notifyMovieClicked to the
 * MovieClickCallback, which setOnItemClickListener can replace later.
 */
package gx.usf.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import gx.usf.R;
import gx.usf.network.model.Movie;
import gx.usf.utils.GlideApp;
import gx.usf.utils.GlideRequest;

import java.util.List;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MovieCircularAdapter extends RecyclerView.Adapter<MovieCircularAdapter.AdapterViewHolder> {

    public int width;
    public float scale;
    private Context mContext;
    private MovieClickCallback mListener;
    private List<Movie> mList;

    public MovieCircularAdapter(Context context, List<Movie> list, MovieClickCallback listener) {
        mContext = context;
        mList = list;
        mListener = listener;
        // A 1080-pixel-wide screen gives 1080 / 6.5 = 166.15, truncated to 166 pixels, so about
        // six and a half cells fit across.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels / 6.5f);
    }

    private void notifyMovieClicked(Movie movie, View view) {
        if (mListener != null) {
            mListener.onItemClick(view, movie);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data exists.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {

        Movie movie = mList.get(position);

        // Backgrounds alternate by position: 0 gets the orange one, 1 the green one, 2 orange
        // again.
        holder.cover.setBackgroundResource(position % 2 == 0 ? R.drawable.card_background_left_orange_round : R.drawable.card_background_left_green_round);

        // The rank is one-based, so position 0 shows "1º".
        holder.position.setText(String.format(Locale.getDefault(), "%1$d\u00BA", position + 1));

        String thumbnail_url;
        String picture_url;

        // TMDB images: small face crop as thumbnail, medium poster as the main image
        if (movie.getPicture().contains("image.tmdb.org")) {
            // Only the size segment is swapped, so a URL on that host without the segment passes
            // through replace unchanged for both images.
            thumbnail_url = movie.getPicture().replace("w600_and_h900_bestv2", "w58_and_h87_face");
            picture_url = movie.getPicture().replace("w600_and_h900_bestv2", "w300_and_h450_bestv2");
        } else {
            // Other hosts get the same URL for the thumbnail and the main image.
            thumbnail_url = movie.getPicture();
            picture_url = movie.getPicture();
        }

        // This request is only built here; the main request below starts it as its thumbnail.
        GlideRequest<Drawable> thumbnailRequest = GlideApp.with(holder.itemView.getContext())
                .load(thumbnail_url)
                .circleCrop();

        // Glide shows the thumbnail result until the main image arrives, and RESOURCE caches the
        // circle-cropped result on disk rather than the downloaded source.
        GlideApp.with(holder.itemView.getContext())
                .load(picture_url)
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .circleCrop()
                .into(holder.picture);

        // The listener is set on each bind, so a recycled cell reports the movie it was last bound
        // to.
        holder.cover.setOnClickListener(view -> notifyMovieClicked(movie, view));
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_circular, parent, false);
        // These params replace any inflated from the layout root, setting the fixed width while
        // the height stays wrap-content.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdapterViewHolder(view);
    }

    public void setOnItemClickListener(MovieClickCallback mListener) {
        this.mListener = mListener;
    }

    public interface ClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Looks up the three views once per inflated cell, so binding a recycled cell needs no further
     * findViewById calls.
     */
    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView position;
        private AppCompatImageView picture;
        private View cover;

        public AdapterViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.ivPicture);
            position = itemView.findViewById(R.id.tvPosition);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
