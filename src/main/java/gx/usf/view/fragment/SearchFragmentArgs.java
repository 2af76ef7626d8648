/*
 * Holds the optional table and genre navigation arguments for the search screen in a map keyed
 * "table" and "genre", converting to and from a Bundle. fromBundle and toBundle always handle both
 * keys, using null for an absent value. The Builder fills its own map, and build copies it into a
 * new instance. equals compares both key presence and values, while hashCode uses the values only.
 */
package gx.usf.view.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class SearchFragmentArgs {
  private final HashMap arguments = new HashMap();

  private SearchFragmentArgs() {
  }

  private SearchFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SearchFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchFragmentArgs result = new SearchFragmentArgs();
    // Sets this class's loader on the bundle before any values are read from it.
    bundle.setClassLoader(SearchFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("table")) {
      String table;
      table = bundle.getString("table");
      result.arguments.put("table", table);
    } else {
      // An absent key is stored as null rather than omitted, so any two bundle-built instances
      // agree on key presence in equals.
      result.arguments.put("table", null);
    }
    if (bundle.containsKey("genre")) {
      String genre;
      genre = bundle.getString("genre");
      result.arguments.put("genre", genre);
    } else {
      result.arguments.put("genre", null);
    }
    return result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SearchFragmentArgs that = (SearchFragmentArgs) object;
    // Key presence counts: a Builder instance that never set table is not equal to a bundle-built
    // one holding a null table, even though both getters return null.
    if (arguments.containsKey("table") != that.arguments.containsKey("table")) {
      return false;
    }
    if (getTable() != null ? !getTable().equals(that.getTable()) : that.getTable() != null) {
      return false;
    }
    if (arguments.containsKey("genre") != that.arguments.containsKey("genre")) {
      return false;
    }
    if (getGenre() != null ? !getGenre().equals(that.getGenre()) : that.getGenre() != null) {
      return false;
    }
    return true;
  }

  @Nullable
  public String getGenre() {
    return (String) arguments.get("genre");
  }

  @Nullable
  public String getTable() {
    return (String) arguments.get("table");
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getTable() != null ? getTable().hashCode() : 0);
    result = 31 * result + (getGenre() != null ? getGenre().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle result = new Bundle();
    // Both keys are written even when unset, so fromBundle on the result finds both keys present.
    if (arguments.containsKey("table")) {
      String table = (String) arguments.get("table");
      result.putString("table", table);
    } else {
      result.putString("table", null);
    }
    if (arguments.containsKey("genre")) {
      String genre = (String) arguments.get("genre");
      result.putString("genre", genre);
    } else {
      result.putString("genre", null);
    }
    return result;
  }

  @Override
  public String toString() {
    return "SearchFragmentArgs{"
        + "table=" + getTable()
        + ", genre=" + getGenre()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(SearchFragmentArgs original) {
      // Copies the original's entries, so setters on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SearchFragmentArgs build() {
      // The constructor copies the map, so later setter calls on this builder do not alter an
      // instance already built.
      SearchFragmentArgs result = new SearchFragmentArgs(arguments);
      return result;
    }

    @Nullable
    public String getGenre() {
      return (String) arguments.get("genre");
    }

    @Nullable
    public String getTable() {
      return (String) arguments.get("table");
    }

    @NonNull
    public Builder setGenre(@Nullable String genre) {
      this.arguments.put("genre", genre);
      return this;
    }

    @NonNull
    public Builder setTable(@Nullable String table) {
      this.arguments.put("table", table);
      return this;
    }
  }
}
