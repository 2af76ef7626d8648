/*
 * Provides the navigation actions available from the detail screen as NavDirections objects, each
 * pairing an action id with an argument Bundle. Two factories build local actions, OpenComments
 * and OpenEpisodes, and two pass straight through to NavGraphDirections. Each local action keeps
 * its arguments in a raw map, rejects null for required strings, and takes optional values through
 * chained setters that return the same object. getArguments turns the map into a Bundle and writes
 * a default for each optional argument left unset, while equals and hashCode combine the arguments
 * with the action id.
 */
package gx.usf.view.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import gx.usf.NavGraphDirections;
import gx.usf.R;

import java.util.HashMap;

public class DetailFragmentDirections {
    private DetailFragmentDirections() {
    }

    /**
     * uid must be non-null; count starts unset and reads as 0 until setCount is called.
     */
    public static OpenComments openComments(String uid) {
        return new OpenComments(uid);
    }

    /**
     * Delegates to the graph-wide factory, so the returned object is NavGraphDirections' own
     * action type, not a class declared here.
     */
    public static NavGraphDirections.OpenDetailAction openDetailAction(String strUid,
            String moviePicture) {
        return NavGraphDirections.openDetailAction(strUid, moviePicture);
    }

    /**
     * Both strings are required; isSaved starts unset and reads as false.
     */
    public static OpenEpisodes openEpisodes(String strUid, String strTitle) {
        return new OpenEpisodes(strUid, strTitle);
    }

    public static NavGraphDirections.SearchAction searchAction() {
        return NavGraphDirections.searchAction();
    }

    /**
     * Carries a required uid and an optional int count to the comments destination.
     */
    public static class OpenComments implements NavDirections {
        private final HashMap arguments = new HashMap();

