/*
 * Builds and posts the app's three kinds of local notification from a NotificationModel: a
 * broadcast message that opens the main activity, a new-content notice that deep-links to a
 * title's detail screen, and a new-episode notice that deep-links to the episodes screen. init
 * returns a fresh helper holding only a Context, so nothing carries over between calls. The two
 * deep-link methods may block while an image loads before posting. newEpisode also flags the
 * series in the database and sets the has-news setting before notifying. All three post under the
 * app-name tag, so the numeric id decides which earlier notification a new one replaces.
 */
package gx.usf.notification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.NavDeepLinkBuilder;

import androidx.core.content.ContextCompat;

import gx.usf.MainActivity;
import gx.usf.R;
import gx.usf.persistence.MoviesDatabase;
import gx.usf.utils.GlideApp;
import gx.usf.utils.Settings;

import java.util.concurrent.ExecutionException;

/**
 * Helper class for notification-related functionality.
 */
public class NotificationUtils
{

    /**
     * Channel ids the builders post to; on Android 8.0 and later a notification is shown only if a
     * channel with its id exists.
     */
    public static final String DEFAULT_NOTIFY_CHAN_ID = "gx.usf.app.DEFAULT_NOTIFY_CHAN";
    public static final String NEW_EPISODE_NOTIFY_CHAN_ID = "gx.usf.app.NEW_EPISODE_NOTIFY_CHAN";

    /**
     * Used for resources, database and settings access, image loading and the notification
     * manager.
     */
    private Context mContext;

    private NotificationUtils(Context context)
    {
        this.mContext = context;
    }

    public static NotificationUtils init(Context context)
    {
        return new NotificationUtils(context);
    }

