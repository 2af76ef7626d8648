/*
 * Gives each bindable property name a fixed integer id, from 0 for _all up to 19 for year, and
 * DataBinderMapperImpl.InnerBrLookup maps the same numbers back to these names.
 */
package gx.usf;

public class BR {
  /**
   * The ids run without gaps from zero, which matches the 20 keys InnerBrLookup stores.
   */
  public static final int _all = 0;

  public static final int age = 1;

  public static final int commentsCount = 2;

  public static final int detailMovie = 3;

  public static final int dub = 4;

  public static final int favorite = 5;

  public static final int imdb = 6;

  public static final int info = 7;

  public static final int itemComment = 8;

  public static final int itemMovie = 9;

  public static final int leg = 10;

  public static final int movie = 11;

  public static final int name = 12;

  public static final int notification = 13;

  public static final int picture = 14;

  public static final int realName = 15;

  public static final int sinopse = 16;

  public static final int time = 17;

  public static final int trailer = 18;

  public static final int year = 19;
}
