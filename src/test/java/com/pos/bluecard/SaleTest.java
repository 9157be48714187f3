/*
 * Robolectric tests that drive the app's SIM sale, Wi-Fi sale and KYC update screens from the
 * dashboard menu to the final dialog, with the in-process server fixture answering every request.
 * Each screen is reached by taking the intent the previous activity started and building that
 * activity with it, so extras carry over from one screen to the next. Before each test, a token
 * for retailer 1 is stored in the preferences. The tests then check the server's collections
 * (customers, simcards, recharges, ledger), the retailer's wallet, the toasts and dialogs shown,
 * and that the app's log holds none of the customer's secrets.
 */
package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pos.bluecard.activity.CaptureCustomerPhotoActivity;
import com.pos.bluecard.activity.ConfirmationActivity;
import com.pos.bluecard.activity.CustomerDetailsActivity;
import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.KycAadharVerifcationActivity;
import com.pos.bluecard.activity.RechargeOffersActivity;
import com.pos.bluecard.activity.SelectPOAActivity;
import com.pos.bluecard.activity.WifiOfferActivity;
import com.pos.bluecard.common.BlueCardPosPrefManager;
import com.pos.bluecard.fragment.DigitalKycFragment;
import com.pos.bluecard.resModel.BuySimCardRequestModel;
import com.pos.bluecard.fragment.WifiKycFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import posserver.PosServer;

public class SaleTest extends AppTestBase {

    /**
     * Retailer 1's record, taken from the server before each test. Tests read its wallet after a
     * sale and also set that wallet directly, so they rely on this being the server's own object
     * rather than a copy.
     */
    private JsonObject ravi;

    @Before
    public void signIn() {
        ravi = server.retailerById(1);
        // Storing the issued token under the auth key lets the app's requests act as retailer 1;
        // it has to happen before any activity is built.
        prefs.saveStringPref(BlueCardPosPrefManager.KEY_AUTH_TOKEN, server.issueToken(ravi));
    }

    // ---------------------------------------------------------------- helpers

