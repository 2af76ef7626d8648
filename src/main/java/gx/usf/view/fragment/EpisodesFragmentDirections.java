/*
 * Builds the navigation actions available from the episodes screen. openEpisodeDialog creates an
 * OpenEpisodeDialog that pairs the openEpisodeDialog action id with the chosen episode, while the
 * detail and search actions are passed through to NavGraphDirections. A caller hands the result to
 * a NavController, which reads getActionId and getArguments to navigate.
 */
package gx.usf.view.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import gx.usf.NavGraphDirections;
import gx.usf.R;
import gx.usf.network.model.Episode;

import java.io.Serializable;
import java.util.HashMap;

public class EpisodesFragmentDirections {
    /**
     * Only the static factories are used; no instance is created.
     */
    private EpisodesFragmentDirections() {
    }

    @NonNull
    public static OpenEpisodeDialog openEpisodeDialog(@NonNull Episode episode) {
        return new OpenEpisodeDialog(episode);
    }

    @NonNull
    public static NavGraphDirections.OpenDetailAction openDetailAction(@NonNull String strUid,
                                                                       @NonNull String moviePicture) {
        return NavGraphDirections.openDetailAction(strUid, moviePicture);
    }

    @NonNull
    public static NavGraphDirections.SearchAction searchAction() {
        return NavGraphDirections.searchAction();
    }

    /**
     * Holds its single argument in a map keyed by name, as the args class does.
     */
    public static class OpenEpisodeDialog implements NavDirections {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private OpenEpisodeDialog(@NonNull Episode episode) {
            if (episode == null) {
                throw new IllegalArgumentException("Argument \"episode\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("episode", episode);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            OpenEpisodeDialog that = (OpenEpisodeDialog) object;
            if (arguments.containsKey("episode") != that.arguments.containsKey("episode")) {
                return false;
            }
            if (getEpisode() != null ? !getEpisode().equals(that.getEpisode()) : that.getEpisode() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int getActionId() {
            return R.id.openEpisodeDialog;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("episode")) {
                Episode episode = (Episode) arguments.get("episode");
                if (Parcelable.class.isAssignableFrom(Episode.class) || episode == null) {
                    __result.putParcelable("episode", Parcelable.class.cast(episode));
                } else if (Serializable.class.isAssignableFrom(Episode.class)) {
                    __result.putSerializable("episode", Serializable.class.cast(episode));
                } else {
                    throw new UnsupportedOperationException(Episode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Episode getEpisode() {
            return (Episode) arguments.get("episode");
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getEpisode() != null ? getEpisode().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public OpenEpisodeDialog setEpisode(@NonNull Episode episode) {
            if (episode == null) {
                throw new IllegalArgumentException("Argument \"episode\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("episode", episode);
            return this;
        }

        @Override
        public String toString() {
            return "OpenEpisodeDialog(actionId=" + getActionId() + "){"
                    + "episode=" + getEpisode()
                    + "}";
        }
    }
}
