package gx.usf.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * The Generated API extension for {@link Glide} that adds all generated extensions from
 * {@link com.bumptech.glide.annotation.GlideExtension} annotated
 * classes.
 *
 * @see Glide
 */
public final class GlideApp {

    /**
     * Only static entry points; no instances.
     */
    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Each entry point casts to GlideRequests. Any other request manager type would throw
        // ClassCastException here.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // A null activity fails in Glide.with rather than later in the load.
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // Prefer the nearest fragment that holds the view, then its activity, then the application
        // context.
        return (GlideRequests) Glide.with(view);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Default cache folder name; the overload below takes any other name.
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context,
                                        @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("VisibleForTests")
    public static void init(
            @NonNull Context context, @NonNull GlideBuilder builder) {
        // Both init overloads replace the Glide singleton under the Glide.class lock, so two
        // replacements cannot interleave. An existing one is always torn down first.
        Glide.init(context, builder);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        // Same call init makes before replacing an existing singleton.
        Glide.tearDown();
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    public static void enableHardwareBitmaps() {
        Glide.enableHardwareBitmaps();
    }
}
