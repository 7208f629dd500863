package com.vallevo.panchakanya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vallevo.panchakanya.data.database.AppDatabase;
import com.vallevo.panchakanya.data.network.ApiRequest;
import com.vallevo.panchakanya.data.repository.RepositoryImpl;
import com.vallevo.panchakanya.utility.AppExecutors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import stubs.backend.BackendServer;

/**
 * Each test starts from a fresh app against the backend stand-in with its shipped data.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void startFresh() throws Exception {
        BackendServer.ensureStarted();
        BackendServer.reset();
        // The app keeps these as singletons; each test gets its own, bound to its own app.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(RepositoryImpl.class, "sInstance");
        clearStatic(ApiRequest.class, "sInstance");
        clearStatic(AppExecutors.class, "sInstance");
        clearStatic(Picasso.class, "singleton");
        app = RuntimeEnvironment.getApplication();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Runs on the app's own disk thread, so all database work queued before it has finished.
     */
    protected static <T> T onDiskThread(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        AppExecutors.getInstance().diskIO().execute(task);
        return task.get();
    }

    /**
     * On a device with a dialer, the screen's call button dials the contact number.
     */
    protected void assertCallButtonDials(Activity a) {
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        a.findViewById(R.id.fabCall).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:+977-1-4000000", started.getDataString());
    }

    /**
     * Text of the newest snackbar under the view, or null.
     */
    protected static String snackbar(View view) {
        String found = view.getId() == android.support.design.R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = snackbar(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                found = text;
            }
        }
        return found;
    }

    /**
     * Runs the main looper, with its clock, while background work (network, database) finishes.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advancing the clock lets frames and delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
