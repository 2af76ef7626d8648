/*
 * Builds navigation requests for two actions of the navigation graph: a search with optional table
 * and genre, and a detail screen that needs a uid and a picture. Each request keeps its values in
 * a map, so getArguments can tell an argument that was never set from one set to null.
 * getArguments turns the map into a Bundle, which the navigation library reads together with
 * getActionId. Setters return the same object, so calls can be chained after a static factory, and
 * equals and hashCode compare the stored values and the action id.
 */
package gx.usf;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NavGraphDirections {
    /**
     * The private constructor leaves the static factories as the only entry points.
     */
    private NavGraphDirections() {
    }

    /**
     * Starts a search with neither table nor genre set; getArguments then writes null for both.
     */
    public static SearchAction searchAction() {
        return new SearchAction();
    }

    /**
     * Both values are required: a null for either makes the constructor throw
     * IllegalArgumentException.
     */
    public static OpenDetailAction openDetailAction(String strUid,
            String moviePicture) {
        return new OpenDetailAction(strUid, moviePicture);
    }

    public static class SearchAction implements NavDirections {
        /**
         * Raw map keyed by argument name; whether a key is present, and not only its value,
         * records whether a setter was called.
         */
        private final HashMap arguments = new HashMap();

        private SearchAction() {
        }

        /**
         * Null is accepted and stored, so after this call the table key counts as set even when
         * its value is null.
         */
        public SearchAction setTable(String table) {
            this.arguments.put("table", table);
            return this;
        }

        public SearchAction setGenre(String genre) {
            this.arguments.put("genre", genre);
            return this;
        }

        @Override
        public Bundle getArguments() {
            // Both keys are always written, as null when unset, so a reader of the bundle finds
            // table and genre present either way.
            Bundle __result = new Bundle();
            if (arguments.containsKey("table")) {
                String table = (String) arguments.get("table");
                __result.putString("table", table);
            } else {
                __result.putString("table", null);
            }
            if (arguments.containsKey("genre")) {
                String genre = (String) arguments.get("genre");
                __result.putString("genre", genre);
            } else {
                __result.putString("genre", null);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.searchAction;
        }

        /**
         * Returns null both when table was never set and when it was set to null.
         */
        public String getTable() {
            return (String) arguments.get("table");
        }

        public String getGenre() {
            return (String) arguments.get("genre");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            SearchAction that = (SearchAction) object;
            // Presence is compared first, so a search with table set to null differs from one
            // where table was never set, even though getTable returns null for both.
            if (arguments.containsKey("table") != that.arguments.containsKey("table")) {
                return false;
            }
            if (getTable() != null ? !getTable().equals(that.getTable())
                    : that.getTable() != null) {
                return false;
            }
            if (arguments.containsKey("genre") != that.arguments.containsKey("genre")) {
                return false;
            }
            if (getGenre() != null ? !getGenre().equals(that.getGenre())
                    : that.getGenre() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses a 31-multiplier hash over the getters only, so unset and set-to-null hash
            // alike; objects that are equal still get the same hash.
            int result = 1;
            result = 31 * result + (getTable() != null ? getTable().hashCode() : 0);
            result = 31 * result + (getGenre() != null ? getGenre().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "SearchAction(actionId=" + getActionId() + "){"
                    + "table=" + getTable()
                    + ", genre=" + getGenre()
                    + "}";
        }
    }

    public static class OpenDetailAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * strUid is checked and stored before moviePicture, so when both are null the exception
         * message names strUid.
         */
        private OpenDetailAction(String strUid, String moviePicture) {
            if (strUid == null) {
                throw new IllegalArgumentException(
                        "Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
            if (moviePicture == null) {
                throw new IllegalArgumentException(
                        "Argument \"moviePicture\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("moviePicture", moviePicture);
        }

        /**
         * Applies the same non-null rule as the constructor, so strUid can never hold null.
         */
        public OpenDetailAction setStrUid(String strUid) {
            if (strUid == null) {
                throw new IllegalArgumentException(
                        "Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
            return this;
        }

        /**
         * Unlike strUid, this accepts null and records the key as set.
         */
        public OpenDetailAction setStrName(String strName) {
            this.arguments.put("strName", strName);
            return this;
        }

        public OpenDetailAction setStrRealName(String strRealName) {
            this.arguments.put("strRealName", strRealName);
            return this;
        }

        /**
         * Stored boxed; getIsMovie reads a never-set value as false, as getArguments does.
         */
        public OpenDetailAction setIsMovie(boolean isMovie) {
            this.arguments.put("isMovie", isMovie);
            return this;
        }

        public OpenDetailAction setMoviePicture(String moviePicture) {
            if (moviePicture == null) {
                throw new IllegalArgumentException(
                        "Argument \"moviePicture\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("moviePicture", moviePicture);
            return this;
        }

        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // strUid and moviePicture have no else branch because the constructor and their
            // setters keep both keys present with non-null values; the other three fall back to
            // null or false.
            if (arguments.containsKey("strUid")) {
                String strUid = (String) arguments.get("strUid");
                __result.putString("strUid", strUid);
            }
            if (arguments.containsKey("strName")) {
                String strName = (String) arguments.get("strName");
                __result.putString("strName", strName);
            } else {
                __result.putString("strName", null);
            }
            if (arguments.containsKey("strRealName")) {
                String strRealName = (String) arguments.get("strRealName");
                __result.putString("strRealName", strRealName);
            } else {
                __result.putString("strRealName", null);
            }
            if (arguments.containsKey("isMovie")) {
                // Unboxes the stored Boolean; setIsMovie takes a primitive, so the stored value is
                // never null.
                boolean isMovie = (boolean) arguments.get("isMovie");
                __result.putBoolean("isMovie", isMovie);
            } else {
                __result.putBoolean("isMovie", false);
            }
            if (arguments.containsKey("moviePicture")) {
                String moviePicture = (String) arguments.get("moviePicture");
                __result.putString("moviePicture", moviePicture);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.openDetailAction;
        }

        public String getStrUid() {
            return (String) arguments.get("strUid");
        }

        public String getStrName() {
            return (String) arguments.get("strName");
        }

        public String getStrRealName() {
            return (String) arguments.get("strRealName");
        }

        /**
         * Boolean.TRUE.equals gives false for a missing key instead of failing when it unboxes
         * null.
         */
        public boolean getIsMovie() {
            return Boolean.TRUE.equals(arguments.get("isMovie"));
        }

        public String getMoviePicture() {
            return (String) arguments.get("moviePicture");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            OpenDetailAction that = (OpenDetailAction) object;
            if (arguments.containsKey("strUid") != that.arguments.containsKey("strUid")) {
                return false;
            }
            if (getStrUid() != null ? !getStrUid().equals(that.getStrUid())
                    : that.getStrUid() != null) {
                return false;
            }
            if (arguments.containsKey("strName") != that.arguments.containsKey("strName")) {
                return false;
            }
            if (getStrName() != null ? !getStrName().equals(that.getStrName())
                    : that.getStrName() != null) {
                return false;
            }
            if (arguments.containsKey("strRealName") != that.arguments
                    .containsKey("strRealName")) {
                return false;
            }
            if (getStrRealName() != null ? !getStrRealName().equals(that.getStrRealName())
                    : that.getStrRealName() != null) {
                return false;
            }
            // Presence matters here too: one request with setIsMovie(false) and one with isMovie
            // never set both return false from getIsMovie, yet equals returns false for them.
            if (arguments.containsKey("isMovie") != that.arguments.containsKey("isMovie")) {
                return false;
            }
            if (getIsMovie() != that.getIsMovie()) {
                return false;
            }
            if (arguments.containsKey("moviePicture") != that.arguments
                    .containsKey("moviePicture")) {
                return false;
            }
            if (getMoviePicture() != null ? !getMoviePicture().equals(that.getMoviePicture())
                    : that.getMoviePicture() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getStrUid() != null ? getStrUid().hashCode() : 0);
            result = 31 * result + (getStrName() != null ? getStrName().hashCode() : 0);
            result = 31 * result + (getStrRealName() != null ? getStrRealName().hashCode() : 0);
            // true contributes 1 and false 0; an unset isMovie counts as false.
            result = 31 * result + (getIsMovie() ? 1 : 0);
            result = 31 * result + (getMoviePicture() != null ? getMoviePicture().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The text shows only values, so an unset argument and one set to null or false print
            // the same.
            return "OpenDetailAction(actionId=" + getActionId() + "){"
                    + "strUid=" + getStrUid()
                    + ", strName=" + getStrName()
                    + ", strRealName=" + getStrRealName()
                    + ", isMovie=" + getIsMovie()
                    + ", moviePicture=" + getMoviePicture()
                    + "}";
        }
    }
}
