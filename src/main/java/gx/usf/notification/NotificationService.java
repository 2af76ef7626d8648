package gx.usf.notification;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import gx.usf.network.model.Movie;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.Settings;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import r5.p_2;
import r5.y_2;
import r5.z_2;

import u5.h_2;
import u5.n_2;
import u5.o_2;

/**
 * Receives push messages and routes them by the topic they were sent to; on a new token it
 * resubscribes topics for every stored series.
 */
public class NotificationService extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(z_2 remoteMessage)
    {
        // A message with an empty data payload builds no notification model, so only the later
        // notification-field check runs.
        if (remoteMessage.j().size() > 0)
        {
            // write the data payload as JSON and read it back as a notification model
            h_2 converter = new h_2();
            Map<String, String> data = remoteMessage.j();
            StringWriter writer = new StringWriter();
            try
            {
                // A null map is written as a JSON null, which reads back as a null model;
                // handleData would then fail on dataMap.uid.
                if (data == null)
                    converter.g(o_2.a, converter.e(writer));
                else
                    converter.f(data, data.getClass(), converter.e(writer));
            } catch (IOException e)
            {
                // IOException is rethrown unchecked so the callback signature stays unchanged.
                throw new n_2(e);
            }

            NotificationUtils.NotificationModel dataMap = converter.b(writer.toString(), NotificationUtils.NotificationModel.class);
            handleData(dataMap, remoteMessage.b.getString("from"));
        }

        // Builds the notification part lazily, once, and only when the message bundle carries
        // notification fields.
        if (remoteMessage.d == null && y_2.l(remoteMessage.b))
        {
            remoteMessage.d = new z_2.b_2(new y_2(remoteMessage.b), null);
        }
    }

    private void handleData(NotificationUtils.NotificationModel dataMap, String from)
    {
        // Topic order matters: a series whose uid were "allDevices" or "newContent" would be
        // caught by the earlier branch.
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
            // Any sender that matches no known topic, including an empty one, falls back to the
            // plain all-devices notification.
            NotificationUtils.init(this).allDevices(dataMap);
        }
    }

    /**
     * @param token The new token.
     */
    @Override
    public void onNewToken(String token)
    {
        // The "allDevices" subscription is redone with every token, as is each series subscription
        // below, because topic subscriptions follow the token.
        FirebaseMessaging.c().h.m(new p_2("allDevices", 0));

        //set notification token
        Settings.getInstance(this).setNotificationToken(token);

        //subscribe notification for all serie topic
        for (Movie movie : MoviesDatabase.getInstance(this).moviesDao().getAll())
            if (!movie.isMovie())
                FirebaseMessaging.c().i(movie.getUid());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
