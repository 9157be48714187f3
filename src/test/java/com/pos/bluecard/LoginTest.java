/*
 * Checks the screens used before a session exists: saving the server URL, logging in, and
 * returning to login when the server rejects the stored token. Each test reads the preferences the
 * app wrote through the base class's prefs and the next activity recorded on the activity's
 * shadow.
 */
package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.DynamicURLActivity;
import com.pos.bluecard.activity.LoginActivity;
import com.pos.bluecard.activity.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Fills both fields and taps login without waiting, so callers wait for the answer themselves.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void serverUrlIsSavedAndOpensLogin() {
        DynamicURLActivity activity = Robolectric.buildActivity(DynamicURLActivity.class).setup().get();
        EditText url = activity.findViewById(R.id.edtURL);
        activity.findViewById(R.id.btnSubmit).performClick();
        // An empty field and text that is not a URL give two different toasts.
        assertEquals("Please enter URL", ShadowToast.getTextOfLatestToast());
        url.setText("not a url");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid URL", ShadowToast.getTextOfLatestToast());

        // Spaces around the URL are trimmed. base_url gets a trailing slash, while app_name keeps
        // the trimmed text.
        url.setText(" https://pos.bluecard.example ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("https://pos.bluecard.example", prefs.getStringPref("app_name"));
        assertEquals("https://pos.bluecard.example/", prefs.getStringPref("base_url"));
        // Valid input starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSavesTheSessionAndOpensDashboard() {
        LoginActivity activity = login("ravi@bluecard.in", "ravi123");
        // The login answer arrives asynchronously, so the test waits for the next activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard starts as a new task that clears the old one, so Back cannot return to
        // login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Each session field must be stored under exactly the key asserted here.
        assertEquals("1", prefs.getStringPref("id"));
        assertTrue(prefs.getStringPref("auth_token").length() > 0);
        assertEquals("Ravi", prefs.getStringPref("email"));
        assertEquals("ravi@bluecard.in", prefs.getStringPref("name"));
        assertEquals("2.5", prefs.getStringPref("load_money_commission"));
        assertEquals("1.5", prefs.getStringPref("credit_money_commission"));
        assertEquals("2500", prefs.getStringPref("wallet"));
    }

    @Test
    public void emailWithALongerDomainEndingLogsIn() {
        // Changes the retailer's email on the server so that login with the longer domain ending
        // has a match.
        server.findRetailer("ravi@bluecard.in").addProperty("email", "ravi@bluecard.shop");
        LoginActivity activity = login("ravi@bluecard.shop", "ravi123");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = login("ravi@bluecard.in", "wrong");
        // A wrong password shows the server's message, starts nothing and stores no token.
        assertTrue(alertText().contains("Invalid password"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(null, prefs.getStringPref("auth_token"));
    }

    @Test
    public void unknownTokenLogsOut() {
        // A token the server never issued.
        prefs.saveStringPref("auth_token", "expired");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(alertText().contains("Invalid Token, Please login again"));
        // Ok on the alert opens login and clears the token.
        clickOk();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, prefs.getStringPref("auth_token"));
        // the server set by the user stays, so logging in again reaches it
        LoginActivity again = login("ravi@bluecard.in", "ravi123");
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyEmailShowsItsToast() {
        // An empty email is caught by a toast before any request is made.
        login("", "ravi123");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
    }
}