        private OpenComments(String uid) {
            if (uid == null) {
                throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("uid", uid);
        }

        /**
         * Matches on uid, on whether count was explicitly set and its value, and on the action id.
         * An action given setCount(0) is therefore unequal to one where count was never set,
         * although getCount, getArguments and hashCode treat both alike.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            OpenComments that = (OpenComments) object;
            if (arguments.containsKey("uid") != that.arguments.containsKey("uid")) {
                return false;
            }
            if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null) {
                return false;
            }
            if (arguments.containsKey("count") != that.arguments.containsKey("count")) {
                return false;
            }
            if (getCount() != that.getCount()) {
                return false;
            }
            // getActionId returns a fixed id, so for two OpenComments this check only repeats what
            // the class check already established.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int getActionId() {
            return R.id.openComments;
        }

        /**
         * uid is copied whenever it is stored, which every instance has because the constructor
         * and setUid reject null. count is always written, as 0 when unset, so the destination
         * sees the key either way.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("uid")) {
                String uid = (String) arguments.get("uid");
                __result.putString("uid", uid);
            }
            if (arguments.containsKey("count")) {
                // Casts the stored Integer back to int; setCount is the only writer of this key.
                int count = (int) arguments.get("count");
                __result.putInt("count", count);
            } else {
                __result.putInt("count", 0);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public int getCount() {
            // Defaults to 0 when unset, the same value getArguments writes.
            return arguments.containsKey("count") ? (int) arguments.get("count") : 0;
        }

        @SuppressWarnings("unchecked")
        public String getUid() {
            return (String) arguments.get("uid");
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Fold with multiplier 31 over uid, count and action id, in that order; for example
            // uid null, count 2 and action id A gives 31*(31*31+2)+A = 29853+A.
            result = 31 * result + (getUid() != null ? getUid().hashCode() : 0);
            result = 31 * result + getCount();
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Overwrites any earlier count and returns this, so it can chain straight from
         * openComments(uid).
         */
        public OpenComments setCount(int count) {
            this.arguments.put("count", count);
            return this;
        }

        public OpenComments setUid(String uid) {
            if (uid == null) {
                throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("uid", uid);
            return this;
        }

        @Override
        public String toString() {
            return "OpenComments(actionId=" + getActionId() + "){"
                + "uid=" + getUid()
                + ", count=" + getCount()
                + "}";
        }
    }

    /**
     * Carries a required strUid and strTitle, plus an optional isSaved flag, to the episodes
     * destination.
     */
    public static class OpenEpisodes implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Checks strUid before strTitle, so when both are null the message names strUid. A throw
         * means the constructor never completes, so no partly filled action escapes.
         */
        private OpenEpisodes(String strUid, String strTitle) {
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
            if (strTitle == null) {
                throw new IllegalArgumentException("Argument \"strTitle\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strTitle", strTitle);
        }

        /**
         * Uses the same presence-and-value rule as OpenComments: setIsSaved(false) makes an action
         * unequal to one never given isSaved, though both produce the same bundle and hash.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            OpenEpisodes that = (OpenEpisodes) object;
            if (arguments.containsKey("strUid") != that.arguments.containsKey("strUid")) {
                return false;
            }
            if (getStrUid() != null ? !getStrUid().equals(that.getStrUid()) : that.getStrUid() != null) {
                return false;
            }
            if (arguments.containsKey("strTitle") != that.arguments.containsKey("strTitle")) {
                return false;
            }
            if (getStrTitle() != null ? !getStrTitle().equals(that.getStrTitle()) : that.getStrTitle() != null) {
                return false;
            }
            if (arguments.containsKey("isSaved") != that.arguments.containsKey("isSaved")) {
                return false;
            }
            if (getIsSaved() != that.getIsSaved()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int getActionId() {
            return R.id.openEpisodes;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("strUid")) {
                String strUid = (String) arguments.get("strUid");
                __result.putString("strUid", strUid);
            }
            if (arguments.containsKey("strTitle")) {
                String strTitle = (String) arguments.get("strTitle");
                __result.putString("strTitle", strTitle);
            }
            if (arguments.containsKey("isSaved")) {
                boolean isSaved = (boolean) arguments.get("isSaved");
                __result.putBoolean("isSaved", isSaved);
            } else {
                __result.putBoolean("isSaved", false);
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        public boolean getIsSaved() {
            // Boolean.TRUE.equals maps an absent key to false without unboxing a null.
            return Boolean.TRUE.equals(arguments.get("isSaved"));
        }

        @SuppressWarnings("unchecked")
        public String getStrTitle() {
            return (String) arguments.get("strTitle");
        }

        @SuppressWarnings("unchecked")
        public String getStrUid() {
            return (String) arguments.get("strUid");
        }

        /**
         * Folds strUid, strTitle, isSaved as 1 or 0, and the action id, each time multiplying the
         * running result by 31 before adding the next value. With string hashes u and t, isSaved
         * true and action id A, the steps give 31+u, then 961+31u+t, then 29792+961u+31t, then
         * 923552+29791u+961t+A, wrapping on int overflow.
         */
        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getStrUid() != null ? getStrUid().hashCode() : 0);
            result = 31 * result + (getStrTitle() != null ? getStrTitle().hashCode() : 0);
            result = 31 * result + (getIsSaved() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        /**
         * Stores the flag as present even when false, which affects equals but not getArguments.
         */
        public OpenEpisodes setIsSaved(boolean isSaved) {
            this.arguments.put("isSaved", isSaved);
            return this;
        }

        public OpenEpisodes setStrTitle(String strTitle) {
            if (strTitle == null) {
                throw new IllegalArgumentException("Argument \"strTitle\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strTitle", strTitle);
            return this;
        }

        /**
         * Rejects null like the constructor, so strUid stays non-null for the whole life of the
         * action.
         */
        public OpenEpisodes setStrUid(String strUid) {
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
            return this;
        }

        @Override
        public String toString() {
            return "OpenEpisodes(actionId=" + getActionId() + "){"
                + "strUid=" + getStrUid()
                + ", strTitle=" + getStrTitle()
                + ", isSaved=" + getIsSaved()
                + "}";
        }
    }
}
