package gx.usf.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import b2.r_2;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;

import h2.n_2;

import java.io.File;
import java.util.Objects;

import o2.j_2;

/**
 * The Generated API extension for {@link c_2} that adds all generated extensions from
 * {@link com.bumptech.glide.annotation.GlideExtension} annotated
 * classes.
 *
 * @see c_2
 */
public final class GlideApp {

    /**
     * Only static entry points; no instances.
     */
    private GlideApp() {
    }

    @NonNull
    public static c_2 get(@NonNull Context context) {
        return c_2.a(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Each entry point casts to GlideRequests. Any other request manager type would throw
        // ClassCastException here.
        return (GlideRequests) c_2.i(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // A null activity fails here with this message rather than later in the load.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) c_2.a(activity).h.e(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull androidx.fragment.app.n_2 activity) {
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) c_2.a(activity).h.i(activity);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) c_2.e(fragment.getActivity()).f(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull androidx.fragment.app.Fragment fragment) {
        return (GlideRequests) c_2.e(fragment.getContext()).h(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // Prefer the nearest fragment that holds the view, then its activity, then the application
        // context.
        n_2 retriever = c_2.e(view.getContext());
        com.bumptech.glide.j_2 requestManager;
        // When j_2.h() is true, the view hierarchy is not searched and the application context is
        // used.
        if (!j_2.h()) {
            Objects.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = n_2.a(view.getContext());
            if (activity != null) {
                if (activity instanceof androidx.fragment.app.n_2) {
                    androidx.fragment.app.n_2 fragmentActivity = (androidx.fragment.app.n_2) activity;
                    // retriever.f is emptied before it is filled and again after the walk, so it
                    // keeps no entries between calls.
                    retriever.f.clear();
                    n_2.c(fragmentActivity.getSupportFragmentManager().L(), retriever.f);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    androidx.fragment.app.Fragment fragment = null;
                    // Walk up the view hierarchy until a view hosted by a fragment is found
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.f.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.f.clear();
                    requestManager = fragment != null ? retriever.h(fragment) : retriever.i(fragmentActivity);
                } else {
                    // Same walk as above, for a platform activity using retriever.g.
                    retriever.g.clear();
                    retriever.b(activity.getFragmentManager(), retriever.g);
                    View content = activity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // Walk up the view hierarchy until a view hosted by a fragment is found
                    for (; !view.equals(content); view = (View) view.getParent()) {
                        fragment = retriever.g.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.g.clear();
                    requestManager = fragment == null ? retriever.e(activity) : retriever.f(fragment);
                }
            } else {
                requestManager = retriever.g(view.getContext().getApplicationContext());
            }
        } else {
            requestManager = retriever.g(view.getContext().getApplicationContext());
        }
        return (GlideRequests) requestManager;
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Default cache folder name; the overload below takes any other name.
        return c_2.d(context, "image_manager_disk_cache");
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context,
                                        @NonNull String cacheName) {
        return c_2.d(context, cacheName);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("VisibleForTests")
    public static void init(
            @NonNull Context context, @NonNull d_2 builder) {
        GeneratedAppGlideModule module = c_2.b(context);
        // Both init overloads replace c_2.k under the c_2.class lock, so two replacements cannot
        // interleave. An existing c_2.k always goes through c_2.g() first.
        synchronized (c_2.class) {
            if (c_2.k != null) {
                c_2.g();
            }
            c_2.f(context, builder, module);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        // Same call init makes before replacing an existing c_2.k.
        c_2.g();
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @SuppressLint("VisibleForTests")
    public static void init(c_2 glide) {
        synchronized (c_2.class) {
            if (c_2.k != null) {
                c_2.g();
            }
            c_2.k = glide;
        }
    }

    @SuppressLint("VisibleForTests")
    public static void enableHardwareBitmaps() {
        r_2 decoder = r_2.a();

        j_2.a();
        decoder.f.set(true);
    }
}
