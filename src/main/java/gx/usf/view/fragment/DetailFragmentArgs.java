/*
 * Holds the detail screen's navigation arguments in a raw map keyed by argument name and converts
 * them to and from an Android Bundle. fromBundle reads a required strUid plus four optional values
 * and fills in null or false for any that are missing. The nested Builder starts from a strUid or
 * from a copy of existing arguments, adds values through chained setters, and build copies its map
 * into a new instance. Every instance has a non-null strUid, but whether the optional keys are
 * stored depends on how the instance was made.
 */
package gx.usf.view.fragment;

import android.os.Bundle;

import java.util.HashMap;

public class DetailFragmentArgs {
    /**
     * Values are String or Boolean. Which keys are present matters, because equals compares key
     * presence as well as values.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private DetailFragmentArgs() {
    }

    /**
     * Copies the entries instead of keeping the caller's map, so later Builder setter calls cannot
     * change an instance that was already built.
     */
    @SuppressWarnings("unchecked")
    private DetailFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    /**
     * Only strUid is mandatory: a missing key or a null string both throw
     * IllegalArgumentException. Every other key is always stored, either as the bundle's value or
     * as null or false, so an instance from here holds all five keys.
     */
    public static DetailFragmentArgs fromBundle(Bundle bundle) {
        DetailFragmentArgs __args = new DetailFragmentArgs();
        // Set before any read so that values unparcelled from this bundle are resolved with this
        // class's loader.
        bundle.setClassLoader(DetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("strUid")) {
            String strUid;
            strUid = bundle.getString("strUid");
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            __args.arguments.put("strUid", strUid);
        } else {
            throw new IllegalArgumentException("Required argument \"strUid\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("strName")) {
            String strName;
            // A key that is present but holds null stays null here; only strUid is checked for
            // null.
            strName = bundle.getString("strName");
            __args.arguments.put("strName", strName);
        } else {
            __args.arguments.put("strName", null);
        }
        if (bundle.containsKey("strRealName")) {
            String strRealName;
            strRealName = bundle.getString("strRealName");
            __args.arguments.put("strRealName", strRealName);
        } else {
            __args.arguments.put("strRealName", null);
        }
        if (bundle.containsKey("isMovie")) {
            boolean isMovie;
            // Bundle.getBoolean returns false when the stored value is not a boolean.
            isMovie = bundle.getBoolean("isMovie");
            __args.arguments.put("isMovie", isMovie);
        } else {
            __args.arguments.put("isMovie", false);
        }
        if (bundle.containsKey("moviePicture")) {
            String moviePicture;
            moviePicture = bundle.getString("moviePicture");
            __args.arguments.put("moviePicture", moviePicture);
        } else {
            __args.arguments.put("moviePicture", null);
        }
        return __args;
    }

    public boolean getIsMovie() {
        // fromBundle always stores one, defaulting to false; a Builder without setIsMovie reads false.
        return Boolean.TRUE.equals(arguments.get("isMovie"));
    }

    public String getMoviePicture() {
        return (String) arguments.get("moviePicture");
    }

    public String getStrName() {
        return (String) arguments.get("strName");
    }

    public String getStrRealName() {
        return (String) arguments.get("strRealName");
    }

    public String getStrUid() {
        return (String) arguments.get("strUid");
    }

    /**
     * Two instances match only when each of the five keys is stored in both or in neither, and the
     * getter values agree. For example, a Builder-made instance that never called setStrName is
     * not equal to a fromBundle one whose strName is null, even though both getters return null
     * and their hashes are the same.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        DetailFragmentArgs that = (DetailFragmentArgs) object;
        if (arguments.containsKey("strUid") != that.arguments.containsKey("strUid")) {
            return false;
        }
        if (getStrUid() != null ? !getStrUid().equals(that.getStrUid()) : that.getStrUid() != null) {
            return false;
        }
        if (arguments.containsKey("strName") != that.arguments.containsKey("strName")) {
            return false;
        }
        if (getStrName() != null ? !getStrName().equals(that.getStrName()) : that.getStrName() != null) {
            return false;
        }
        if (arguments.containsKey("strRealName") != that.arguments.containsKey("strRealName")) {
            return false;
        }
        if (getStrRealName() != null ? !getStrRealName().equals(that.getStrRealName()) : that.getStrRealName() != null) {
            return false;
        }
        if (arguments.containsKey("isMovie") != that.arguments.containsKey("isMovie")) {
            return false;
        }
        if (getIsMovie() != that.getIsMovie()) {
            return false;
        }
        if (arguments.containsKey("moviePicture") != that.arguments.containsKey("moviePicture")) {
            return false;
        }
        if (getMoviePicture() != null ? !getMoviePicture().equals(that.getMoviePicture()) : that.getMoviePicture() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier fold as List.hashCode, in field order; null strings count as 0 and
        // isMovie as 1 or 0. For example, with every string null and isMovie true the result is
        // 31*(31^4+1) = 28629182, so changing field order changes every hash.
        int result = 1;
        result = 31 * result + (getStrUid() != null ? getStrUid().hashCode() : 0);
        result = 31 * result + (getStrName() != null ? getStrName().hashCode() : 0);
        result = 31 * result + (getStrRealName() != null ? getStrRealName().hashCode() : 0);
        result = 31 * result + (getIsMovie() ? 1 : 0);
        result = 31 * result + (getMoviePicture() != null ? getMoviePicture().hashCode() : 0);
        return result;
    }

    /**
     * Writes strUid only if it is stored, which holds for every instance because every
     * construction path requires it. Every optional key is written even when absent, using null or
     * false, so reading the result back with fromBundle gives an instance with all five keys
     * stored.
     */
    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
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
            // The cast unboxes the stored Boolean; only setIsMovie and fromBundle store this key,
            // and both store a boolean.
            boolean isMovie = (boolean) arguments.get("isMovie");
            __result.putBoolean("isMovie", isMovie);
        } else {
            __result.putBoolean("isMovie", false);
        }
        if (arguments.containsKey("moviePicture")) {
            String moviePicture = (String) arguments.get("moviePicture");
            __result.putString("moviePicture", moviePicture);
        } else {
            __result.putString("moviePicture", null);
        }
        return __result;
    }

    /**
     * Absent keys print as null and an absent isMovie prints as false, so the text does not show
     * which keys are actually stored.
     */
    @Override
    public String toString() {
        return "DetailFragmentArgs{"
            + "strUid=" + getStrUid()
            + ", strName=" + getStrName()
            + ", strRealName=" + getStrRealName()
            + ", isMovie=" + getIsMovie()
            + ", moviePicture=" + getMoviePicture()
            + "}";
    }

    /**
     * Mutable builder whose map follows the same key rules as the outer class; each setter returns
     * this so calls can chain.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's entries into this builder's own map, so setters here leave the
         * original unchanged.
         */
        public Builder(DetailFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * strUid is the only argument demanded up front; optional ones stay absent until a setter
         * stores them.
         */
        @SuppressWarnings("unchecked")
        public Builder(String strUid) {
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
        }

        /**
         * The built instance copies the map, so this builder can keep changing and build again
         * without affecting earlier results.
         */
        public DetailFragmentArgs build() {
            DetailFragmentArgs result = new DetailFragmentArgs(arguments);
            return result;
        }

        public Builder setIsMovie(boolean isMovie) {
            this.arguments.put("isMovie", isMovie);
            return this;
        }

        /**
         * Passing null still stores the key, which equals treats differently from never calling
         * this setter.
         */
        public Builder setMoviePicture(String moviePicture) {
            this.arguments.put("moviePicture", moviePicture);
            return this;
        }

        public Builder setStrName(String strName) {
            this.arguments.put("strName", strName);
            return this;
        }

        public Builder setStrRealName(String strRealName) {
            this.arguments.put("strRealName", strRealName);
            return this;
        }

        /**
         * Same null rule as the constructor, so strUid can never be replaced by null.
         */
        public Builder setStrUid(String strUid) {
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
            return this;
        }

        /**
         * Returns false when isMovie was never set, matching the default that fromBundle stores.
         */
        public boolean getIsMovie() {
            return Boolean.TRUE.equals(arguments.get("isMovie"));
        }

        public String getMoviePicture() {
            return (String) arguments.get("moviePicture");
        }

        public String getStrName() {
            return (String) arguments.get("strName");
        }

        public String getStrRealName() {
            return (String) arguments.get("strRealName");
        }

        public String getStrUid() {
            return (String) arguments.get("strUid");
        }
    }
}