    /**
     * show new movie and serie notification
     *
     * @param notificationModel new content data
     */
    public void newContent(NotificationModel notificationModel)
    {
        //set arguments for goto detail screen
        Bundle args = new Bundle();
        // The bundle becomes the destination's arguments, so it looks them up by these exact keys.
        args.putString("strUid", notificationModel.uid);
        args.putString("strName", notificationModel.title);
        args.putBoolean("isMovie", notificationModel.isMovie);

        // deep link to the detail fragment of the navigation graph
        NavDeepLinkBuilder navBuilder = new NavDeepLinkBuilder(mContext);
        navBuilder.setGraph(R.navigation.nav_graph);
        navBuilder.setDestination(R.id.detailFragment);
        navBuilder.setArguments(args);
        // The pending intent builds a back stack through the navigation graph up to the detail
        // destination.
        PendingIntent pendingIntent = navBuilder.createPendingIntent();

        // load image
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(notificationModel.picture))
            try
            {
                // get() blocks the calling thread until Glide has decoded the image; on a load
                // failure or interruption the bitmap stays null and the notice is posted without
                // an image.
                bitmap = GlideApp.with(mContext).
                        asBitmap()
                        .load(notificationModel.picture)
                        .submit().get();
            } catch (ExecutionException | InterruptedException e)
            {
                e.printStackTrace();
            }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, DEFAULT_NOTIFY_CHAN_ID);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(notificationModel.title);
        builder.setTicker(notificationModel.title);
        builder.setContentText(notificationModel.body);
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setContentIntent(pendingIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Large icon, colorized background and media style are applied only when an image loaded;
        // text-only notices keep the plain layout.
        if (bitmap != null)
        {
            builder.setLargeIcon(bitmap);
            builder.setColorized(true);
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle());
        }

        // set a color here
        builder.setColor(ContextCompat.getColor(mContext, R.color.colorGreenSecondary));

        // show notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        // The id depends only on the content type, so with the shared tag a new movie notice
        // replaces the previous movie notice (id 0) and a new series notice replaces the previous
        // series notice (id 1), leaving at most one of each.
        notificationManager.notify(mContext.getString(R.string.app_name), notificationModel.isMovie ? 0 : 1, builder.build());
    }

    /**
     * @param notificationModel new episode data
     */
    public void newEpisode(NotificationModel notificationModel)
    {
        // flag the series notification in the database
        MoviesDatabase.getInstance(mContext).moviesDao().updateNotification(notificationModel.uid, true)
                .subscribe();

        // set has news status
        Settings.getInstance(mContext).setHasNews(true);

        //set arguments for goto episodes screen
        Bundle args = new Bundle();
        // The episodes destination gets strUid, strTitle and an isSaved flag of false, rather than
        // the detail screen's arguments.
        args.putString("strUid", notificationModel.uid);
        args.putString("strTitle", notificationModel.title);
        args.putBoolean("isSaved", false);

        // deep link to the episodes fragment of the navigation graph
        NavDeepLinkBuilder navBuilder = new NavDeepLinkBuilder(mContext);
        navBuilder.setGraph(R.navigation.nav_graph);
        navBuilder.setDestination(R.id.episodesFragment);
        navBuilder.setArguments(args);
        PendingIntent pendingIntent = navBuilder.createPendingIntent();

        // load image
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(notificationModel.picture))
            try
            {
                // The image is circle-cropped here; a failed load just leaves out the large icon.
                bitmap = GlideApp.with(mContext).
                        asBitmap()
                        .load(notificationModel.picture)
                        .circleCrop()
                        .submit().get();
            } catch (ExecutionException | InterruptedException e)
            {
                e.printStackTrace();
            }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NEW_EPISODE_NOTIFY_CHAN_ID);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(ContextCompat.getColor(mContext, R.color.colorGreenSecondary));
        builder.setContentTitle(notificationModel.title);
        builder.setTicker(notificationModel.title);
        builder.setContentText(notificationModel.body);
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setContentIntent(pendingIntent);

        if (bitmap != null)
            builder.setLargeIcon(bitmap);

        // show notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        // The id comes from the payload, so episodes with the same id replace each other and
        // different ids stack; a payload with no id gives 0, the same tag and id newContent uses
        // for movies, so one replaces the other.
        notificationManager.notify(mContext.getString(R.string.app_name), notificationModel.id, builder.build());
    }

    /**
     * Filled by Gson from the message data map, so the field names are the payload keys; fields
     * are public and mutable.
     */
    public static class NotificationModel
    {
        public NotificationModel(int id,
                                 String uid,
                                 String title,
                                 String body,
                                 String picture,
                                 boolean isMovie)
        {
            this.id = id;
            this.uid = uid;
            this.title = title;
            this.body = body;
            this.picture = picture;
            this.isMovie = isMovie;
        }

        /**
         * Only newEpisode uses id, as the notification id; uid names the content and its topic.
         */
        public int id;

        public String uid;
        public String title;
        public String body;
        public String picture;
        public boolean isMovie;
    }

    /**
     * show a notification sent to all devices
     *
     * @param notificationModel notification data
     */
    public void allDevices(NotificationModel notificationModel)
    {
        // click event opens the main activity
        Intent intent = new Intent(mContext, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared instead of
        // another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The cast keeps the low 32 bits of the millisecond clock, so the value can be negative;
        // as the notification id it makes successive broadcasts stack instead of replacing each
        // other.
        int id = (int) System.currentTimeMillis();
        // With FLAG_ONE_SHOT the intent works for one tap only, so the notification's id is its
        // request code: each notification gets its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                id,
                intent,
                PendingIntent.FLAG_ONE_SHOT)/* Flag indicating PendingIntent can be used only once.*/;

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, DEFAULT_NOTIFY_CHAN_ID);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(notificationModel.title);
        builder.setTicker(notificationModel.title);
        builder.setContentText(notificationModel.body);
        // The expanded view shows the full body, which the single content-text line may cut short.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(notificationModel.body);
        builder.setStyle(textStyle);
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setContentIntent(pendingIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // set a color here
        builder.setColor(ContextCompat.getColor(mContext, R.color.colorGreenSecondary));

        // show notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        notificationManager.notify(mContext.getString(R.string.app_name), id, builder.build());
    }
}
