/*
 * Receives Firebase Cloud Messaging messages and turns them into system notifications. A message
 * with a data payload is read as JSON; when its nested data object has a positive id, a news
 * notification is posted that opens MainActivity on that item. A message without data but with a
 * notification part becomes a general notification that opens GridMenuActivity. Each path creates
 * its channel on API 26+ and posts with sound, vibration and lights, and the notification is
 * removed on tap. Notification ids come from the news id or the title's hash, so a repeat replaces
 * the earlier notification with the same id.
 */
package com.vallevo.panchakanya.notification.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.Menu;
import com.vallevo.panchakanya.sections.gridMenu.GridMenuActivity;
import com.vallevo.panchakanya.sections.main.MainActivity;
import com.vallevo.panchakanya.utility.GsonUtils;

import java.net.URLDecoder;

public class NotificationService extends FirebaseMessagingService {

    private static final String TAG = "notification_test";
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("notification_test", "<--notification received");
        Log.d("notification_test", "From: " + remoteMessage.getFrom());
        // Data messages take precedence: when the data map has entries, the notification part is
        // never read.
        if (remoteMessage.getData().size() > 0) {

            try {
                // The data map's toString form is handed to GsonUtils and the nested data object
                // is taken from the result; any parse failure or missing key ends in the catch,
                // and nothing is shown.
                sendNotification(GsonUtils.getJsonFromString(remoteMessage.getData().toString()).getAsJsonObject("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            pushGeneralNotification(title, body);
        }
    }

    private void sendNotification(JsonObject jsonObject) {

        // A missing id gives a NullPointerException and a non-numeric one throws in getAsInt; both
        // propagate to the catch in onMessageReceived.
        int id = jsonObject.get("id").getAsInt();

        // A zero or negative id posts nothing.
        if (id <= 0) return;

        pushForNews(jsonObject);
    }

    private void pushForNews(JsonObject jsonObject) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "notif_channel_4";
        String channelName = "News Notification";
        String channelDescription = "Notification of News in app";
        // On API 26+ the channel is recreated on every message; Android treats creating an
        // existing id as an update of its name and description only.
        createNotificationChannel(mNotificationManager, channelId, channelName, channelDescription);
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // The news id, a Menu for the news section and a from-notification flag reach MainActivity
        // as extras.
        i.putExtra("KEY_NEWS_ID", jsonObject.get("id").getAsInt());
        i.putExtra("KEY_MENU_ITEM", new Menu(MenuHelper.ID_NEWS, getString(R.string.menu_news), getString(R.string.font_icon_news_menu)));
        i.putExtra("KEY_IS_FROM_NOTIFICATION", true);
        String message;
        // The overload with FROM_HTML_MODE_LEGACY exists from API 24; older devices use the
        // deprecated one-argument form. Both reduce the HTML body to plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message = Html.fromHtml(jsonObject.get("body").getAsString(), Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            message = Html.fromHtml(jsonObject.get("body").getAsString()).toString();
        }


        try {
            // The plain text is then URL-decoded, so 'Hello%20World+now' becomes 'Hello World
            // now'. A malformed escape throws, the error is printed, and the HTML-stripped text is
            // used as it is.
            message = URLDecoder.decode(message, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title is only URL-decoded, never HTML-stripped.
        String title = jsonObject.get("title").getAsString();
        Log.e("title_no_decode", title + "");
        try {
            title = URLDecoder.decode(title, "UTF-8");
            Log.e("title_decode", title + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // addParentStack places MainActivity's manifest-declared parents beneath it, so Back from
        // the opened screen goes to that parent instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(i);
        // The request code is the news id, so FLAG_CANCEL_CURRENT replaces only the PendingIntent of
        // an earlier notification for the same news; those of other news stay valid.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                jsonObject.get("id").getAsInt(),
                PendingIntent.FLAG_CANCEL_CURRENT
        );
        // On API 26+ the channel id must match the channel created above, or the system does not
        // display the notification.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notif)
                        .setContentTitle(title)
                        .setContentText(message);

        // setColor is applied only on Lollipop and newer, where the notification accent color
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification on tap, and ONLY_ALERT_ONCE keeps a repost with the
        // same id from alerting again; on API 26+ sound, vibration and lights follow the channel
        // instead of these defaults.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        // Posting under the news id means a second message for the same news replaces the first
        // notification.
        mNotificationManager.notify(jsonObject.get("id").getAsInt(), notification);

    }

    /**
     * Strips HTML and URL-decodes the title and body the same way as pushForNews, but the builder
     * gets no channel id and no content intent, and it posts under the JSON id.
     */
    private void pushGeneralNotif(JsonObject jsonObject) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String message;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message = Html.fromHtml(jsonObject.get("body").getAsString(), Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            message = Html.fromHtml(jsonObject.get("body").getAsString()).toString();
        }


        try {
            message = URLDecoder.decode(message, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String title = jsonObject.get("title").getAsString();
        Log.e("title_no_decode", title);
        try {
            title = URLDecoder.decode(title, "UTF-8");
            Log.e("title_decode", title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Notification notification;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(message)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setAutoCancel(true);
        notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        mNotificationManager.notify(jsonObject.get("id").getAsInt(), notification);
    }

    private void pushGeneralNotification(String title, String message) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id comes from a string resource, unlike the fixed id used by the news
        // channel.
        String channelId = getString(R.string.notif_channel_news);
        String channelName = "General Notification";
        String channelDescription = "Any Information";
        createNotificationChannel(mNotificationManager, channelId, channelName, channelDescription);
        Intent i = new Intent(this, GridMenuActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT means every general notification shares one
        // PendingIntent, whose extras are refreshed on each post; this intent carries none.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notif)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        mBuilder.setContentIntent(pendingIntent);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        // The id is the title's hash, so two pushes titled the same (for example 'Sale') replace
        // each other; a null title, possible when the notification part has none, uses id 1.
        mNotificationManager.notify(title != null ? title.hashCode() : 1, notification);
    }

    private void createNotificationChannel(NotificationManager notificationManager, String channelId, String channelName, String channelDescription) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_DEFAULT lets the notification make sound but not pop up; Android ignores
            // later importance changes for a channel that already exists.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
