/*
 * Tests the feedback form inside MainActivity. open() looks up the four fields once and keeps them
 * in instance fields that fill() and submitExpecting() share, so open() must run first in each
 * test. Submitting checks the fields in a fixed order, focuses the first one that fails and shows
 * a snackbar. A valid form shows a loading dialog, posts JSON that BackendServer.feedbacks()
 * records, dismisses the dialog and clears the form. A failed post keeps the input, and offline
 * neither the submit nor the terms link does anything.
 */
package com.vallevo.panchakanya.sections.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.Menu;
import com.vallevo.panchakanya.sections.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

public class FeedbackFragmentTest extends AppTestCase {
    private MainActivity activity;
    private Fragment fragment;
    private EditText name, email, phone, msg;

    private void open() {
        Intent i = new Intent(app, MainActivity.class);
        i.putExtra(MainActivity.KEY_MENU_ITEM, new Menu(MenuHelper.ID_FEEDBACK, "Feedback", "x"));
        activity = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        name = activity.findViewById(R.id.etxtName);
        email = activity.findViewById(R.id.etxtEmail);
        phone = activity.findViewById(R.id.etxtPhone);
        msg = activity.findViewById(R.id.etxtMsg);
    }

    private void fill(String n, String e, String p, String m) {
        name.setText(n);
        email.setText(e);
        phone.setText(p);
        msg.setText(m);
    }

    /**
     * The snackbar text is the only sign of the outcome, so each submit waits for the exact
     * expected message.
     */
    private void submitExpecting(String message) throws Exception {
        activity.findViewById(R.id.btnSubmit).performClick();
        waitUntil("snackbar '" + message + "'", () -> message.equals(snackbar(activity.getWindow().getDecorView())));
    }

    @Test
    public void sendsFeedbackWithLoadingDialogThenClearsFormAndTermsOpenBrowser() throws Exception {
        open();
        List<String> shown = new ArrayList<>();
        // Records the tag of every child fragment started, so the test can show that the loading
        // dialog was the only one; false limits this to direct children of the form.
        fragment.getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                shown.add(f.getTag());
            }
        }, false);
        // The name has spaces around it, and the expected JSON shows that they are trimmed before
        // sending.
        fill(" Asha ", "asha@mail.example", "+9779800000000", "Great pipes");
        submitExpecting("Feedback sent successfully.");
        assertEquals(List.of("Loading Dialog"), shown);
        // The dialog must be gone once the reply is handled.
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("Loading Dialog"));
        assertEquals(List.of("{\"Name\":\"Asha\",\"Email\":\"asha@mail.example\",\"PhoneNumber\":\"+9779800000000\","
                + "\"Message\":\"Great pipes\"}"), BackendServer.feedbacks());
        // An empty concatenation of all four fields means every field was cleared.
        assertEquals("", name.getText().toString() + email.getText() + phone.getText() + msg.getText());

        activity.findViewById(R.id.txtTermsAndCondition).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.vendor.example/TermsCondition", browser.getDataString());
    }

    @Test
    public void formChecksRunInOrderAndFocusTheFailingField() throws Exception {
        open();
        // A name made only of spaces counts as empty.
        fill("   ", "", "", "");
        submitExpecting("Please enter your name");
        assertTrue(name.isFocused());
        name.setText("Asha");
        submitExpecting("Please enter your email address");
        assertTrue(email.isFocused());
        email.setText("asha@mail");
        // The phone is also invalid here, but the email check must report first, which shows the
        // order of the checks.
        phone.setText("98-12");
        submitExpecting("Please enter correct email address");
        assertTrue(email.isFocused());
        email.setText("asha@mail.example");
        submitExpecting("Phone number is not valid");
        assertTrue(phone.isFocused());
        phone.setText(""); // optional
        submitExpecting("Message cannot be empty");
        assertTrue(msg.isFocused());
        // No submit got past every check, so nothing was posted.
        assertTrue(BackendServer.feedbacks().isEmpty());
    }

    @Test
    public void failedSendKeepsFormAndOfflineNothingIsSent() throws Exception {
        open();
        fill("Asha", "asha@mail.example", "", "Hello");
        BackendServer.stop();
        submitExpecting("Unable to send feedback.Try again");
        // The dialog is dismissed on failure too, and the message text stays in the form so it can
        // be sent again.
        assertNull(fragment.getChildFragmentManager().findFragmentByTag("Loading Dialog"));
        assertEquals("Hello", msg.getText().toString());

        // The server is running again, so the offline message below must come from the connection
        // check and not from a failed send.
        BackendServer.ensureStarted();
        goOffline();
        submitExpecting("No Internet Connection");
        activity.findViewById(R.id.txtTermsAndCondition).performClick();
        // Offline, the terms link starts no browser activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
