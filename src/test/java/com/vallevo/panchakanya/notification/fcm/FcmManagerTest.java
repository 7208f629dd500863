/*
 * Tests FCM token registration: a splash start or a direct initFcmRegister call gets the instance
 * token, posts it to the backend stub's saveDeviceToken endpoint and keeps it in the FCM shared
 * preferences. The stored token is shared state across starts, and a start that finds it does not
 * post again. stored() and tokenPosts() read the two sides of that path. The Google Play
 * availability shadow lets one test report Play services as missing.
 */
package com.vallevo.panchakanya.notification.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.ShadowGoogleApiAvailability;
import com.vallevo.panchakanya.sections.splash.SplashActivity;
import com.vallevo.panchakanya.sharedPreference.SharedPreferenceManagerFCM;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.BackendServer;

@Config(shadows = ShadowGoogleApiAvailability.class)
public class FcmManagerTest extends AppTestCase {

    /**
     * setAvailability is set through a static call on the shadow, so without this reset a
     * missing-services setting would carry into the next test.
     */
    @After
    public void playServicesBack() {
        ShadowGoogleApiAvailability.reset();
    }

    /**
     * An empty result means no token is stored, which is what the waits below test for.
     */
    private String stored() {
        return new SharedPreferenceManagerFCM(app).getRegistrationId(app);
    }

    /**
     * Matches on the path suffix, so every post of a token is counted no matter which start sent
     * it.
     */
    private static long tokenPosts() {
        return BackendServer.requests().stream().filter(r -> r.endsWith("/saveDeviceToken")).count();
    }

    @Test
    public void splashRegistersTheTokenOnceAndStoresIt() throws Exception {
        // The first start fetches, posts and stores the token in the background, so the test waits
        // instead of asserting at once.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil("token stored", () -> !stored().isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), stored());
        assertEquals(List.of(stored()), BackendServer.deviceTokens());

        // Waiting for isFinishing lets the second start run its whole splash step, so a count of 1
        // shows that the stored token stopped a second post.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("second start done", again::isFinishing);
        assertEquals(1, tokenPosts());
    }

    /** Two starts racing: the reply to this send comes after the other start's success was stored. */
    private void sendWhileAnotherStartStores(FcmManager fcm, String token) {
        SharedPreferenceManagerFCM prefs = new SharedPreferenceManagerFCM(app);
        // Clearing the token first makes initFcmRegister treat it as unregistered and send it
        // again.
        prefs.clearRegistrationId(app);
        fcm.initFcmRegister();
        shadowOf(Looper.getMainLooper()).idle(); // the token goes out
        // Storing the token after the send leaves, but before its reply arrives, reproduces the
        // other start winning the race.
        prefs.storeRegistrationId(app, token);
    }

    @Test
    public void replyOf206KeepsStoredTokenAndOtherErrorsClearIt() throws Exception {
        FcmManager fcm = new FcmManager(app);
        fcm.initFcmRegister();
        waitUntil("token stored", () -> !stored().isEmpty());
        String token = stored();

        sendWhileAnotherStartStores(fcm, token); // the server holds it already: 206
        waitUntil("second send", () -> tokenPosts() == 2);
        // No event marks the 206 reply as handled, so the test waits a fixed 500 ms before
        // checking that the token survived.
        long end = System.currentTimeMillis() + 500;
        waitUntil("its reply handled", () -> System.currentTimeMillis() > end);
        assertEquals(token, stored());

        // With the server stopped the send fails, and the failure path clears the token even
        // though the other start had stored it.
        BackendServer.stop();
        sendWhileAnotherStartStores(fcm, token);
        waitUntil("token cleared after the failed send", () -> stored().isEmpty());
    }

    @Test
    public void withoutPlayServicesToastsAndSendsNothing() throws Exception {
        ShadowGoogleApiAvailability.setAvailability(ConnectionResult.SERVICE_MISSING);
        new FcmManager(app).initFcmRegister();
        // The toast is already shown when initFcmRegister returns, before the main looper runs.
        assertEquals("Panchakanya:\nGoogle Play services not supported so push notification is not supported",
                ShadowToast.getTextOfLatestToast());
        // Idling here would run any send that had been queued, so a count of zero shows that none
        // was queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tokenPosts());
    }
}
