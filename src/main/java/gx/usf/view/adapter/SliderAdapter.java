/*
 * Pages Movie objects in a ViewPager, with one inflated item_slider view per page showing the
 * picture, the name and the info text. instantiateItem builds a page, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes it. Tapping a page runs handleSliderItemClick, which routes the tap by the
 * movie's uid.
 */
package gx.usf.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import gx.usf.R;
import gx.usf.network.model.Movie;
import gx.usf.utils.GlideApp;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SliderAdapter extends PagerAdapter {

    private Context mContext;
    private List<Movie> mList;
    private MovieClickCallback mListener;

    public SliderAdapter(Context context, List<Movie> list, MovieClickCallback listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    // Web links open in the browser, anything else goes to the listener
    private void handleSliderItemClick(Movie movie, View view) {
        // Movies with a null or empty uid ignore taps entirely.
        if (!TextUtils.isEmpty(movie.getUid())) {
            // The prefix test also matches "https" links, and these open through an ACTION_VIEW
            // intent.
            if (movie.getUid().startsWith("http")) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(movie.getUid())));
            } else {
                if (mListener != null) {
                    mListener.onItemClick(view, movie);
                }
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the page count is its size.
        return mList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with no parent leaves attaching the page to the container to the addView call
        // below.
        View view = inflater.inflate(R.layout.item_slider, null);

        Movie movie = mList.get(position);

        view.setOnClickListener(v -> handleSliderItemClick(movie, v));

        AppCompatImageView picture = view.findViewById(R.id.picture);
        AppCompatTextView name = view.findViewById(R.id.name);
        AppCompatTextView sinopse = view.findViewById(R.id.sinopse);

        name.setText(movie.getName());
        name.setSingleLine();
        name.setSelected(true);
        sinopse.setText(movie.getInfo());

        // The slider loads the full picture URL with no thumbnail or circle crop, and caches the
        // decoded result on disk.
        GlideApp.with(view.getContext()).load(movie.getPicture()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(picture);

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view as its own key object.
        return view == object;
    }

    public void setOnItemClickListener(MovieClickCallback mListener) {
        this.mListener = mListener;
    }

    public interface ClickListener {
        void onItemClick(View v, Movie movie);
    }
}
