package gx.usf.network;

import java.util.List;

import gx.usf.network.model.Comment;
import gx.usf.network.model.DetailMovie;
import gx.usf.network.model.Episode;
import gx.usf.network.model.Feed;
import gx.usf.network.model.Movie;
import gx.usf.view.fragment.CategoriesFragment;
import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's endpoints. Paths are relative to the base URL; a null query or field is left out.
 * Errors come back in-band: an object's error field, or a list holding one element with it set.
 */
public interface ApiService {

    @GET("feed")
    Single<Feed> fetchFeed();

    /**
     * Gson maps the response onto the type nested in CategoriesFragment.
     */
    @GET("categories")
    Single<CategoriesFragment.Categories> fetchCategories();

    /**
     * table is "movies" or "series"; order is the order clause picked in Search, e.g. "name ASC";
     * offset is the number of items already shown (pages of 12).
     */
    @GET("search")
    Single<List<Movie>> fetchSearch(@Query("table") String table, @Query("term") String term,
                                    @Query("genre") String genre, @Query("order") String order,
                                    @Query("offset") int offset);

    @GET("movie")
    Single<DetailMovie> fetchMovie(@Query("uid") String uid);

    @GET("serie")
    Single<DetailMovie> fetchSerie(@Query("uid") String uid);

    /**
     * One list per season, in season order.
     */
    @GET("episodes")
    Single<List<List<Episode>>> fetchEpisodes(@Query("uid") String uid);

    /**
     * order is "DESC" (newest first) or "ASC"; offset is the number of comments already shown.
     */
    @GET("comments")
    Single<List<Comment>> fetchComments(@Query("uid") String uid, @Query("order") String order,
                                        @Query("offset") int offset);

    /**
     * userId is the id that addUser sent as "id".
     */
    @FormUrlEncoded
    @POST("comments/add")
    Single<Comment> sendComment(@Field("uid") String uid, @Field("userId") String userId,
                                @Field("comment") String comment);

    /**
     * Deletes only when userId is the comment's author; otherwise the returned comment's error is set.
     */
    @FormUrlEncoded
    @POST("comments/delete")
    Single<Comment> deleteComment(@Field("uid") String uid, @Field("id") int id,
                                  @Field("userId") String userId);

    /**
     * Completable: the response body is ignored, and only an HTTP failure becomes an error.
     */
    @FormUrlEncoded
    @POST("report")
    Completable reportError(@Field("uid") String uid, @Field("error") String error);

    /**
     * Form for one episode, posted to its own path.
     */
    @FormUrlEncoded
    @POST("report/episode")
    Completable reportError(@Field("uid") String uid, @Field("season") int season,
                            @Field("ep") int ep, @Field("error") String error);

    /**
     * The sign-in service's user fields. LoginActivity calls this before it stores the user
     * locally, and a failure here stops the sign-in.
     */
    @FormUrlEncoded
    @POST("user")
    Completable addUser(@Field("id") String id, @Field("avatar") String avatar,
                        @Field("username") String username, @Field("discriminator") String discriminator);
}
