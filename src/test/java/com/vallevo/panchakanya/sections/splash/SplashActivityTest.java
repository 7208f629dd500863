/*
 * Tests the splash screen's version check against BackendServer. A current version, a stopped
 * server or an offline device each end in GridMenuActivity with the splash finishing, the offline
 * case only after a delay. A higher reported version shows the ConfirmationDialogFragment, whose
 * yes opens the store and whose cancel just finishes. A last test hands GenericRequestHandler a
 * built response to show that the HTTP status wins over a body that looks successful.
 */
package com.vallevo.panchakanya.sections.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.data.network.GenericRequestHandler;
import com.vallevo.panchakanya.data.network.ResponseCode;
import com.vallevo.panchakanya.dialog.ConfirmationDialogFragment;
import com.vallevo.panchakanya.exeption.VersionOutdatedException;
import com.vallevo.panchakanya.model.AppVersion;
import com.vallevo.panchakanya.parser.AppVersionParser;
import com.vallevo.panchakanya.sections.gridMenu.GridMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.backend.BackendServer;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void currentVersionOpensHomeGrid() throws Exception {
        assertOpensGrid(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The request log must hold this exact version-check line.
        assertTrue(BackendServer.requests().contains("GET /api/client/getAppVersion"));
    }

    @Test
    public void offlineOrFailedCheckStillOpensHomeGrid() throws Exception {
        // With the server stopped the check fails, yet the grid still opens.
        BackendServer.stop();
        assertOpensGrid(Robolectric.buildActivity(SplashActivity.class).setup().get());

        goOffline();
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull("waits 2 s first", shadowOf(offline).peekNextStartedActivity());
        assertOpensGrid(offline);
    }

    @Test
    public void newerVersionAsksToUpdate() throws Exception {
        // Raises the reported version from 3 to 4, which the splash treats as newer.
        reportVersion("4");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment dialog = waitForUpdateDialog(splash);
        dialog.getView().findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses the market scheme with the app's package id.
        assertEquals("market://details?id=com.vallevo.panchakanya", store.getDataString());
        // Yes opens the store and also finishes the splash.
        assertTrue(splash.isFinishing());

        // The server still reports 4, so a second splash asks again; cancel starts nothing and
        // finishes.
        SplashActivity cancelled = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForUpdateDialog(cancelled).getView().findViewById(R.id.btnCancel).performClick();
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void errorStatusWithABodyIsAnErrorNotData() {
        GenericRequestHandler<AppVersion> handler = new GenericRequestHandler<>(new AppVersionParser());
        // The callback gets the UPDATE_APP status even though the body holds a 200 responseCode
        // and a version.
        handler.apiCallback.onResponse(new Response.Builder()
                .request(new Request.Builder().url(ApiUrlHelper.getBaseUrl()).build())
                .protocol(Protocol.HTTP_1_1).code(ResponseCode.UPDATE_APP).message("Upgrade Required")
                .body(ResponseBody.create(MediaType.parse("application/json"),
                        "{\"response\":{\"responseCode\":200},\"appVersion\":{\"androidVersionNo\":\"3\"}}"))
                .build());
        // The HTTP status decides, so the handler reports failure with a VersionOutdatedException
        // instead of parsing data.
        assertFalse(handler.isSuccess());
        assertTrue(handler.getException() instanceof VersionOutdatedException);
    }

    private static void reportVersion(String version) {
        // The regex allows spaces around the colon; if no "3" value matches, the content stays
        // unchanged.
        BackendServer.setContent(BackendServer.content()
                .replaceFirst("\"androidVersionNo\"\\s*:\\s*\"3\"", "\"androidVersionNo\":\"" + version + "\""));
    }

    private static DialogFragment waitForUpdateDialog(SplashActivity splash) throws Exception {
        // The dialog is added under its class's simple name as its tag.
        String tag = ConfirmationDialogFragment.class.getSimpleName();
        waitUntil("the update dialog", () -> splash.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void assertOpensGrid(SplashActivity splash) throws Exception {
        // peek waits without consuming the intent, and getNextStartedActivity then takes it.
        waitUntil("the grid to open", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GridMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
