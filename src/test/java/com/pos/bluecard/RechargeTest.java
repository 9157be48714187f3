/*
 * Covers recharging from the dashboard against PosServer: top-ups through the plan tabs, Wi-Fi
 * offers, promo codes, history, customer usage and reversal with an OTP, including refused and
 * failed requests. Helpers chain the screens: menu() opens an entry, typeNumbers() submits a
 * number, and next() launches the activity just started. rechargePopular(), pay() and answer()
 * click through the plan, promo and payment dialogs, always acting on ShadowDialog's latest
 * dialog. The field ravi holds the retailer record returned by the server, so wallet checks read
 * its value after each request. Amounts in records and dialogs are hundredths, so the 199 plan is
 * 19900.
 */
package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.DetailedDataUsageActivity;
import com.pos.bluecard.activity.RechargeOffersActivity;
import com.pos.bluecard.activity.UsePromoCodeActivity;
import com.pos.bluecard.activity.WifiOfferActivity;
import com.pos.bluecard.common.BlueCardPosPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import posserver.PosServer;

public class RechargeTest extends AppTestBase {

    private JsonObject ravi;

    @Before
    public void signIn() {
        // ravi is kept so that tests can read the wallet and other retailer fields back from the
        // server's record.
        ravi = server.retailerById(1);
        prefs.saveStringPref(BlueCardPosPrefManager.KEY_AUTH_TOKEN, server.issueToken(ravi));
    }

    // ---------------------------------------------------------------- helpers

