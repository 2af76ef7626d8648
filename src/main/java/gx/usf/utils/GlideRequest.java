/*
 * Narrows the return type of the RequestBuilder calls the app chains, so after diskCacheStrategy,
 * circleCrop, transform, thumbnail or load the caller still holds a GlideRequest and can keep
 * chaining without casts. Each override only delegates to RequestBuilder and casts the result
 * back.
 */
package gx.usf.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * RequestBuilder whose chained calls return GlideRequest, so a request built through GlideRequests
 * keeps the app's request type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so requests are created from within gx.usf.utils rather than by callers
     * directly.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The cast relies on the superclass returning this request or a clone of it, and a clone
        // keeps the GlideRequest runtime class.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @SuppressWarnings({"unchecked", "varargs"})
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several bitmap transformations are combined into one and applied in the order given.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The string is the model this request loads, such as the image URL.
        return (GlideRequest<TranscodeType>) super.load(string);
    }
}
