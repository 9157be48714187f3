/*
 * Drives the account screens end to end under Robolectric against the base class's test server:
 * login with an unverified mobile and its OTP, the multi-step sign-up with document photos and
 * cascading location spinners, password reset and change, profile edits, notifications and push
 * messages. Each test types and clicks through an activity, then follows the intent it started
 * with started or next and builds the following screen from that intent itself. Assertions read
 * toasts, alerts and the retailer records the server stored. The spinner steps rely on the
 * real-spinner-selection property set before each test and cleared after it.
 */
package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pos.bluecard.NotificationService.MyFirebaseMessagingService;
import com.pos.bluecard.activity.ChangePasswordActivity;
import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.EditProfileActivity;
import com.pos.bluecard.activity.ForgotPasswordActivity;
import com.pos.bluecard.activity.LoginActivity;
import com.pos.bluecard.activity.NotificationActivity;
import com.pos.bluecard.activity.OtpActivity;
import com.pos.bluecard.activity.SignUpActivity;
import com.pos.bluecard.activity.SignUpDetailsActivity;
import com.pos.bluecard.activity.SignUpDocumentsActivity;
import com.pos.bluecard.activity.SignUpLocationDetailsActivity;
import com.pos.bluecard.activity.UploadAdhaarCardActivity;
import com.pos.bluecard.activity.UploadPanCardActivity;
import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.resModel.SignupRequestModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class AccountTest extends AppTestBase {

    /** Spinners tell their selection once, from layout, as on a device (not also from setSelection). */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void reset() {
        // Cleared after each test so the property doesn't carry over into other tests run in the
        // same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed with its layout inflated.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one started, once it did. */
    private static Intent started(Activity from) {
        // Replies from the server can arrive after the click returns, so this waits until a start
        // is recorded; peek leaves it queued and get then consumes it, so the next call sees the
        // start after this one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity the given one started, after checking it is of that type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        // Fails on the wrong target before building any activity from the intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private LoginActivity login(String email, String password) {
        // A fresh login screen on each call, so a second login doesn't reuse the first screen's
        // fields or its recorded starts.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edtEmail, email);
        type(activity, R.id.edtPassword, password);
        click(activity, R.id.btnLogin);
        return activity;
    }

    /** The Dashboard of retailer 1, signed in (its token saved as a login saves it). */
    private ActivityController<DashboardActivity> dashboard() {
        // Stores a server-issued token under the key a login writes, so the Dashboard opens signed
        // in without passing through the login screen.
        prefs.saveStringPref("auth_token", server.issueToken(server.retailerById(1)));
        return Robolectric.buildActivity(DashboardActivity.class).setup();
    }

    /** Taps the Dashboard's menu entry with that title and starts the screen it opens. */
    private static <T extends Activity> T menu(DashboardActivity dashboard, int title, Class<T> type) {
        ViewGroup menu = dashboard.findViewById(R.id.llMenu);
        // Checks the menu's children in order and clicks the first whose label equals the resolved
        // string; each child is cast to Button, so any other kind of view in the menu throws
        // ClassCastException.
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button button = (Button) menu.getChildAt(i);
            if (button.getText().toString().equals(dashboard.getString(title))) {
                button.performClick();
                return next(dashboard, type);
            }
        }
        // Reached only when no label matched, naming the title looked for.
        throw new AssertionError("no menu entry " + dashboard.getString(title));
    }

    /** Hands what a screen started for a result returned back to the screen that started it. */
    private static void returnResult(Activity parent, Intent request, Activity child) {
        // Passes the child's setResult code and data to the parent's onActivityResult for that
        // request, since the two activities were built separately and nothing else links them.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks an entry of a spinner once its list has it. */
    private static void select(Activity activity, int id, String entry) {
        Spinner spinner = activity.findViewById(id);
        // Waits until the spinner is shown and its adapter lists the entry, because lower lists
        // such as cities fill only after the choice above them loads them.
        waitFor(() -> spinner.getVisibility() == View.VISIBLE && position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        // Runs 50 ms of main-looper time so the selection callback fires and any load it starts
        // for the next spinner gets going before the caller continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static int position(Spinner spinner, String entry) {
        // The condition rechecks the adapter on every pass, so a spinner with no adapter yet gives
        // -1 instead of throwing; items are matched with String.equals, so "Karnataka" listed at
        // index 3 returns 3 and a non-string item never matches.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(spinner.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    private static String selected(Activity activity, int id) {
        Object item = ((Spinner) activity.findViewById(id)).getSelectedItem();
        // Null when nothing is selected, for example before the list has loaded, so the waits can
        // poll this safely.
        return item == null ? null : item.toString();
    }

    /** Whether an alert with this message is showing (also under a later progress dialog). */
    private static boolean alertShowing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Scans every dialog shown in the test, not just the latest, so an alert still open
            // under a later progress dialog is found; the message must equal one whole text of the
            // dialog.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(message)) return true;
        }
        return false;
    }

    private boolean verified(String email) {
        // Throws NullPointerException when the server has no record for the email.
        return server.findRetailer(email).get("verified").getAsBoolean();
    }

    // ------------------------------------------------------------------ verify a mobile number

    @Test
    public void unverifiedLoginSendsACodeThatVerifiesTheAccount() {
        // A login whose mobile is not yet verified is refused and moves on to the OTP screen, the
        // reason left in an alert.
        LoginActivity refused = login("asha@bluecard.in", "asha123");
        OtpActivity otp = next(refused, OtpActivity.class);
        assertTrue(alertShowing("Mobile Number is not verified"));
        assertEquals("OTP sent to asha@bluecard.in", text(otp, R.id.tvOtpSentTo));
        // The code is read from the server directly, as the user would receive it.
        String code = server.otpFor("asha@bluecard.in");
        assertNotNull(code);

        // Picks a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(otp, R.id.edtOtp, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.btnVerify);
        assertTrue(alertText().contains("Invalid OTP"));
        // A wrong code must leave the account unverified.
        assertFalse(verified("asha@bluecard.in"));

        type(otp, R.id.edtOtp, code);
        click(otp, R.id.btnVerify);
        // Success goes back to login with a toast.
        Intent toLogin = started(otp);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("Mobile Number verified successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(verified("asha@bluecard.in"));
        // The used code is removed, so it can't verify a second time.
        assertNull(server.otpFor("asha@bluecard.in"));

        // With the number verified, the same credentials now reach the Dashboard.
        LoginActivity again = login("asha@bluecard.in", "asha123");
        assertEquals(DashboardActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void otpScreenChecksTheCodeAndResendsOnlyAfterTheCountdown() {
        // Issues a code for the retailer with this mobile directly, since the screen is opened
        // without the login that would send one.
        server.newOtp(server.findRetailer("9123456780"));
        Intent intent = new Intent().putExtra("mobile", "9123456780").putExtra("email", "asha@bluecard.in")
                .putExtra("from", "SignUp");
        // Opened as sign-up opens it, so the mobile number is the one shown as the destination.
        OtpActivity otp = start(OtpActivity.class, intent);
        assertEquals("OTP sent to 9123456780", text(otp, R.id.tvOtpSentTo));
        // An empty code is refused by a toast on the screen.
        click(otp, R.id.btnVerify);
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());

        TextView resend = otp.findViewById(R.id.tvResend);
        // Resend starts disabled while the countdown runs.
        assertFalse(resend.isEnabled());
        // Advances the main looper's clock instead of sleeping, which fires the countdown's posted
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        // Kept so the stale-code check below can tell whether resending replaced the code.
        String first = server.otpFor("9123456780");
        resend.performClick();
        assertTrue(alertText().contains("OTP sent successfully"));
        // Each resend disables the button again, restarting the countdown.
        assertFalse(resend.isEnabled());
        assertNotNull(server.otpFor("9123456780"));

        // the code sent last is the one that verifies, by mobile as well
        if (!first.equals(server.otpFor("9123456780"))) {
            type(otp, R.id.edtOtp, first);
            click(otp, R.id.btnVerify);
            assertTrue(alertText().contains("Invalid OTP"));
        }
        type(otp, R.id.edtOtp, server.otpFor("9123456780"));
        click(otp, R.id.btnVerify);
        // Waiting for the next start confirms the verify reply was handled before the server is
        // checked.
        started(otp);
        assertTrue(verified("asha@bluecard.in"));
    }

    // ------------------------------------------------------------------ sign up

    @Test
    public void signUpWithDocumentsCreatesTheUnverifiedRetailer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvSignUp);
        SignUpActivity signUp = next(login, SignUpActivity.class);
        type(signUp, R.id.edtEmail, "meera@shop.in");
        type(signUp, R.id.edtMobileNo, "9988776655");
        type(signUp, R.id.edtPassword, "meera1");
        // On this first step the button moves on to the details step; no code is checked here.
        click(signUp, R.id.btnGenerateOtp);

        SignUpDetailsActivity details = next(signUp, SignUpDetailsActivity.class);
        // Continuing with nothing filled is refused on the name first.
        click(details, R.id.btnContinue);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        type(details, R.id.edtName, "Meera Stores");
        type(details, R.id.edtAadhaarNo, "123412341234");
        type(details, R.id.edtPanNo, "ABCDE1234F");

        click(details, R.id.ivAdhar);
        // The Aadhaar upload screen is opened for a result, so the photos it takes come back to
        // this step.
        Intent aadhaarRequest = startedForResult(details);
        assertEquals(UploadAdhaarCardActivity.class.getName(), aadhaarRequest.getComponent().getClassName());
        UploadAdhaarCardActivity aadhaar = start(UploadAdhaarCardActivity.class, aadhaarRequest);
        // The upload screen asks for runtime permissions on start, which shows up as an intent
        // started for result with the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startedForResult(aadhaar).getAction());
        // Each side is photographed separately; both are checked below as stored images.
        takePhoto(aadhaar, R.id.tvFrontView);
        takePhoto(aadhaar, R.id.tvBackView);
        click(aadhaar, R.id.btnContinue);
        // Gives the upload screen's result to the details step, which keeps the photos for the
        // sign-up.
        returnResult(details, aadhaarRequest, aadhaar);

        click(details, R.id.ivPanCard);
        Intent panRequest = startedForResult(details);
        assertEquals(UploadPanCardActivity.class.getName(), panRequest.getComponent().getClassName());
        UploadPanCardActivity pan = start(UploadPanCardActivity.class, panRequest);
        takePhoto(pan, R.id.tvPanCard);
        click(pan, R.id.btnContinue);
        returnResult(details, panRequest, pan);
        click(details, R.id.btnContinue);

        SignUpLocationDetailsActivity location = next(details, SignUpLocationDetailsActivity.class);
        type(location, R.id.edtHouseNo, "7");
        type(location, R.id.edtAddress, "CMH Road");
        type(location, R.id.edtLandmark, "Metro Station");
        type(location, R.id.edtPincode, "560038");
        // Choices go from state down to sub area, since each list is loaded from the choice above;
        // picking a city first would leave select waiting for an entry never listed.
        select(location, R.id.spiState, "Karnataka");
        select(location, R.id.spiCity, "Bengaluru");
        select(location, R.id.spiArea, "Indiranagar");
        select(location, R.id.spiSubArea, "Defence Colony");
        click(location, R.id.btnContinue);

        SignUpDocumentsActivity documents = next(location, SignUpDocumentsActivity.class);
        // Generating the OTP here sends the whole sign-up, and the server creates the retailer
        // before the OTP screen opens.
        click(documents, R.id.btnGenerateOtp);
        Intent toOtp = started(documents);
        assertEquals(OtpActivity.class.getName(), toOtp.getComponent().getClassName());
        // The OTP screen is told it came from sign-up and which mobile to show.
        assertEquals("SignUp", toOtp.getStringExtra("from"));
        assertEquals("9988776655", toOtp.getStringExtra("mobile"));

        JsonObject retailer = server.findRetailer("meera@shop.in");
        assertNotNull(retailer);
        // The new retailer stays unverified until the code is entered.
        assertFalse(retailer.get("verified").getAsBoolean());
        assertEquals("Meera Stores", retailer.get("firstname").getAsString());
        assertEquals("9988776655", retailer.get("mobile").getAsString());
        assertEquals("Indiranagar", retailer.get("area").getAsString());
        // The chosen sub area is stored under district.
        assertEquals("Defence Colony", retailer.get("district").getAsString());
        assertEquals("ABCDE1234F", retailer.get("pan_card_no").getAsString());
        JsonObject docs = retailer.getAsJsonObject("documents");
        for (String part : new String[]{"aadhar_card_front_img", "aadhar_card_back_img", "pan_card_img"}) {
            // Each document image must be stored with a positive id; the failure message names the
            // missing one.
            assertTrue(part, docs.has(part) && docs.get(part).getAsInt() > 0);
        }
        assertNotNull(server.otpFor("9988776655"));
        // The push token saved during the flow is read back so it can be checked against the logs
        // as well.
        String token = prefs.getStringPref("push_token");
        // No log line may contain the ID number, PAN number, street address or push token entered
        // above.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            for (String secret : new String[]{"123412341234", "ABCDE1234F", "CMH Road", token}) {
                assertFalse(log.msg, log.msg.contains(secret));
            }
        }
        // Finishes the flow by entering the sign-up code on an OTP screen built from the intent.
        OtpActivity otp = start(OtpActivity.class, toOtp);
        type(otp, R.id.edtOtp, server.otpFor("9988776655"));
        click(otp, R.id.btnVerify);
        started(otp);
        assertTrue(verified("meera@shop.in"));
    }

    @Test
    public void signUpRefusesBadFieldsAndARegisteredEmail() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtEmail, "meera@shop.in");
        // A mobile number that isn't ten digits is refused by a toast.
        type(signUp, R.id.edtMobileNo, "99887");
        click(signUp, R.id.btnGenerateOtp);
        assertEquals("Please enter 10 digit Mobile no", ShadowToast.getTextOfLatestToast());

        // The model the earlier steps would hand on, here with an email the server already has.
        SignupRequestModel model = signUpModel("ravi@bluecard.in");
        model.setHouseNo("1");
        model.setStreetName("MG Road");
        model.setLandmark("Park");
        model.setPincode("560001");
        model.setCity("Bengaluru");
        model.setArea("Indiranagar");
        model.setDistrict("HAL 2nd Stage");
        model.setState("Karnataka");
        model.setLatitude("");
        model.setLongitude("");
        SignUpDocumentsActivity documents = start(SignUpDocumentsActivity.class,
                new Intent().putExtra("signUpDataModel", model));
        // The count before the attempt shows that a refused sign-up stores no retailer.
        int before = server.collection("retailers").size();
        click(documents, R.id.btnGenerateOtp);
        assertTrue(alertText().contains("Email or mobile number is already registered"));
        // Nothing is started after the refusal.
        assertNull(shadowOf(documents).getNextStartedActivity());
        assertEquals(before, server.collection("retailers").size());
    }

    /** What the first two sign-up steps hand on (no documents photographed), with a push token saved. */
    private SignupRequestModel signUpModel(String email) {
        // Only the identity fields are set; the address fields are left for the location step to
        // fill.
        SignupRequestModel model = new SignupRequestModel();
        model.setEmail(email);
        model.setMobile("9988776655");
        model.setName("Meera Stores");
        model.setPassword("meera1");
        model.setAadharCardNo("123412341234");
        model.setPanCardNo("ABCDE1234F");
        // A push token is stored so the sign-up has one to read from preferences.
        prefs.saveStringPref("push_token", "push-1");
        return model;
    }

    /** The location step of that sign-up, its text fields filled. */
    private SignUpLocationDetailsActivity locationStep() {
        // Starts the location step directly from a sign-up model, skipping the earlier screens;
        // the spinners are left for each test to choose.
        SignUpLocationDetailsActivity location = start(SignUpLocationDetailsActivity.class,
                new Intent().putExtra("signUpDataModel", signUpModel("meera@shop.in")));
        type(location, R.id.edtHouseNo, "7");
        type(location, R.id.edtAddress, "Sayyaji Rao Road");
        type(location, R.id.edtLandmark, "Palace");
        type(location, R.id.edtPincode, "570001");
        return location;
    }

    @Test
    public void signUpForACityWithoutAreasCreatesTheRetailer() {
        SignUpLocationDetailsActivity location = locationStep();
        select(location, R.id.spiState, "Karnataka");
        // This city lists no areas, so continuing with no area or sub area must be accepted.
        select(location, R.id.spiCity, "Mysuru");
        click(location, R.id.btnContinue);
        SignUpDocumentsActivity documents = next(location, SignUpDocumentsActivity.class);
        click(documents, R.id.btnGenerateOtp);
        assertEquals(OtpActivity.class.getName(), started(documents).getComponent().getClassName());
        // The retailer is stored with the chosen city.
        assertEquals("Mysuru", server.findRetailer("meera@shop.in").get("city").getAsString());
    }

    @Test
    public void signUpAsksForACityThenAnAreaAndSubAreaOnceListed() {
        SignUpLocationDetailsActivity location = locationStep();
        // With nothing chosen, the city is the first thing asked for.
        click(location, R.id.btnContinue);
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        select(location, R.id.spiState, "Karnataka");
        select(location, R.id.spiCity, "Bengaluru");
        // The placeholder entry is itself in the list, and choosing it counts as no area.
        select(location, R.id.spiArea, "Select Area");
        click(location, R.id.btnContinue);
        assertEquals("Please select area", ShadowToast.getTextOfLatestToast());
        select(location, R.id.spiArea, "Indiranagar");
        select(location, R.id.spiSubArea, "Select Sub Area");
        click(location, R.id.btnContinue);
        assertEquals("Please select sub area", ShadowToast.getTextOfLatestToast());
        // None of the refusals moved on to the next step.
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    @Test
    public void signUpDropsTheAreasOfAnEarlierChoice() {
        SignUpLocationDetailsActivity location = locationStep();
        Spinner area = location.findViewById(R.id.spiArea);
        Spinner subArea = location.findViewById(R.id.spiSubArea);
        select(location, R.id.spiState, "Karnataka");
        select(location, R.id.spiCity, "Bengaluru");
        select(location, R.id.spiArea, "Indiranagar");
        select(location, R.id.spiSubArea, "Defence Colony");
        // Changing the city must hide both lower spinners and drop the area and sub area picked
        // before.
        select(location, R.id.spiCity, "Mysuru");
        waitFor(() -> area.getVisibility() == View.GONE && subArea.getVisibility() == View.GONE);
        click(location, R.id.btnContinue);
        // The model passed on is read back from the started intent's extras.
        SignupRequestModel model = (SignupRequestModel) started(location).getSerializableExtra("signUpDataModel");
        assertEquals("Mysuru", model.getCity());
        assertNull(model.getArea());
        assertNull(model.getDistrict());

        // Back to a city with areas, then a switch of state to a city whose area has no sub areas.
        select(location, R.id.spiCity, "Bengaluru");
        select(location, R.id.spiArea, "Indiranagar");
        select(location, R.id.spiSubArea, "Defence Colony");
        select(location, R.id.spiState, "Maharashtra");
        select(location, R.id.spiCity, "Pune");
        select(location, R.id.spiArea, "Kothrud");
        // This area lists no sub areas, so the hidden sub area must not keep the earlier pick.
        waitFor(() -> subArea.getVisibility() == View.GONE);
        click(location, R.id.btnContinue);
        model = (SignupRequestModel) started(location).getSerializableExtra("signUpDataModel");
        assertEquals("Kothrud", model.getArea());
        assertNull(model.getDistrict());
    }

    @Test
    public void panPhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        // The controller is kept so the screen can be recreated mid-capture.
        ActivityController<UploadPanCardActivity> pan = Robolectric.buildActivity(UploadPanCardActivity.class).setup();
        click(pan.get(), R.id.tvPanCard);
        Intent capture = startedForResult(pan.get());
        // The capture intent carries the uri the photo is written to; the test writes a 64x40 JPEG
        // there as the camera would.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = pan.get().getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Recreating replaces the activity before the result arrives, so the uri has to survive in
        // its saved state.
        pan.recreate();
        // The result comes with no data, as with a camera that writes to EXTRA_OUTPUT.
        shadowOf(pan.get()).receiveResult(capture, Activity.RESULT_OK, null);
        click(pan.get(), R.id.btnContinue);
        // The photo reaches the screen's result despite the recreation.
        assertNotNull(shadowOf(pan.get()).getResultIntent().getSerializableExtra("pancard"));
    }

    @Test
    public void whatsAppMessageCarriesItsText() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers the messaging app's package so the helper finds it installed.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        AppUtils.sendTextMsgOnWhatsApp(activity, "+91 98765 43210", "Your plan is active");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // Spaces and the plus sign are dropped, "+91 98765 43210" becoming 919876543210 ahead of
        // the chat-id suffix.
        assertEquals("919876543210@s.whatsapp.net", chat.getStringExtra("jid"));
        assertEquals("Your plan is active", chat.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ------------------------------------------------------------------ forgot password

    @Test
    public void forgotPasswordSendsANewPasswordToAKnownEmail() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvForgotPswd);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // An address with no domain fails the local check before any request.
        type(forgot, R.id.edtEmail, "ravi@");
        click(forgot, R.id.btnSubmit);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.edtEmail, "nobody@bluecard.in");
        click(forgot, R.id.btnSubmit);
        // An unknown email is refused by the server with an alert.
        assertTrue(alertText().contains("This email is not registered with us"));

        type(forgot, R.id.edtEmail, "ravi@bluecard.in");
        click(forgot, R.id.btnSubmit);
        assertTrue(alertText().contains("A new password has been sent to ravi@bluecard.in"));
        // The field is emptied after a successful reset.
        assertEquals("", text(forgot, R.id.edtEmail));
        String password = server.findRetailer("ravi@bluecard.in").get("password").getAsString();
        // The stored password was replaced, and logging in with the new one reaches the Dashboard.
        assertFalse(password.equals("ravi123"));
        assertEquals(DashboardActivity.class.getName(),
                started(login("ravi@bluecard.in", password)).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ change password

    @Test
    public void changePasswordChangesItOnTheServer() {
        // Opened from the Dashboard menu, as a signed-in user reaches it.
        ChangePasswordActivity change = menu(dashboard().get(), R.string.change_password, ChangePasswordActivity.class);
        type(change, R.id.edtOldPwd, "ravi123");
        type(change, R.id.edtNewPwd, "ravi456");
        type(change, R.id.edtConfirmPwd, "ravi456");
        click(change, R.id.btnSubmit);
        assertTrue(alertText().contains("Password changed successfully"));
        assertEquals("ravi456", server.findRetailer("ravi@bluecard.in").get("password").getAsString());

        // Confirming the success alert leads back to login.
        clickOk();
        Intent toLogin = started(change);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(DashboardActivity.class.getName(),
                started(login("ravi@bluecard.in", "ravi456")).getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesMismatchAndAWrongOldPassword() {
        ChangePasswordActivity change = menu(dashboard().get(), R.string.change_password, ChangePasswordActivity.class);
        type(change, R.id.edtOldPwd, "ravi123");
        type(change, R.id.edtNewPwd, "ravi456");
        type(change, R.id.edtConfirmPwd, "ravi457");
        click(change, R.id.btnSubmit);
        // A new password that differs from its confirmation is caught on the screen.
        assertEquals("Password are not same", ShadowToast.getTextOfLatestToast());

        // Only the old and confirmation fields are retyped; the new-password field keeps its
        // earlier value.
        type(change, R.id.edtOldPwd, "wrong");
        type(change, R.id.edtConfirmPwd, "ravi456");
        click(change, R.id.btnSubmit);
        assertTrue(alertText().contains("Old password is incorrect"));
        // A wrong old password leaves the stored one unchanged.
        assertEquals("ravi123", server.findRetailer("ravi@bluecard.in").get("password").getAsString());
    }

    // ------------------------------------------------------------------ edit profile

    @Test
    public void editProfileLoadsAndSavesTheProfile() {
        DashboardActivity dashboard = dashboard().get();
        EditProfileActivity edit = menu(dashboard, R.string.edit_profile, EditProfileActivity.class);
        // Waits for the last spinner in the cascade to show the saved sub area, by which time the
        // profile and every list have loaded.
        waitFor(() -> "HAL 2nd Stage".equals(selected(edit, R.id.spiSubArea)));
        assertEquals("Ravi", text(edit, R.id.edtName));
        assertEquals("ravi@bluecard.in", text(edit, R.id.edtEmail));
        assertEquals("12", text(edit, R.id.edtHouseNo));
        assertEquals("MG Road", text(edit, R.id.edtAddress));
        assertEquals("560001", text(edit, R.id.edtPincode));
        assertEquals("Karnataka", selected(edit, R.id.spiState));
        assertEquals("Bengaluru", selected(edit, R.id.spiCity));
        assertEquals("Indiranagar", selected(edit, R.id.spiArea));

        type(edit, R.id.edtName, "");
        click(edit, R.id.btnSave);
        // An empty name shows as an error on the field rather than as a toast.
        assertEquals("Please enter name", ((EditText) edit.findViewById(R.id.edtName)).getError().toString());

        type(edit, R.id.edtName, "Ravi Kumar");
        type(edit, R.id.edtLandmark, "Opposite Park");
        // Changing the area reloads the sub-area list, and saving is refused until a sub area is
        // picked again.
        select(edit, R.id.spiArea, "Jayanagar");
        waitFor(() -> position(edit.findViewById(R.id.spiSubArea), "4th Block") >= 0);
        click(edit, R.id.btnSave);
        assertEquals("Please select sub area", ShadowToast.getTextOfLatestToast());
        select(edit, R.id.spiSubArea, "4th Block");
        click(edit, R.id.btnSave);
        assertTrue(alertText().contains("Profile updated successfully"));
        // The signed-in retailer's record, looked up by id.
        JsonObject retailer = server.retailerById(1);
        assertEquals("Ravi Kumar", retailer.get("firstname").getAsString());
        assertEquals("4th Block", retailer.get("district").getAsString());

        // Reopened from the same Dashboard, the screen loads again from the server, so the saved
        // values must come back.
        EditProfileActivity reopened = menu(dashboard, R.string.edit_profile, EditProfileActivity.class);
        waitFor(() -> "4th Block".equals(selected(reopened, R.id.spiSubArea)));
        assertEquals("Ravi Kumar", text(reopened, R.id.edtName));
        assertEquals("Opposite Park", text(reopened, R.id.edtLandmark));
        assertEquals("Jayanagar", selected(reopened, R.id.spiArea));
    }

    @Test
    public void editProfileWithoutAnAddressAsksForACity() {
        // Signs in as a retailer with no stored address.
        prefs.saveStringPref("auth_token", server.issueToken(server.findRetailer("asha@bluecard.in")));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        EditProfileActivity edit = menu(dashboard, R.string.edit_profile, EditProfileActivity.class);
        // Waits until states are listed beyond the placeholder, so the screen has finished
        // loading.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spiState)).getCount() > 1);
        type(edit, R.id.edtName, "Asha Devi");
        type(edit, R.id.edtHouseNo, "3");
        type(edit, R.id.edtLandmark, "Temple Street");
        click(edit, R.id.btnSave);
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored name unchanged.
        assertEquals("Asha", server.findRetailer("asha@bluecard.in").get("firstname").getAsString());
    }

    // ------------------------------------------------------------------ notifications

    @Test
    public void notificationsListTheRetailersOwn() {
        NotificationActivity notifications = menu(dashboard().get(), R.string.notifications, NotificationActivity.class);
        View list = notifications.findViewById(R.id.rvNotification);
        // Waits until exactly two texts show, this retailer's two notifications and none belonging
        // to others.
        waitFor(() -> texts(list).size() == 2);
        assertEquals(List.of("New Popular 199 plan is live", "Your wallet was credited with 2000"), texts(list));
    }

    @Test
    public void pushMessageReachesTheDashboard() {
        ActivityController<DashboardActivity> dashboard = dashboard();
        // The messaging service is built directly and given messages, as the push library would
        // deliver them.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A message with text and no data shows as an alert on the resumed Dashboard.
        service.onMessageReceived(new RemoteMessage("pos-server", Map.of(), "Wallet credited with 500"));
        assertTrue(alertText().contains("Wallet credited with 500"));

        // While the Dashboard is paused, such a message shows no alert.
        dashboard.pause();
        service.onMessageReceived(new RemoteMessage("pos-server", Map.of(), "While away"));
        // Runs posted work so a late alert would have had its chance to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alertShowing("While away"));
        dashboard.resume();

        // a data message posts a notification whose tap opens the Dashboard with the message
        service.onMessageReceived(new RemoteMessage("pos-server", Map.of("data", "{\"message\":\"Offer ends today\"}"), null));
        NotificationManager manager = (NotificationManager) dashboard.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        PendingIntent tap = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        // The tap intent must be immutable.
        assertTrue(shadowOf(tap).isImmutable());
        Intent intent = shadowOf(tap).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        // Delivering the tap to the running Dashboard shows the message.
        dashboard.newIntent(intent);
        assertTrue(alertText().contains("Offer ends today"));
        clickOk();
        // A Dashboard launched fresh from the same intent shows it as well.
        Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        assertTrue(alertText().contains("Offer ends today"));
    }
}
