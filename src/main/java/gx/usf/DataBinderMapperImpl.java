/*
 * Creates data-binding objects for four layouts and translates between layout ids, view tags and
 * property ids. getDataBinder first maps a layout resource id to an internal code. It then checks
 * that the root view's tag is the expected "layout/<name>_0" string before it constructs the
 * matching binding class. InnerLayoutIdLookup answers tag-to-layout queries and InnerBrLookup
 * answers property-id-to-name queries. collectDependencies adds the library's base adapters
 * mapper.
 */
package gx.usf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gx.usf.databinding.FragmentDetailBindingImpl;
import gx.usf.databinding.ItemCommentBindingImpl;
import gx.usf.databinding.ItemCommentHeaderBindingImpl;
import gx.usf.databinding.ItemMovieBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTDETAIL = 1;

  private static final int LAYOUT_ITEMCOMMENT = 2;

  private static final int LAYOUT_ITEMCOMMENTHEADER = 3;

  private static final int LAYOUT_ITEMMOVIE = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment, LAYOUT_ITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment_header, LAYOUT_ITEMCOMMENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_movie, LAYOUT_ITEMMOVIE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id gives 0, skips the tag checks and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A root view without a tag raises RuntimeException, and a tag belonging to another layout
      // raises IllegalArgumentException in its case below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDETAIL: {
          if("layout/fragment_detail_0".equals(tag)) {
            return new FragmentDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENT: {
          if("layout/item_comment_0".equals(tag)) {
            return new ItemCommentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMENTHEADER: {
          if("layout/item_comment_header_0".equals(tag)) {
            return new ItemCommentHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_comment_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOVIE: {
          if("layout/item_movie_0".equals(tag)) {
            return new ItemMovieBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_movie is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null. Otherwise only the first view's tag is checked, and every
    // path that does not throw returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tags compared in getDataBinder, and a null or unknown tag gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id that has no entry in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The one dependency returned is the data-binding library's base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Keys and names match the constants in BR, so a constant added there without an entry here
     * makes convertBrIdToString return null for it.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "age");
      sKeys.put(2, "commentsCount");
      sKeys.put(3, "detailMovie");
      sKeys.put(4, "dub");
      sKeys.put(5, "favorite");
      sKeys.put(6, "imdb");
      sKeys.put(7, "info");
      sKeys.put(8, "itemComment");
      sKeys.put(9, "itemMovie");
      sKeys.put(10, "leg");
      sKeys.put(11, "movie");
      sKeys.put(12, "name");
      sKeys.put(13, "notification");
      sKeys.put(14, "picture");
      sKeys.put(15, "realName");
      sKeys.put(16, "sinopse");
      sKeys.put(17, "time");
      sKeys.put(18, "trailer");
      sKeys.put(19, "year");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    /**
     * Each tag here must equal the string compared in getDataBinder for the same layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_detail_0", R.layout.fragment_detail);
      sKeys.put("layout/item_comment_0", R.layout.item_comment);
      sKeys.put("layout/item_comment_header_0", R.layout.item_comment_header);
      sKeys.put("layout/item_movie_0", R.layout.item_movie);
    }

    private InnerLayoutIdLookup() {}
  }
}
