package gx.usf.persistence;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import gx.usf.network.model.Episode;

/**
 * Each write returns a deferred operation; nothing happens until it is subscribed to or blocked
 * on.
 */
public interface EpisodeDao
{
    // delete all episodes data inorder to prepare data for refreshing session
    Completable deleteAllEpisodes();

    // insert new episode data
    Completable insertEpisode(Episode episode);

    // insert new episode data
    Completable insertLargeNumberOfEpisode(Episode... episodes);

    // delete the given episodes
    Completable deleteEpisodes(Episode... episodes);

    // load one episode of a season
    Maybe<Episode> loadEpisode(String uid, int season, int ep);
}