    /** A Dashboard showing the fragment of that menu entry. */
    private static DashboardActivity menu(String title) {
        // setup() runs the dashboard through create, start and resume, so the menu exists before
        // it is searched.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        LinearLayout menu = dashboard.findViewById(R.id.llMenu);
        // Each child of the menu is cast to Button, so a child of any other type would throw
        // ClassCastException. Every entry whose text matches gets clicked, not just the first.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((Button) menu.getChildAt(i)).getText().toString().equals(title)) menu.getChildAt(i).performClick();
        }
        // A fragment in the container is not enough, because its view may not be inflated yet;
        // callers search that view right away.
        waitFor(() -> shown(dashboard) != null && shown(dashboard).getView() != null);
        return dashboard;
    }

    private static Fragment shown(DashboardActivity dashboard) {
        // The fragment now in R.id.container, or null if none has been attached.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The next screen started (camera requests left aside), or null. */
    private static Intent nextScreen(Activity from) {
        Intent intent;
        // Each call to getNextStartedActivity removes that intent from the queue, so intents
        // skipped here are gone. Two calls in a row return two different screens, and null means
        // the queue is empty.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The next screen `from` started, checked to be of that type, started in turn. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextScreen(from);
        assertNotNull("no screen started", intent);
        // The check compares the full class name, so a subclass or a different screen with the
        // same simple name fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the activity from the started intent hands it the extras the previous screen
        // put in, which the following screens depend on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int position(Spinner spinner, String item) {
        // The adapter null check makes the loop end at once while the spinner's list has not been
        // set. In that case, or when no item's text matches, the result is -1.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) return i;
        }
        return -1;
    }

    /** Chooses the item once the spinner's list has come. */
    private static void pick(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // The condition needs a position above zero, so an item at index 0 never satisfies it;
        // pick only works for entries after the first.
        waitFor(() -> position(spinner, item) > 0);
        spinner.setSelection(position(spinner, item));
    }

    /** Waits until the spinner shows that item. */
    private static void shows(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // The item is matched by its toString text, the same way position does.
        waitFor(() -> spinner.getSelectedItem() != null && spinner.getSelectedItem().toString().equals(item));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the shown KYC fragment's Next through the POI photos, the POA and the customer photo. */
    private static CustomerDetailsActivity kycChain(DashboardActivity dashboard, int poaPosition) throws IOException {
        // The KYC fragment has to be shown already, as menu leaves it, because its Next button is
        // searched in that fragment's view.
        shown(dashboard).getView().findViewById(R.id.btnNext).performClick();
        KycAadharVerifcationActivity poi = next(dashboard, KycAadharVerifcationActivity.class);
        takePhoto(poi, R.id.tvFrontView);
        takePhoto(poi, R.id.tvBackView);
        click(poi, R.id.btnContinue);
        // poaPosition is a raw spinner index. The tests expect 1 to save "Electricity Bill" and 4
        // to save "Rent Agreement" as the customer's POA.
        SelectPOAActivity poa = next(poi, SelectPOAActivity.class);
        ((Spinner) poa.findViewById(R.id.spPOA)).setSelection(poaPosition);
        click(poa, R.id.btnNext);
        CaptureCustomerPhotoActivity photo = next(poa, CaptureCustomerPhotoActivity.class);
        takePhoto(photo, R.id.tvFrontView);
        click(photo, R.id.btnContinue);
        // Every step goes through next, so the chain fails at the first screen that is not of the
        // expected type.
        return next(photo, CustomerDetailsActivity.class);
    }

    /** A new customer's details, the contact number given, living in Jayanagar, 4th Block. */
    private static void fillCustomer(CustomerDetailsActivity form, String mobile) {
        // The mobile number is the only field the caller sets. Validation tests pass a short
        // number to trigger the 10-digit check.
        type(form, R.id.edtName, "Lakshmi Devi");
        type(form, R.id.edtDob, "14-02-1992");
        ((RadioButton) form.findViewById(R.id.rbFemale)).setChecked(true);
        type(form, R.id.edtNationality, "Indian");
        type(form, R.id.edtDocumentNo, "555566667777");
        type(form, R.id.edtEmail, "lakshmi@mail.in");
        type(form, R.id.edtAlternateMobile, mobile);
        ((RadioButton) form.findViewById(R.id.rbFather)).setChecked(true);
        type(form, R.id.edtRelativeName, "Mohan Rao");
        type(form, R.id.edtHouseNo, "9");
        type(form, R.id.edtStreetName, "1st Main");
        type(form, R.id.edtLandmark, "Near Park");
        type(form, R.id.edtPincode, "560011");
        // The spinners are filled from state down to sub area, and each one's list can arrive
        // later. pick waits for each item in turn before selecting it.
        pick(form, R.id.spCompany, "BlueCard Telecom");
        pick(form, R.id.spState, "Karnataka");
        pick(form, R.id.spCity, "Bengaluru");
        pick(form, R.id.spArea, "Jayanagar");
        pick(form, R.id.spSubArea, "4th Block");
    }

    /** Picks the mode in the payment dialog and confirms it. */
    private static void pay(int modeId) {
        // Acts on whichever dialog opened last, so it must run right after the action that opens
        // the payment dialog.
        Dialog payment = ShadowDialog.getLatestDialog();
        ((RadioButton) payment.findViewById(modeId)).setChecked(true);
        // Sets the mode first and confirms after, so the dialog reads the chosen radio button when
        // OK is clicked.
        payment.findViewById(R.id.btnOk).performClick();
    }

    /** A SIM sale of card 7000000102 on the Popular 199 plan paid by Credit, up to its confirmation. */
    private static ConfirmationActivity simSaleConfirmation() throws IOException {
        // Position 1 in the POA spinner, and the server's card 2 with number 7000000102, are what
        // the assertions in the sale tests check against.
        CustomerDetailsActivity form = kycChain(menu("Digital KYC"), 1);
        fillCustomer(form, "9000000001");
        pick(form, R.id.spSimCard, "7000000102");
        click(form, R.id.btnSubmit);
        RechargeOffersActivity offers = next(form, RechargeOffersActivity.class);
        // The offers screen is checked to have been opened from the order details path; other
        // entry points would set a different value.
        assertEquals("OrderDetails", offers.getIntent().getStringExtra("From"));
        // Row 0 is the first offer; the sale test expects that to save offer id 3 with an end day
        // of 28.
        row(offers.findViewById(R.id.rvOffer), 0).performClick();
        click(offers, R.id.btnNext);
        // Paying by Credit opens a confirmation alert, whose positive button is clicked on the
        // next line.
        pay(R.id.rbCredit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending tasks lets the work queued after the alert was
        // accepted start the confirmation screen before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation screen is started from the offers activity, not from the dialog, so its
        // queue is the one searched.
        return next(offers, ConfirmationActivity.class);
    }

    /** Confirms with the verified box and returns the credentials shown. */
    private static String confirm(ConfirmationActivity confirmation) {
        ((CheckBox) confirmation.findViewById(R.id.cbVerified)).setChecked(true);
        // The verified box is checked before OK. Without it, the screen only shows the "Please
        // verify all details by customer" toast.
        click(confirmation, R.id.btnOk);
        // The credentials dialog is recognised by its password field, which tells it apart from
        // any earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvPassword) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is the email field's text, a slash, then the password. Tests expect the card
        // number, or the Wi-Fi mobile number, in the first part.
        return ((TextView) dialog.findViewById(R.id.tvEmail)).getText() + "/" + ((TextView) dialog.findViewById(R.id.tvPassword)).getText();
    }

    /** Whether a line the app wrote to the log holds that text. */
    private static boolean logged(String text) {
        // Any log line whose message contains the text matches, whatever its tag or level.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    private JsonObject lastOf(String collection) {
        JsonArray all = server.collection(collection);
        // Takes the most recently appended record. An empty collection gives index -1, and the get
        // call throws.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private int inStock() {
        int n = 0;
        for (JsonElement e : server.collection("simcards")) {
            JsonObject card = e.getAsJsonObject();
            // Only cards of retailer 1 with status "stock" count. For example, card 2 changing
            // from "stock" to "sold" drops the count from 3 to 2, as the sale test checks.
            if (card.get("retailer_id").getAsInt() == 1 && "stock".equals(PosServer.str(card, "status"))) n++;
        }
        return n;
    }

    /** Looks up the customer in the KYC update fragment of that menu entry. */
    private static DashboardActivity lookUp(String title, int mobileId, String mobile) {
        // An empty mobile leaves the KYC update fragment in place and shows the "Please enter
        // mobile no" toast.
        DashboardActivity dashboard = menu(title);
        ((EditText) shown(dashboard).getView().findViewById(mobileId)).setText(mobile);
        // A number the server knows replaces the shown fragment with the customer's KYC fragment.
        // Callers wait for that before going on.
        shown(dashboard).getView().findViewById(R.id.btnNext).performClick();
        return dashboard;
    }

    /** The KYC update chain from the shown POI fragment with no new photo, up to the customer form. */
    private static CustomerDetailsActivity updateChain(DashboardActivity dashboard) {
        // No photos are taken and no POA is chosen. Continuing relies on the details loaded for an
        // existing customer letting each step pass.
        shown(dashboard).getView().findViewById(R.id.btnNext).performClick();
        KycAadharVerifcationActivity poi = next(dashboard, KycAadharVerifcationActivity.class);
        click(poi, R.id.btnContinue);
        SelectPOAActivity poa = next(poi, SelectPOAActivity.class);
        click(poa, R.id.btnNext);
        CaptureCustomerPhotoActivity photo = next(poa, CaptureCustomerPhotoActivity.class);
        click(photo, R.id.btnContinue);
        return next(photo, CustomerDetailsActivity.class);
    }

    // ---------------------------------------------------------------- flows

    @Test
    public void sellingASimCreatesTheCustomerOnThePlan() throws IOException {
        // Sells a SIM through every screen, then checks the created customer, the stock, the
        // wallet, the recharge and ledger entries, and the log.
        ConfirmationActivity confirmation = simSaleConfirmation();
        assertEquals("Lakshmi Devi", text(confirmation, R.id.tvCustomerName));
        assertEquals("1st Main", text(confirmation, R.id.tvStreetName));
        assertEquals("UN's Id Card", text(confirmation, R.id.tvPoiType));
        click(confirmation, R.id.btnOk);
        assertEquals("Please verify all details by customer", toast());
        // Stock is still 3 at this point, because clicking OK without the verified box sells
        // nothing.
        assertEquals(3, inStock());

        // The customer, card and wallet changes are read only after confirming, since that is when
        // the server records the sale.
        String credentials = confirm(confirmation);
        JsonObject customer = lastOf("customers");
        assertEquals("7000000102/" + PosServer.str(customer, "password"), credentials);
        assertEquals("Lakshmi Devi", PosServer.str(customer, "firstname"));
        assertEquals("sim", PosServer.str(customer, "kind"));
        assertEquals(3, customer.get("offer_id").getAsInt());
        assertEquals(28, customer.get("end_day").getAsInt());
        assertEquals("Electricity Bill", PosServer.str(customer, "POA"));
        assertEquals("Karnataka Bengaluru Jayanagar 4th Block", PosServer.str(customer, "state") + " "
                + PosServer.str(customer, "city") + " " + PosServer.str(customer, "area") + " " + PosServer.str(customer, "district"));
        assertEquals(3, customer.getAsJsonObject("documents").size());
        // Card 2 is the one picked as 7000000102, so its status shows the sale.
        assertEquals("sold", PosServer.str(server.byId("simcards", 2), "status"));
        assertEquals(2, inStock());
        assertEquals("2301", PosServer.str(ravi, "wallet"));
        JsonObject sale = lastOf("recharges");
        assertEquals("Credit", PosServer.str(sale, "payment_mode"));
        assertFalse(sale.get("paid").getAsBoolean());
        assertEquals("199", PosServer.str(lastOf("ledger"), "amount"));
        // The document number, the birth date and the generated password must never appear in any
        // log line.
        assertFalse(logged("555566667777"));
        assertFalse(logged("14-02-1992"));
        assertFalse(logged(PosServer.str(customer, "password")));
    }

    /**
     * Sells Wi-Fi through the same KYC chain. There is no SIM card to pick and no confirming alert
     * after a Cash payment, so no card leaves stock.
     */
    @Test
    public void sellingWifiEndsInBuyWifi() throws IOException {
        CustomerDetailsActivity form = kycChain(menu("Wi-Fi KYC"), 4);
        // The SIM card spinner is hidden in the Wi-Fi flow, so fillCustomer's picks skip it and no
        // card is required.
        assertEquals(View.GONE, form.findViewById(R.id.spSimCard).getVisibility());
        fillCustomer(form, "9000000002");
        click(form, R.id.btnSubmit);
        WifiOfferActivity offers = next(form, WifiOfferActivity.class);
        // Row 1 is the second Wi-Fi offer; the customer is expected to hold Wi-Fi offer id 2 with
        // an end day of 30.
        row(offers.findViewById(R.id.rvWifiOffer), 1).performClick();
        // With Cash there is no confirming alert: the confirmation screen follows straight on, and
        // the recharge is recorded as paid.
        pay(R.id.rbCash);
        ConfirmationActivity confirmation = next(offers, ConfirmationActivity.class);

        String credentials = confirm(confirmation);
        JsonObject customer = lastOf("customers");
        assertEquals("9000000002/" + PosServer.str(customer, "password"), credentials);
        assertEquals("wifi", PosServer.str(customer, "kind"));
        assertEquals(2, customer.get("wifi_offer_id").getAsInt());
        assertEquals(30, customer.get("end_day").getAsInt());
        assertEquals("Rent Agreement", PosServer.str(customer, "POA"));
        assertEquals(3, inStock());
        assertEquals("1701", PosServer.str(ravi, "wallet"));
        assertEquals("wifi", PosServer.str(lastOf("recharges"), "kind"));
        assertTrue(lastOf("recharges").get("paid").getAsBoolean());
    }

    /**
     * Walks the KYC update lookup through an empty number and an unknown number, then edits a
     * found customer and checks that only the landmark changed on the server.
     */
    @Test
    public void kycUpdateLoadsTheCustomerAndSendsTheChange() {
        DashboardActivity dashboard = lookUp("KYC Update", R.id.edtMobileNo, "");
        assertEquals("Please enter mobile no", toast());
        ((EditText) shown(dashboard).getView().findViewById(R.id.edtMobileNo)).setText("7999999999");
        shown(dashboard).getView().findViewById(R.id.btnNext).performClick();
        // The unknown number shows an alert. It is dismissed so the fragment can take the next
        // attempt.
        assertTrue(alertText().contains("No customer found with this number"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) shown(dashboard).getView().findViewById(R.id.edtMobileNo)).setText("7000000001");
        shown(dashboard).getView().findViewById(R.id.btnNext).performClick();
        waitFor(() -> shown(dashboard) instanceof DigitalKycFragment && shown(dashboard).getView() != null);
        // The found customer's document number and birth date must not be logged while the record
        // loads.
        assertFalse(logged("111122223333"));
        assertFalse(logged("01-05-1990"));
        CustomerDetailsActivity form = updateChain(dashboard);
        assertEquals("Meena Kumari", text(form, R.id.edtName));
        // The SIM spinner is hidden for an update, since the customer already holds a card.
        assertEquals(View.GONE, form.findViewById(R.id.spSimCard).getVisibility());
        shows(form, R.id.spCompany, "BlueCard Telecom");
        shows(form, R.id.spSubArea, "4th Block");
        type(form, R.id.edtLandmark, "Temple Road");
        click(form, R.id.btnSubmit);
        assertTrue(alertText().contains("KYC details of 7000000001 updated successfully"));

        // Customer 101 is the record behind 7000000001. Its area, district and POA are checked to
        // stay as loaded after the landmark edit.
        JsonObject meena = server.byId("customers", 101);
        assertEquals("Temple Road", PosServer.str(meena, "landmark"));
        assertEquals("Jayanagar", PosServer.str(meena, "area"));
        assertEquals("4th Block", PosServer.str(meena, "district"));
        assertEquals("UN's Id Card", PosServer.str(meena, "POA"));
    }

    @Test
    public void kycUpdateShowsThePhotosTakenAtTheSale() throws IOException {
        // Completes a SIM sale first, so there is a customer whose photos were taken during these
        // tests.
        confirm(simSaleConfirmation());
        DashboardActivity dashboard = lookUp("KYC Update", R.id.edtMobileNo, "7000000102");
        // The lookup uses the sold card's number, which finds the customer just created.
        waitFor(() -> shown(dashboard) instanceof DigitalKycFragment && shown(dashboard).getView() != null);
        shown(dashboard).getView().findViewById(R.id.btnNext).performClick();
        KycAadharVerifcationActivity poi = next(dashboard, KycAadharVerifcationActivity.class);
        // Both POI images have to get a drawable, which shows the sale's front and back photos
        // were loaded back from the server.
        waitFor(() -> ((ImageView) poi.findViewById(R.id.ivFrontImage)).getDrawable() != null
                && ((ImageView) poi.findViewById(R.id.ivBackImage)).getDrawable() != null);
        click(poi, R.id.btnContinue);
        SelectPOAActivity poa = next(poi, SelectPOAActivity.class);
        click(poa, R.id.btnNext);
        CaptureCustomerPhotoActivity photo = next(poa, CaptureCustomerPhotoActivity.class);
        // The customer photo is loaded the same way on the photo screen.
        waitFor(() -> ((ImageView) photo.findViewById(R.id.ivCustomerImage)).getDrawable() != null);
    }

    @Test
    public void wifiKycUpdateGoesThroughWifiKyc() {
        // The Wi-Fi update searches by a different field, edtWiFiNo, and should open the Wi-Fi KYC
        // fragment instead of the digital one.
        DashboardActivity dashboard = lookUp("Wi-Fi KYC Update", R.id.edtWiFiNo, "7000000003");
        waitFor(() -> shown(dashboard) instanceof WifiKycFragment && shown(dashboard).getView() != null);
        // The POI spinner is set from the stored customer, not left at its default.
        assertEquals("Passport", ((Spinner) shown(dashboard).getView().findViewById(R.id.spiPOI)).getSelectedItem());
        CustomerDetailsActivity form = updateChain(dashboard);
        assertEquals("Kiran Shetty", text(form, R.id.edtName));
        shows(form, R.id.spSubArea, "Defence Colony");
        type(form, R.id.edtHouseNo, "45A");
        click(form, R.id.btnSubmit);
        assertTrue(alertText().contains("KYC details of 7000000003 updated successfully"));

        // Customer 103 is the record behind 7000000003. Besides the new house number, its POA and
        // company are checked to be kept.
        JsonObject kiran = server.byId("customers", 103);
        assertEquals("45A", PosServer.str(kiran, "house_no"));
        assertEquals("Rent Agreement", PosServer.str(kiran, "POA"));
        assertEquals("BlueCard Fibre", PosServer.str(kiran, "company_name"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void eachStepChecksItsFields() throws IOException {
        // Marking every card sold empties the stock, so the customer form opens with the "No SIM
        // card in stock" alert and the SIM check comes last.
        for (JsonElement e : server.collection("simcards")) e.getAsJsonObject().addProperty("status", "sold");
        DashboardActivity dashboard = menu("Digital KYC");
        shown(dashboard).getView().findViewById(R.id.btnNext).performClick();
        KycAadharVerifcationActivity poi = next(dashboard, KycAadharVerifcationActivity.class);
        click(poi, R.id.btnContinue);
        assertEquals("Please add POI Front Side", toast());
        takePhoto(poi, R.id.tvFrontView);
        click(poi, R.id.btnContinue);
        assertEquals("Please add POI Back Side", toast());
        takePhoto(poi, R.id.tvBackView);
        click(poi, R.id.btnContinue);

        SelectPOAActivity poa = next(poi, SelectPOAActivity.class);
        click(poa, R.id.btnNext);
        assertEquals("Please select POA", toast());
        ((CheckBox) poa.findViewById(R.id.cbPOASamePOI)).setChecked(true);
        click(poa, R.id.btnNext);
        CaptureCustomerPhotoActivity photo = next(poa, CaptureCustomerPhotoActivity.class);
        click(photo, R.id.btnContinue);
        assertEquals("Please add customer photo", toast());
        takePhoto(photo, R.id.tvFrontView);
        click(photo, R.id.btnContinue);

        CustomerDetailsActivity form = next(photo, CustomerDetailsActivity.class);
        assertTrue(alertText().contains("No SIM card in stock"));
        ShadowDialog.getLatestDialog().dismiss();
        click(form, R.id.btnSubmit);
        assertEquals("Please enter name", toast());
        // fillCustomer with a 5-digit mobile fills every other field, so the mobile check is the
        // next one to fail.
        fillCustomer(form, "90000");
        click(form, R.id.btnSubmit);
        assertEquals("Please enter 10 digit Mobile no", toast());
        // The fields are fixed one at a time: the mobile, then the email, leaving only the SIM
        // selection unmet.
        type(form, R.id.edtAlternateMobile, "9000000001");
        type(form, R.id.edtEmail, "lakshmi@");
        click(form, R.id.btnSubmit);
        assertEquals("Please enter valid email id", toast());
        type(form, R.id.edtEmail, "lakshmi@mail.in");
        click(form, R.id.btnSubmit);
        assertEquals("Please select SIM card", toast());
        // No screen was started, so a failed check keeps the user on the form.
        assertNull(nextScreen(form));
    }

    @Test
    public void aPoiWithoutSecondDocumentHandsNoneOn() {
        // The Next clicks here start no activity; their intents are only read, so the same
        // fragment view is used for both cases.
        DashboardActivity dashboard = menu("Digital KYC");
        View kyc = shown(dashboard).getView();
        ((Spinner) kyc.findViewById(R.id.spiPOI)).setSelection(1);
        // POI position 1 shows the national id spinner, and the second POI sent along is "Driving
        // Licence".
        waitFor(() -> kyc.findViewById(R.id.spiNationalId).getVisibility() == View.VISIBLE);
        kyc.findViewById(R.id.btnNext).performClick();
        // nextScreen removes this intent, so the next read gets the one started by the second
        // click.
        assertEquals("Driving Licence", ((BuySimCardRequestModel) nextScreen(dashboard).getSerializableExtra("buySimDataModel")).getSecondPOI());

        ((Spinner) kyc.findViewById(R.id.spiPOI)).setSelection(2);
        // Position 2 hides the second document spinner, and the model carries no second POI.
        waitFor(() -> kyc.findViewById(R.id.spiNationalId).getVisibility() == View.GONE);
        kyc.findViewById(R.id.btnNext).performClick();
        BuySimCardRequestModel model = (BuySimCardRequestModel) nextScreen(dashboard).getSerializableExtra("buySimDataModel");
        assertEquals("Passport", model.getPOI());
        assertNull(model.getSecondPOI());
    }

    /**
     * Runs a sale up to confirmation, then makes the server refuse it, first for a short wallet
     * and then for a card no longer in stock. The refusals must create no customer and leave the
     * wallet as it was.
     */
    @Test
    public void serverRefusesASaleItCannotMake() throws IOException {
        ConfirmationActivity confirmation = simSaleConfirmation();
        // The customer count is taken before confirming, so it can be compared after both
        // refusals.
        int customers = server.collection("customers").size();
        // A wallet of 150 is below the 199 plan price, which the server turns down.
        ravi.addProperty("wallet", "150");
        ((CheckBox) confirmation.findViewById(R.id.cbVerified)).setChecked(true);
        click(confirmation, R.id.btnOk);
        assertTrue(alertText().contains("Insufficient wallet balance, please load money"));
        ShadowDialog.getLatestDialog().dismiss();

        // With enough balance but card 2 marked sold, the second refusal can only come from the
        // stock check.
        ravi.addProperty("wallet", "2500");
        server.byId("simcards", 2).addProperty("status", "sold");
        click(confirmation, R.id.btnOk);
        assertTrue(alertText().contains("This SIM card is not in your stock"));
        // Neither refusal added a customer, and the wallet keeps the 2500 it was set to, so
        // nothing was charged.
        assertEquals(customers, server.collection("customers").size());
        assertEquals("2500", PosServer.str(ravi, "wallet"));
    }
}
