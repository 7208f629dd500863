/*
 * Feeds NotificationService fake FCM messages built from a Bundle and reads what it posted through
 * the shadow NotificationManager. A "data" entry holding news JSON gives a notification with that
 * title and body, and tapping it opens MainActivity with the news id, which MainActivity passes on
 * to NewsDetailActivity. A message with only notification title and body keys gives a notice that
 * opens GridMenuActivity. A news id of 0 posts nothing.
 */
package com.vallevo.panchakanya.notification.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.sections.gridMenu.GridMenuActivity;
import com.vallevo.panchakanya.sections.main.MainActivity;
import com.vallevo.panchakanya.sections.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class NotificationServiceTest extends AppTestCase {

    /**
     * Entries come as alternating key and value, so an odd count would throw at entries[i + 1].
     * The result is every notification posted so far, not only this one, so counts grow across
     * calls within a test.
     */
    private List<Notification> receive(String... entries) {
        Bundle message = new Bundle();
        message.putString("from", "/topics/news");
        for (int i = 0; i < entries.length; i += 2) message.putString(entries[i], entries[i + 1]);
        Robolectric.setupService(NotificationService.class).onMessageReceived(new RemoteMessage(message));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n, String key) {
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void newsPushOpensMainScreenWhichOpensTheNews() {
        List<Notification> posted = receive("data", "{\"id\":5,\"title\":\"T\",\"body\":\"B\"}");
        assertEquals(1, posted.size());
        Notification news = posted.get(0);
        assertEquals("T", text(news, Notification.EXTRA_TITLE));
        assertEquals("B", text(news, Notification.EXTRA_TEXT));
        // The pending intent can carry a back stack, and the last saved intent is the one started
        // on top, so that is the one checked.
        Intent[] intents = shadowOf(news.contentIntent).getSavedIntents();
        Intent open = intents[intents.length - 1];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getIntExtra(NewsDetailActivity.KEY_NEWS_ID, 0));
        // A second news adds a notification instead of replacing the first, and the first tap must
        // still be live afterwards.
        assertEquals(2, receive("data", "{\"id\":6,\"title\":\"T2\",\"body\":\"B2\"}").size());
        assertFalse("an other news keeps this tap working", shadowOf(news.contentIntent).isCanceled());

        // Starting MainActivity with the tapped intent should make it start the detail screen for
        // the same id by itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra(NewsDetailActivity.KEY_NEWS_ID, 0));
    }

    @Test
    public void newsIdZeroPostsNothingAndPlainNoticeOpensHomeGrid() {
        // An id of 0 is not treated as a news item, so nothing is posted.
        assertTrue(receive("data", "{\"id\":0,\"title\":\"T\",\"body\":\"B\"}").isEmpty());

        // These keys fill the message's notification part and leave the data payload empty, so the
        // general-notice path is taken.
        List<Notification> posted = receive("gcm.notification.title", "Sale", "gcm.notification.body", "Half price");
        assertEquals(1, posted.size());
        Notification general = posted.get(0);
        assertEquals("Sale", text(general, Notification.EXTRA_TITLE));
        assertEquals("Half price", text(general, Notification.EXTRA_TEXT));
        assertEquals(GridMenuActivity.class.getName(),
                shadowOf(general.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
