package gx.usf.utils;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions of the app's type; GlideRequests stores its default options as GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * The cast holds because apply returns this options object or a clone of it, and either one is
     * a GlideOptions.
     */
    @Override
    @NonNull
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