    /** A Dashboard with the menu entry of that title opened, once the view waitId shows. */
    private static DashboardActivity menu(String title, int waitId) {
        // Every menu button with that title is clicked. The entry's views are found through the
        // dashboard, so waitId tells when the entry is on screen.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        LinearLayout menu = dashboard.findViewById(R.id.llMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((Button) menu.getChildAt(i)).getText().toString().equals(title)) menu.getChildAt(i).performClick();
        }
        waitFor(() -> dashboard.findViewById(waitId) != null);
        return dashboard;
    }

    /** Types the number and its confirmation into TopUpRecharge and submits. */
    private static void typeNumbers(Activity topUp, String number, String confirm) {
        ((EditText) topUp.findViewById(R.id.edtNumber)).setText(number);
        ((EditText) topUp.findViewById(R.id.edtConfirmNumber)).setText(confirm);
        // A mismatch between the two numbers gives a toast and starts nothing.
        topUp.findViewById(R.id.btnSubmit).performClick();
    }

    /** The activity `from` started, checked to be of that type, started in turn. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the started intent, checks its target class and launches that class with the
        // intent, so the new screen gets its extras.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The offers screen for a number typed twice in the Recharge menu entry. */
    private static RechargeOffersActivity offersFor(String mobile) {
        // The number is typed twice, so the confirmation always matches.
        DashboardActivity dashboard = menu("Recharge", R.id.edtNumber);
        typeNumbers(dashboard, mobile, mobile);
        return next(dashboard, RechargeOffersActivity.class);
    }

    /** Taps a coupon after searching for it in UsePromoCodeActivity. */
    private static void useCoupon(UsePromoCodeActivity promo, String search, String name) {
        // Searching filters the coupon list. The wait holds until exactly one row is left and it
        // contains the expected name, and tapping it then opens a dialog.
        RecyclerView coupons = promo.findViewById(R.id.rvPromoCode);
        ((EditText) promo.findViewById(R.id.edtSearch)).setText(search);
        promo.findViewById(R.id.ivSearchs).performClick();
        waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 1
                && texts(row(coupons, 0)).contains(name));
        row(coupons, 0).performClick();
    }

    private static Dialog dialog() {
        // Returns the dialog shown last, whatever opened it, so each caller relies on the order in
        // which dialogs appear.
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Idles the main looper so work posted by the button runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the mode in the payment dialog and confirms the recharge. */
    private static void pay(int modeId) {
        // Checks the mode in the payment dialog, taps its Ok, then confirms the alert that follows
        // with its positive button.
        Dialog payment = dialog();
        ((RadioButton) payment.findViewById(modeId)).setChecked(true);
        payment.findViewById(R.id.btnOk).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** Plan tap, Next, no promo code, then the payment mode, on the Popular tab. */
    private static void rechargePopular(RechargeOffersActivity offers, int position, int modeId) {
        // Taps the plan, presses Next, declines the promo question with the negative button, then
        // pays.
        row(offers.findViewById(R.id.rvOffer), position).performClick();
        offers.findViewById(R.id.btnNext).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        pay(modeId);
    }

    /** Customer Usage of a number, once both of its lookups have answered. */
    private static DashboardActivity usageOf(String mobile) {
        DashboardActivity dashboard = menu("Customer Usage", R.id.edtNumber);
        ((EditText) dashboard.findViewById(R.id.edtNumber)).setText(mobile);
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // Waits for both the next-plan and add-on texts, so no check reads a screen that is only
        // half filled.
        waitFor(() -> !text(dashboard, R.id.tvNextDataPlan).isEmpty() && !text(dashboard, R.id.tvAOPlan).isEmpty());
        return dashboard;
    }

    /** Asks to reverse a recharge for a wrong plan; returns the OTP dialog. */
    private static Dialog askReversal(String mobile, String refNo) {
        // Reason position 2 is the one the server records as Wrong plan, as the OTP test checks.
        DashboardActivity dashboard = menu("Recharge Reversal", R.id.edtMobileNo);
        ((EditText) dashboard.findViewById(R.id.edtMobileNo)).setText(mobile);
        ((EditText) dashboard.findViewById(R.id.edtReferenceNo)).setText(refNo);
        ((Spinner) dashboard.findViewById(R.id.spiReason)).setSelection(2);
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // The OTP dialog shows only once the reversal request is accepted, so this wait fails for
        // a refused reference.
        waitFor(() -> dialog().findViewById(R.id.pinView) != null);
        return dialog();
    }

    private JsonObject lastOf(String collection) {
        // Returns the last record, so the collection must not be empty.
        JsonArray all = server.collection(collection);
        return all.get(all.size() - 1).getAsJsonObject();
    }

    // ---------------------------------------------------------------- flows

    @Test
    public void topUpChargesTheWalletAndHistoryListsIt() {
        DashboardActivity dashboard = menu("Recharge", R.id.edtNumber);
        // Before any recharge the screen shows the full 2500 wallet.
        waitFor(() -> text(dashboard, R.id.tvAmountBalance).equals("2500.00"));
        typeNumbers(dashboard, "7000000001", "7000000009");
        assertEquals("Sim number not matching", ShadowToast.getTextOfLatestToast());
        typeNumbers(dashboard, "7000000001", "7000000001");
        RechargeOffersActivity offers = next(dashboard, RechargeOffersActivity.class);
        // The offers screen is told it came from this entry through the From extra.
        assertEquals("MyCustomer", offers.getIntent().getStringExtra("From"));

        RecyclerView plans = offers.findViewById(R.id.rvOffer);
        // The first plan row starts with its name, the currency sign and the price.
        assertEquals(List.of("Popular 199", "$", "199.00"), texts(row(plans, 0)).subList(0, 3));
        rechargePopular(offers, 0, R.id.rbCash);
        assertTrue(alertText().contains("Recharge of 7000000001 with Popular 199 successful, reference number RC1003"));

        // 2500 minus 199 leaves 2301, and the recharge gets RC1003, the reference after the
        // server's two starting recharges.
        assertEquals("2301", PosServer.str(ravi, "wallet"));
        JsonObject recharge = lastOf("recharges");
        assertEquals("RC1003", PosServer.str(recharge, "ref_no"));
        assertEquals(19900, recharge.get("amount").getAsInt());
        assertEquals("Cash", PosServer.str(recharge, "payment_mode"));
        assertEquals("199", PosServer.str(lastOf("ledger"), "amount"));
        // Customer 101's end day moves from 18 to 18 + 28, adding the plan's 28 days.
        assertEquals(18 + 28, server.byId("customers", 101).get("end_day").getAsInt());

        DashboardActivity history = menu("Recharge History", R.id.rvPassbook);
        // History lists the newest recharge first.
        List<String> newest = texts(row(history.findViewById(R.id.rvPassbook), 0));
        assertTrue(newest.toString(), newest.containsAll(List.of("RC1003", "$199.00", "7000000001", "Cash")));
    }

    @Test
    public void promoCodeDiscountIsTakenOffThePrice() {
        RechargeOffersActivity offers = offersFor("7000000001");
        row(offers.findViewById(R.id.rvOffer), 0).performClick();
        offers.findViewById(R.id.btnNext).performClick();
        // The positive answer to the promo question opens the promo screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        UsePromoCodeActivity promo = next(offers, UsePromoCodeActivity.class);

        useCoupon(promo, "BIG", "BIG50");
        // BIG50 needs at least 50000, above the 19900 price, so it is refused with a message.
        assertEquals("Minimum amount to apply this promocode is 50000", ((TextView) dialog().findViewById(R.id.tvMessage)).getText().toString());
        dialog().findViewById(R.id.btnOk).performClick();

        useCoupon(promo, "save", "SAVE10");
        // SAVE10 takes 10 percent off: 19900 - 1990 = 17910.
        assertEquals("17910", ((TextView) dialog().findViewById(R.id.tvTotalAmount)).getText().toString());
        dialog().findViewById(R.id.btnOk).performClick();
        // The second Ok is pressed on the payment dialog with no mode checked, hence the toast.
        dialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        pay(R.id.rbCredit);
        assertTrue(alertText().contains("successful, reference number RC1003"));

        // Paid by Credit, the wallet goes from 2500 to 2500 - 179.10 = 2320.9. The recharge is
        // stored as unpaid, and the coupon records the number that used it.
        assertEquals("2320.9", PosServer.str(ravi, "wallet"));
        JsonObject recharge = lastOf("recharges");
        assertEquals(1990, recharge.get("discount_amount").getAsInt());
        assertFalse(recharge.get("paid").getAsBoolean());
        assertEquals("[\"7000000001\"]", server.byId("coupons", 1).get("used_by").toString());

        dialog().dismiss();
        // Using the same coupon again for the same number is refused by the server, and the wallet
        // stays unchanged.
        useCoupon(promo, "SAVE", "SAVE10");
        dialog().findViewById(R.id.btnOk).performClick();
        pay(R.id.rbCash);
        assertTrue(alertText().contains("You have already used this promocode"));
        assertEquals("2320.9", PosServer.str(ravi, "wallet"));
    }

    @Test
    public void wifiTopUpGoesThroughWifiOffersAndPromoCode() {
        DashboardActivity dashboard = menu("Wi-Fi Recharge", R.id.edtNumber);
        // The Wi-Fi entry reuses the number fields with its own label and mismatch toast.
        assertEquals("Wi-Fi Number", text(dashboard, R.id.tvNo));
        typeNumbers(dashboard, "7000000003", "7000000033");
        assertEquals("Wifi number not matching", ShadowToast.getTextOfLatestToast());
        typeNumbers(dashboard, "7000000003", "7000000003");
        WifiOfferActivity wifiOffers = next(dashboard, WifiOfferActivity.class);

        View first = row(wifiOffers.findViewById(R.id.rvWifiOffer), 0);
        assertEquals(List.of("Home 50 Mbps", "$", "499.00"), texts(first));
        first.performClick();
        UsePromoCodeActivity promo = next(wifiOffers, UsePromoCodeActivity.class);
        // Tapping a Wi-Fi offer goes straight to the promo screen, flagged as a Wi-Fi recharge.
        assertTrue(promo.getIntent().getBooleanExtra("isWifiRecharge", false));
        useCoupon(promo, "SAVE", "SAVE10");
        dialog().findViewById(R.id.btnOk).performClick();
        pay(R.id.rbCash);
        assertTrue(alertText().contains("Recharge of 7000000003 with Home 50 Mbps successful"));

        // 499 less 10 percent is 449.10, so 2500 becomes 2050.9. The recharge has kind wifi, and
        // customer 103 gets the offer and end day 30.
        assertEquals("2050.9", PosServer.str(ravi, "wallet"));
        assertEquals("wifi", PosServer.str(lastOf("recharges"), "kind"));
        JsonObject customer = server.byId("customers", 103);
        assertEquals(1, customer.get("wifi_offer_id").getAsInt());
        assertEquals(30, customer.get("end_day").getAsInt());
    }

    @Test
    public void reversalNeedsTheServersOtp() {
        Dialog otpDialog = askReversal("7000000001", "RC1001");
        EditText pin = otpDialog.findViewById(R.id.pinView);
        // Reads the OTP the server issued for the retailer, and checks that the request already
        // stored its reason.
        String otp = server.otpFor("ravi@bluecard.in");
        assertEquals("Wrong plan", PosServer.str(server.byId("recharges", 1), "reversal_reason"));

        // Picks a six-digit pin that differs from the real OTP whatever its value.
        pin.setText(otp.equals("111111") ? "222222" : "111111");
        otpDialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("Invalid OTP, please try again"));
        // A wrong OTP leaves the recharge not reversed.
        assertFalse(server.byId("recharges", 1).get("reversed").getAsBoolean());
        dialog().dismiss();

        pin.setText(otp);
        otpDialog.findViewById(R.id.btnSubmit).performClick();
        // The correct OTP reverses RC1001 and refunds 199: 2500 + 199 = 2699, with a Credit ledger
        // entry.
        assertTrue(alertText().contains("Recharge RC1001 reversed, 199 refunded to your wallet"));
        assertFalse(otpDialog.isShowing());
        // The OTP must not appear in any log message.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(otp)));
        assertTrue(server.byId("recharges", 1).get("reversed").getAsBoolean());
        assertEquals("2699", PosServer.str(ravi, "wallet"));
        assertEquals("Credit", PosServer.str(lastOf("ledger"), "type"));
    }

    @Test
    public void reversalTakesBackTheUpcomingPlan() {
        // Creates RC1003 as a queued plan before it is reversed.
        rechargePopular(offersFor("7000000001"), 0, R.id.rbCash);
        assertTrue(alertText().contains("reference number RC1003"));
        assertEquals("Your upcoming plan", text(usageOf("7000000001"), R.id.tvNextDataPlan));

        Dialog otpDialog = askReversal("7000000001", "RC1003");
        ((EditText) otpDialog.findViewById(R.id.pinView)).setText(server.otpFor("ravi@bluecard.in"));
        otpDialog.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("Recharge RC1003 reversed"));
        // After the reversal there is no upcoming plan, and the end date is back at day 18.
        DashboardActivity usage = usageOf("7000000001");
        assertEquals("You don't have any upcoming plans", text(usage, R.id.tvNextDataPlan));
        assertEquals("Expire On " + PosServer.date(18, "d MMM, yyyy"), text(usage, R.id.tvEndDate));
    }

    @Test
    public void historyListsTheRetailersRecharges() {
        DashboardActivity dashboard = menu("Recharge History", R.id.rvPassbook);
        RecyclerView list = dashboard.findViewById(R.id.rvPassbook);
        // The server's two starting recharges are listed newest first, dated one and three days
        // ago, with no other rows.
        List<String> newest = texts(row(list, 0));
        assertTrue(newest.toString(), newest.containsAll(List.of("Talk 99 Talk time 99, 28 days", "7000000002",
                "$99.00", PosServer.date(-1, "dd-MM-yyyy") + " 06:05 PM", "Credit", "RC1002")));
        List<String> older = texts(row(list, 1));
        assertTrue(older.toString(), older.containsAll(List.of("$199.00", PosServer.date(-3, "dd-MM-yyyy") + " 11:20 AM", "RC1001")));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void customerUsageShowsBalancePlanAndDetails() {
        DashboardActivity dashboard = menu("Customer Usage", R.id.edtNumber);
        EditText number = dashboard.findViewById(R.id.edtNumber);
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // An empty number puts an error on the field and sends nothing.
        assertEquals("Please enter sim number", number.getError().toString());

        number.setText("7000000001");
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // Waits for both the customer's name and the plan amount before reading the other fields.
        waitFor(() -> text(dashboard, R.id.tvName).equals("Meena Kumari") && text(dashboard, R.id.tvAmount).equals("$199.00"));
        assertEquals("$ 25", text(dashboard, R.id.tvBalance));
        assertEquals("340 Min", text(dashboard, R.id.tvCall));
        assertEquals("80 SMS", text(dashboard, R.id.tvSMS));
        assertEquals("21.00 GB", text(dashboard, R.id.tvData));
        assertEquals("Expire On " + PosServer.date(18, "d MMM, yyyy"), text(dashboard, R.id.tvEndDate));
        assertEquals("Popular 199 2 GB/day, 28 days", text(dashboard, R.id.tvPlanName));
        assertTrue(texts(row(dashboard.findViewById(R.id.rvTransaction), 0)).contains("RC1001"));

        dashboard.findViewById(R.id.btnDetails).performClick();
        // Details passes the mobile as an extra. The usage list then has exactly a Today and a
        // Yesterday section.
        DetailedDataUsageActivity details = next(dashboard, DetailedDataUsageActivity.class);
        assertEquals("7000000001", details.getIntent().getStringExtra("CustomerMobile"));
        RecyclerView usage = details.findViewById(R.id.rvSection);
        assertEquals("Today", texts(row(usage, 0)).get(0));
        assertEquals("Yesterday", texts(row(usage, 1)).get(0));
        assertEquals(2, usage.getAdapter().getItemCount());

        // An unknown number makes the same screen show an alert.
        number.setText("7000000005");
        dashboard.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("No customer found with this number"));
    }

    @Test
    public void usageShowsTheAddOnAndTheUpcomingPlan() {
        RechargeOffersActivity offers = offersFor("7000000001");
        ((TabLayout) offers.findViewById(R.id.tab_layout)).getTabAt(3).select();
        row(offers.findViewById(R.id.rvUsagesPlans), 0).performClick();
        dialog().findViewById(R.id.btnOk).performClick();
        pay(R.id.rbCash);
        assertTrue(alertText().contains("Recharge of 7000000001 with Data 49 successful"));
        DashboardActivity usage = usageOf("7000000001");
        // The add-on shows in its own card with name, price and data, while the main plan stays
        // and nothing is queued.
        assertEquals(View.VISIBLE, usage.findViewById(R.id.cvAddOnPlan).getVisibility());
        assertEquals(List.of("Data 49 6 GB add-on", "$49.00", "6.00 GB"), texts(usage.findViewById(R.id.cvAddOnPlan)));
        assertEquals("Popular 199 2 GB/day, 28 days", text(usage, R.id.tvPlanName));
        assertEquals("You don't have any upcoming plans", text(usage, R.id.tvNextDataPlan));

        // A second Popular plan is queued as the upcoming plan, and the end date moves from day 18
        // to day 18 + 56.
        rechargePopular(offersFor("7000000001"), 1, R.id.rbCash);
        assertTrue(alertText().contains("with Unlimited 499 successful"));
        usage = usageOf("7000000001");
        assertEquals("Your upcoming plan", text(usage, R.id.tvNextDataPlan));
        assertEquals("Unlimited", text(usage, R.id.tvNextData));
        assertEquals("Expire On " + PosServer.date(18 + 56, "d MMM, yyyy"), text(usage, R.id.tvEndDate));
    }

    @Test
    public void usageShowsTheEndDateAgainAfterALookupWithoutOne() {
        JsonObject meena = server.byId("customers", 101);
        // A null end_day must hide both date views. Setting it to 20 and submitting again on the
        // same screen must show them with the new date.
        synchronized (server) {
            meena.add("end_day", JsonNull.INSTANCE);
        }
        DashboardActivity usage = usageOf("7000000001");
        waitFor(() -> usage.findViewById(R.id.tvEndDate).getVisibility() == View.GONE
                && usage.findViewById(R.id.tvExpire).getVisibility() == View.GONE);

        synchronized (server) {
            meena.addProperty("end_day", 20);
        }
        usage.findViewById(R.id.btnSubmit).performClick();
        String end = PosServer.date(20, "d MMM, yyyy");
        waitFor(() -> text(usage, R.id.tvEndDate).equals("Expire On " + end) && text(usage, R.id.tvExpire).equals("Expires on " + end));
        assertEquals(View.VISIBLE, usage.findViewById(R.id.tvEndDate).getVisibility());
        assertEquals(View.VISIBLE, usage.findViewById(R.id.tvExpire).getVisibility());
    }

    @Test
    public void leavingUsageBeforeItsAnswersKeepsTheAppRunning() {
        DashboardActivity dashboard = menu("Customer Usage", R.id.edtNumber);
        TextView name = dashboard.findViewById(R.id.tvName);
        // The lookups are sent and Back is pressed inside one synchronized (server) block. The
        // test then waits for the name to fill in and half a second more, so late answers arrive
        // after the screen was left, and the menu must show again.
        synchronized (server) {
            ((EditText) dashboard.findViewById(R.id.edtNumber)).setText("7000000001");
            dashboard.findViewById(R.id.btnSubmit).performClick();
            dashboard.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> name.getText().toString().equals("Meena Kumari"));
        // Idles the looper for half a second so any further posted answers run before the check.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.svMenu).getVisibility());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void topUpIsRefusedForShortWalletOrUnknownNumber() {
        synchronized (server) {
            // A wallet of 50 is less than the 99 one-time plan, shown as 9900.
            ravi.addProperty("wallet", "50");
        }
        RechargeOffersActivity offers = offersFor("7000000001");
        row(offers.findViewById(R.id.rvOneTimePlans), 0).performClick();
        assertEquals("9900", ((TextView) dialog().findViewById(R.id.tvTotalAmount)).getText().toString());
        dialog().findViewById(R.id.btnOk).performClick();
        pay(R.id.rbCash);
        assertTrue(alertText().contains("Insufficient wallet balance, please load money"));
        assertEquals("50", PosServer.str(ravi, "wallet"));
        // Only the server's two starting recharges exist, so nothing was recorded.
        assertEquals(2, server.collection("recharges").size());

        // Asked again, a payment dialog with nothing checked does not go on with the earlier Cash.
        dialog().dismiss();
        row(offers.findViewById(R.id.rvOneTimePlans), 0).performClick();
        dialog().findViewById(R.id.btnOk).performClick();
        Dialog payment = dialog();
        payment.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        assertTrue(payment == dialog() && payment.isShowing());

        // An unknown number still reaches the offers screen and is refused only when paying.
        rechargePopular(offersFor("7000000005"), 0, R.id.rbCash);
        assertTrue(alertText().contains("No customer found with this number"));
    }

    @Test
    public void couponAboveThePriceIsNotApplied() {
        synchronized (server) {
            // Raises coupon 2's fixed discount to 25000, above the 19900 price, so the coupon is
            // not applied.
            server.byId("coupons", 2).addProperty("fix_amount", 25000);
        }
        RechargeOffersActivity offers = offersFor("7000000001");
        row(offers.findViewById(R.id.rvOffer), 0).performClick();
        offers.findViewById(R.id.btnNext).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        useCoupon(next(offers, UsePromoCodeActivity.class), "FLAT", "FLAT20");
        assertEquals("19900", ((TextView) dialog().findViewById(R.id.tvTotalAmount)).getText().toString());
        dialog().findViewById(R.id.btnOk).performClick();
        pay(R.id.rbCash);
        assertTrue(alertText().contains("successful, reference number RC1003"));
        assertEquals("2301", PosServer.str(ravi, "wallet"));
        // coupon_id 0 means no coupon was sent with the recharge.
        assertEquals(0, lastOf("recharges").get("coupon_id").getAsInt());
    }

    @Test
    public void couponTakenBackIsNotSent() {
        RechargeOffersActivity offers = offersFor("7000000001");
        ((TabLayout) offers.findViewById(R.id.tab_layout)).getTabAt(2).select();
        for (int list : new int[]{R.id.rvRecurring, R.id.rvUsagesPlans}) {
            // The coupons load beside the plans: tap again until the dialog lists them.
            waitFor(() -> {
                // Each poll taps the row again, and more than one spinner entry means the coupons
                // are in besides entry 0.
                row(offers.findViewById(list), 0).performClick();
                if (((Spinner) dialog().findViewById(R.id.spiCoupons)).getCount() > 1) return true;
                dialog().dismiss();
                return false;
            });
            Spinner coupons = dialog().findViewById(R.id.spiCoupons);
            TextView total = dialog().findViewById(R.id.tvTotalAmount);
            String price = total.getText().toString();
            // Entry 1 changes the total, and going back to entry 0 must restore the plain price.
            coupons.setSelection(1);
            waitFor(() -> !total.getText().toString().equals(price));
            coupons.setSelection(0);
            waitFor(() -> total.getText().toString().equals(price));
            dialog().findViewById(R.id.btnOk).performClick();
            pay(R.id.rbCash);
            assertTrue(alertText().contains("successful"));
            dialog().dismiss();
            assertEquals(0, lastOf("recharges").get("coupon_id").getAsInt());
        }
        // Both recharges were charged at full price, 348 in all: 2500 - 348 = 2152.
        assertEquals("2152", PosServer.str(ravi, "wallet"));
    }

    @Test
    public void rechargeLostOnTheNetworkIsTold() {
        RechargeOffersActivity plans = offersFor("7000000001");
        ((TabLayout) plans.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Rows are taken while the server still runs, so their lists are loaded, and they are
        // clicked later on this first screen.
        List<View> rows = List.of(row(plans.findViewById(R.id.rvOneTimePlans), 0),
                row(plans.findViewById(R.id.rvRecurring), 0), row(plans.findViewById(R.id.rvUsagesPlans), 0));
        RechargeOffersActivity popular = offersFor("7000000001");
        row(popular.findViewById(R.id.rvOffer), 0).performClick();
        popular.findViewById(R.id.btnNext).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        useCoupon(next(popular, UsePromoCodeActivity.class), "SAVE", "SAVE10");
        dialog().findViewById(R.id.btnOk).performClick();
        // With the server stopped, every path must report Failed to connect: the promo path,
        // Popular without a promo, and the one-time, recurring and usage rows.
        server.stop();
        pay(R.id.rbCash);
        assertTrue(alertText().contains("Failed to connect"));
        dialog().dismiss();
        rechargePopular(popular, 0, R.id.rbCash);
        assertTrue(alertText().contains("Failed to connect"));
        for (View plan : rows) {
            dialog().dismiss();
            plan.performClick();
            dialog().findViewById(R.id.btnOk).performClick();
            pay(R.id.rbCash);
            assertTrue(alertText().contains("Failed to connect"));
        }
        // None of the failed attempts touched the wallet.
        assertEquals("2500", PosServer.str(ravi, "wallet"));
    }

    @Test
    public void tickedPlanStaysTickedWhenScrolledBack() {
        synchronized (server) {
            // Adds 14 copies of offer 3 with ids 6 to 19, so the list outgrows the screen and its
            // row views are recycled.
            for (int id = 6; id < 20; id++) {
                JsonObject plan = server.byId("offers", 3).deepCopy();
                plan.addProperty("id", id);
                server.collection("offers").add(plan);
            }
        }
        RecyclerView plans = offersFor("7000000001").findViewById(R.id.rvOffer);
        row(plans, 1).performClick();
        waitFor(() -> ((CheckBox) row(plans, 1).findViewById(R.id.cbSelect)).isChecked());
        // Scrolling to row 15 and back rebinds the first rows into reused views, so the tick must
        // come from the plan's own state.
        plans.scrollToPosition(15);
        row(plans, 15);
        plans.scrollToPosition(0);
        assertTrue(((CheckBox) row(plans, 1).findViewById(R.id.cbSelect)).isChecked());
        assertFalse(((CheckBox) row(plans, 0).findViewById(R.id.cbSelect)).isChecked());
    }

    @Test
    public void reversalChecksItsFieldsAndTheReference() {
        DashboardActivity dashboard = menu("Recharge Reversal", R.id.edtMobileNo);
        EditText mobile = dashboard.findViewById(R.id.edtMobileNo);
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // An empty mobile puts an error on the field.
        assertEquals("Please enter mobile number", mobile.getError().toString());
        mobile.setText("7000000002");
        ((EditText) dashboard.findViewById(R.id.edtReferenceNo)).setText("RC1001");
        dashboard.findViewById(R.id.btnSubmit).performClick();
        // Without a reason a toast is shown before any request.
        assertEquals("Please select reason", ShadowToast.getTextOfLatestToast());
        ((Spinner) dashboard.findViewById(R.id.spiReason)).setSelection(1);
        // With reason 1 the request is sent, but RC1001 does not belong to this mobile.
        dashboard.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("No recharge found for this reference number and mobile number"));
        dialog().dismiss();

        ((EditText) dashboard.findViewById(R.id.edtReferenceNo)).setText("RC1002");
        // RC1002 does belong to this mobile, so the OTP dialog appears, and a three-digit pin is
        // refused by a toast.
        dashboard.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> dialog().findViewById(R.id.pinView) != null);
        ((EditText) dialog().findViewById(R.id.pinView)).setText("123");
        dialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter 6 digit OTP", ShadowToast.getTextOfLatestToast());
    }
}
