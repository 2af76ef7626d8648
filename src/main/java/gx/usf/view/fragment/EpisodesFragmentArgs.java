/*
 * Holds the three navigation arguments of the episodes screen in one untyped map keyed by argument
 * name: strUid and strTitle, both required non-null strings, and isSaved, a boolean that defaults
 * to false. fromBundle reads and validates a Bundle, toBundle writes one back, and the getters
 * cast entries out of the map. Builder fills the same kind of map from two strings or from
 * existing args and hands it to the private constructor, which copies it.
 */
package gx.usf.view.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class EpisodesFragmentArgs {
    /**
     * Keys are the argument names; because the map is raw, every getter casts its value.
     */
    private final HashMap arguments = new HashMap();

    private EpisodesFragmentArgs() {
    }

    /**
     * Copies the builder's map, so further builder calls do not alter args already built.
     */
    private EpisodesFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static EpisodesFragmentArgs fromBundle(@NonNull Bundle bundle) {
        EpisodesFragmentArgs __result = new EpisodesFragmentArgs();
        bundle.setClassLoader(EpisodesFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("strUid")) {
            String strUid;
            strUid = bundle.getString("strUid");
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("strUid", strUid);
        } else {
            throw new IllegalArgumentException("Required argument \"strUid\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("strTitle")) {
            String strTitle;
            strTitle = bundle.getString("strTitle");
            if (strTitle == null) {
                throw new IllegalArgumentException("Argument \"strTitle\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("strTitle", strTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"strTitle\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("isSaved")) {
            boolean isSaved;
            isSaved = bundle.getBoolean("isSaved");
            __result.arguments.put("isSaved", isSaved);
        } else {
            __result.arguments.put("isSaved", false);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        EpisodesFragmentArgs that = (EpisodesFragmentArgs) object;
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
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSaved() {
        // fromBundle always puts isSaved; a Builder made from strings does not, and reads false.
        return Boolean.TRUE.equals(arguments.get("isSaved"));
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStrTitle() {
        // Every construction path puts both strings, so this cast and the one in getStrUid read a
        // non-null value.
        return (String) arguments.get("strTitle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStrUid() {
        return (String) arguments.get("strUid");
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getStrUid() != null ? getStrUid().hashCode() : 0);
        result = 31 * result + (getStrTitle() != null ? getStrTitle().hashCode() : 0);
        result = 31 * result + (getIsSaved() ? 1 : 0);
        return result;
    }

    @NonNull
    public Bundle toBundle() {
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

    @Override
    public String toString() {
        return "EpisodesFragmentArgs{"
                + "strUid=" + getStrUid()
                + ", strTitle=" + getStrTitle()
                + ", isSaved=" + getIsSaved()
                + "}";
    }

    /**
     * Mutable counterpart for building args in code; build() hands its map to the private
     * constructor, which copies it.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the entries, including whether isSaved is present.
         */
        public Builder(@NonNull EpisodesFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        /**
         * Throws IllegalArgumentException on a null argument; strUid is checked and stored before
         * strTitle is checked.
         */
        public Builder(@NonNull String strUid, @NonNull String strTitle) {
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
            if (strTitle == null) {
                throw new IllegalArgumentException("Argument \"strTitle\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strTitle", strTitle);
        }

        @NonNull
        public EpisodesFragmentArgs build() {
            EpisodesFragmentArgs result = new EpisodesFragmentArgs(arguments);
            return result;
        }

        public boolean getIsSaved() {
            // False unless setIsSaved was called or the builder was copied from args that hold it.
            return Boolean.TRUE.equals(arguments.get("isSaved"));
        }

        @NonNull
        public String getStrTitle() {
            return (String) arguments.get("strTitle");
        }

        @NonNull
        public String getStrUid() {
            return (String) arguments.get("strUid");
        }

        @NonNull
        public Builder setIsSaved(boolean isSaved) {
            this.arguments.put("isSaved", isSaved);
            return this;
        }

        @NonNull
        public Builder setStrTitle(@NonNull String strTitle) {
            if (strTitle == null) {
                throw new IllegalArgumentException("Argument \"strTitle\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strTitle", strTitle);
            return this;
        }

        @NonNull
        public Builder setStrUid(@NonNull String strUid) {
            if (strUid == null) {
                throw new IllegalArgumentException("Argument \"strUid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("strUid", strUid);
            return this;
        }
    }
}
