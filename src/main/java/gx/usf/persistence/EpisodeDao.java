package gx.usf.persistence;

import e6.a_2;
import e6.d_2;

import gx.usf.network.model.Episode;

/**
 * Each write returns a deferred operation; nothing happens until it is subscribed to or blocked
 * on.
 */
public interface EpisodeDao
{
    // delete all episodes data inorder to prepare data for refreshing session
    a_2 deleteAllEpisodes();

    // insert new episode data
    a_2 insertEpisode(Episode episode);

    // insert new episode data
    a_2 insertLargeNumberOfEpisode(Episode... episodes);

    // delete the given episodes
    a_2 deleteEpisodes(Episode... episodes);

    // load one episode of a season
    d_2<Episode> loadEpisode(String uid, int season, int ep);
}
