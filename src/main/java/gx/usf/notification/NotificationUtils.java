package gx.usf.notification;

import a0.l_2;
import a0.m_2;
import a0.n_2;
import a0.q_2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.i_2;

import b0.a_2;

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
     * Channel ids must match the channels registered elsewhere, or posting on them shows nothing
     * on newer Android versions.
     */
    public static final String DEFAULT_NOTIFY_CHAN_ID = "gx.usf.app.DEFAULT_NOTIFY_CHAN";
    public static final String NEW_EPISODE_NOTIFY_CHAN_ID = "gx.usf.app.NEW_EPISODE_NOTIFY_CHAN";

    private Context mContext;

    private NotificationUtils(Context context)
    {
        this.mContext = context;
    }

    /**
     * Builds a new instance on every call; nothing is cached between messages.
     */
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
        args.putString("strUid", notificationModel.uid);
        args.putString("strTitle", notificationModel.title);
        args.putBoolean("isMovie", notificationModel.isMovie);

        // deep link to the detail fragment of the navigation graph
        i_2 navBuilder = new i_2(mContext);
        navBuilder.c(R.navigation.nav_graph);
        navBuilder.d = R.id.detailFragment;
        // The navigation builder runs its extra setup step only when its internal field is
        // non-null.
        if (navBuilder.c != null)
            navBuilder.b();
        navBuilder.e = args;
        // The args are set both on the builder and as the deep-link extras extra so the
        // destination fragment receives them either way.
        navBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", args);
        PendingIntent pendingIntent = navBuilder.a();

        // load image
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(notificationModel.picture))
            try
            {
                // Blocks until the image loads, so this must run off the main thread; a failed
                // load leaves bitmap null and the notification is sent without a picture.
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
        m_2 builder = new m_2(mContext, DEFAULT_NOTIFY_CHAN_ID);
        builder.u.icon = R.drawable.ic_notification;
        builder.f(notificationModel.title);
        builder.i(notificationModel.title);
        builder.e(notificationModel.body);
        builder.d(true);
        builder.h(defaultSoundUri);
        builder.g = pendingIntent;
        // Also used by allDevices; newEpisode leaves this field unset.
        builder.r = 1;

        if (bitmap != null)
        {
            builder.g(bitmap);
            builder.n = true;
            builder.o = true;
            n_2 style = new y0.a_2();
            if (builder.l != style)
            {
                builder.l = style;
                style.i(builder);
            }
        }

        // set a color here
        builder.q = a_2.b(mContext, R.color.colorGreenSecondary);

        // show notification
        q_2 notificationManager = new q_2(mContext);
        // Tag is the app name and id is 0 for movies and 1 for series, so each new-content
        // notification replaces the last one of the same kind.
        notificationManager.c(mContext.getString(R.string.app_name), notificationModel.isMovie ? 0 : 1, builder.a());
    }

    /**
     * @param notificationModel new episode data
     */
    public void newEpisode(NotificationModel notificationModel)
    {
        // flag the series notification in the database
        MoviesDatabase.getInstance(mContext).moviesDao().updateNotification(notificationModel.uid, true)
                .b();

        // set has news status
        Settings.getInstance(mContext).setHasNews(true);

        //set arguments for goto episodes screen
        Bundle args = new Bundle();
        args.putString("strUid", notificationModel.uid);
        args.putString("strTitle", notificationModel.title);
        // The episodes screen opens with isSaved false.
        args.putBoolean("isSaved", false);

        // deep link to the episodes fragment of the navigation graph
        i_2 navBuilder = new i_2(mContext);
        navBuilder.c(R.navigation.nav_graph);
        navBuilder.d = R.id.episodesFragment;
        if (navBuilder.c != null)
            navBuilder.b();
        navBuilder.e = args;
        navBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", args);
        PendingIntent pendingIntent = navBuilder.a();

        // load image
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(notificationModel.picture))
            try
            {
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
        m_2 builder = new m_2(mContext, NEW_EPISODE_NOTIFY_CHAN_ID);
        builder.u.icon = R.drawable.ic_notification;
        builder.q = a_2.b(mContext, R.color.colorGreenSecondary);
        builder.f(notificationModel.title);
        builder.i(notificationModel.title);
        builder.e(notificationModel.body);
        builder.d(true);
        builder.h(defaultSoundUri);
        builder.g = pendingIntent;

        if (bitmap != null)
            builder.g(bitmap);

        // show notification
        q_2 notificationManager = new q_2(mContext);
        // Uses the payload id, so an episode message with the same id replaces the earlier
        // notification.
        notificationManager.c(mContext.getString(R.string.app_name), notificationModel.id, builder.a());
    }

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
         * Notification id for episode messages; the other kinds ignore it.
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
        Intent intent = new Intent(mContext, gx.usf.MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the intent works for one tap only, and request code 0 means all such
        // intents share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT)/* Flag indicating PendingIntent can be used only once.*/;

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build the notification
        m_2 builder = new m_2(mContext, DEFAULT_NOTIFY_CHAN_ID);
        builder.u.icon = R.drawable.ic_notification;
        builder.f(notificationModel.title);
        builder.i(notificationModel.title);
        builder.e(notificationModel.body);
        l_2 textStyle = new l_2();
        // Big-text style shows the whole body when expanded, not just one truncated line.
        textStyle.b = m_2.c(notificationModel.body);
        if (builder.l != textStyle)
        {
            builder.l = textStyle;
            textStyle.i(builder);
        }
        builder.d(true);
        builder.h(defaultSoundUri);
        builder.g = pendingIntent;
        builder.r = 1;

        // set a color here
        builder.q = a_2.b(mContext, R.color.colorGreenSecondary);

        // show notification
        q_2 notificationManager = new q_2(mContext);
        // Casting the millisecond clock to int truncates it, but it still gives a near-unique id
        // so these notifications stack instead of replacing one another.
        notificationManager.c(mContext.getString(R.string.app_name), (int) System.currentTimeMillis(), builder.a());
    }
}
