/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a local notification
 * through NotificationUtils, choosing the layout by the topic the message came from. It also keeps
 * topic subscriptions current when the token changes: the broadcast topic plus one topic per
 * series uid stored in the local movie database.
 */
package gx.usf.notification;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import gx.usf.network.model.Movie;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

public class NotificationService extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // A message with an empty data map produces no notification.
        if (remoteMessage.getData().size() > 0)
        {
            // write the data payload as JSON and read it back as a notification model
            Gson converter = new Gson();
            Map<String, String> data = remoteMessage.getData();
            // Round-tripping through JSON lets Gson map keys onto the model's fields by name and
            // convert the string values, e.g. {"id":"7","isMovie":"true"} gives id 7 and isMovie
            // true; absent keys stay 0, null or false.
            String json = converter.toJson(data);

            NotificationUtils.NotificationModel dataMap = converter.fromJson(json, NotificationUtils.NotificationModel.class);
            handleData(dataMap, remoteMessage.getFrom());
        }

        remoteMessage.getNotification();
    }

    private void handleData(NotificationUtils.NotificationModel dataMap, String from)
    {
        // Branches are tested in order, ignoring case: a message from "/topics/abc" whose uid is
        // "abc" becomes a new-episode notice, and any unmatched sender falls back to the broadcast
        // layout.
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("/topics/allDevices"))
        {
            NotificationUtils.init(this).allDevices(dataMap);

        }
        else if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("/topics/" + dataMap.uid))
        {
            NotificationUtils.init(this).newEpisode(dataMap);
        } else if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("/topics/newContent"))
        {
            NotificationUtils.init(this).newContent(dataMap);

        } else
        {
            NotificationUtils.init(this).allDevices(dataMap);
        }
    }

    /**
     * @param token The new token.
     */
    @Override
    public void onNewToken(String token)
    {
        // Series rows get a topic named by their uid, which handleData matches against the payload
        // uid; getAll() reads the database synchronously on the calling thread.
        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");

        //set notification token
        Settings.getInstance(this).setNotificationToken(token);

        //subscribe notification for all serie topic
        for (Movie movie : MoviesDatabase.getInstance(this).moviesDao().getAll())
            if (!movie.isMovie())
                FirebaseMessaging.getInstance().subscribeToTopic(movie.getUid());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
