/*
 * Data-binding adapters that format ratings as text and load poster images through the generated
 * Glide API. For image.tmdb.org URLs, the image adapters swap the size segment so that one stored
 * URL yields smaller variants; other URLs load unchanged.
 */
package gx.usf.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.Locale;


import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BindingAdapterUtils {
    @BindingAdapter("age")
    public static void age(AppCompatTextView view, int age) {
        // Positive ages print as numbers, zero becomes "LIVRE" and any negative value becomes
        // "N/A"; for example, -1 gives "N/A".
        view.setText(age > 0 ? String.valueOf(age) : (age == 0 ? "LIVRE" : "N/A"));
    }

    @BindingAdapter("imdb")
    public static void imdb(AppCompatTextView view, double imdb) {
        // Only values with 0 < imdb < 10 get one decimal in the default locale, so 7.46 shows
        // "7.5"; exactly 10 shows "10", and anything else, NaN included, shows "??".
        view.setText(imdb < 10 && imdb > 0 ? String.format(Locale.getDefault(), "%.1f", imdb) : (imdb == 10 ? "10" : "??"));
    }

    @BindingAdapter(value = {"cover"})
    @SuppressLint("CheckResult")
    public static void loadCover(AppCompatImageView view, String url) {
        // A null URL leaves the view's current image untouched.
        if (url == null)
            return;

        String w_300 = url.contains("image.tmdb.org") ? url.replace("w600_and_h900_bestv2", "w300_and_h450_bestv2") : url;

        GlideApp.with(view.getContext())
                .asBitmap()
                .load(w_300)
                .transform(new BlurTransformation(25))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);
    }

    /**
     * Because requireAll is false, binding only "picture" leaves transformation false, so no crop
     * or rounding is applied.
     */
    @BindingAdapter(value = {"picture", "transformation"}, requireAll = false)
    @SuppressLint("CheckResult")
    public static void loadPicture(AppCompatImageView view, String url1, boolean transformation) {
        if (url1 == null)
            return;

        String url2, thumbnailUrl;

        if (url1.contains("image.tmdb.org")) {
            thumbnailUrl = url1.replace("w600_and_h900_bestv2", "w58_and_h87_face");
            url2 = url1.replace("w600_and_h900_bestv2", "w300_and_h450_bestv2");
            // url1 becomes the face-size thumbnail and url2 the 300-wide main image; non-TMDB URLs
            // use one address for both.
            url1 = thumbnailUrl;
        } else {
            url2 = url1;
        }

        GlideRequest<Bitmap> thumbnailRequest = GlideApp.with(view.getContext())
                .asBitmap()
                .load(url1);

        (transformation ? GlideApp.with(view.getContext())
                .asBitmap()
                .load(url2)
                .thumbnail(thumbnailRequest)
                .transform(new CenterCrop(), new RoundedCorners(16)) :

                GlideApp.with(view.getContext())
                        .asBitmap()
                        .load(url2)
                        .thumbnail(thumbnailRequest)
        ).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view);
    }
}
