package gx.usf.view.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import gx.usf.network.model.Episode;

import java.io.Serializable;
import java.util.HashMap;

public class EpisodeDialogFragmentArgs {
    private final HashMap arguments = new HashMap<>();

    private EpisodeDialogFragmentArgs() {
    }

    private EpisodeDialogFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    @SuppressWarnings("unchecked")
    public static EpisodeDialogFragmentArgs fromBundle(Bundle bundle) {
        EpisodeDialogFragmentArgs episodeDialogFragmentArgs = new EpisodeDialogFragmentArgs();
        bundle.setClassLoader(EpisodeDialogFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("episode")) {
            if (Parcelable.class.isAssignableFrom(Episode.class) || Serializable.class.isAssignableFrom(Episode.class)) {
                Episode episode = (Episode) bundle.get("episode");
                if (episode == null) {
                    throw new IllegalArgumentException("Argument \"episode\" is marked as non-null but was passed a null value.");
                }
                episodeDialogFragmentArgs.arguments.put("episode", episode);
            } else {
                throw new UnsupportedOperationException(Episode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"episode\" is missing and does not have an android:defaultValue");
        }
        return episodeDialogFragmentArgs;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && getClass() == object.getClass()) {
            EpisodeDialogFragmentArgs episodeDialogFragmentArgs = (EpisodeDialogFragmentArgs) object;
            if (this.arguments.containsKey("episode") != episodeDialogFragmentArgs.arguments.containsKey("episode")) {
                return false;
            }
            return getEpisode() == null ? episodeDialogFragmentArgs.getEpisode() == null : getEpisode().equals(episodeDialogFragmentArgs.getEpisode());
        }
        return false;
    }

    public Episode getEpisode() {
        return (Episode) this.arguments.get("episode");
    }

    @Override
    public int hashCode() {
        return 31 + (getEpisode() != null ? getEpisode().hashCode() : 0);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("episode")) {
            Episode episode = (Episode) this.arguments.get("episode");
            if (Parcelable.class.isAssignableFrom(Episode.class) || episode == null) {
                bundle.putParcelable("episode", (Parcelable) Parcelable.class.cast(episode));
            } else if (Serializable.class.isAssignableFrom(Episode.class)) {
                bundle.putSerializable("episode", (Serializable) Serializable.class.cast(episode));
            } else {
                throw new UnsupportedOperationException(Episode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @Override
    public String toString() {
        return "EpisodeDialogFragmentArgs{episode=" + getEpisode() + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(Episode episode) {
            if (episode == null) {
                throw new IllegalArgumentException("Argument \"episode\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("episode", episode);
        }

        public Builder(EpisodeDialogFragmentArgs episodeDialogFragmentArgs) {
            this.arguments.putAll(episodeDialogFragmentArgs.arguments);
        }

        public EpisodeDialogFragmentArgs build() {
            return new EpisodeDialogFragmentArgs(this.arguments);
        }

        public Episode getEpisode() {
            return (Episode) this.arguments.get("episode");
        }

        public Builder setEpisode(Episode episode) {
            if (episode == null) {
                throw new IllegalArgumentException("Argument \"episode\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("episode", episode);
            return this;
        }
    }
}
