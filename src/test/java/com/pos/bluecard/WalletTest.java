/*
 * Drives the wallet and credit screens of the app under Robolectric against the POS server object
 * inherited from AppTestBase, checking both the texts on screen and the records that server keeps.
 * Each test starts from the prefs set in signIn, opens a fresh DashboardActivity through its menu
 * with open, acts on the views, then reads lists back through rows, which joins each row's texts.
 * Retailer 1's wallet starts at 2500, as the passbook checks show, and the worked sums below start
 * from it. Dates are built with day, so they follow the day the tests run.
 */
package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.RechargeHistoryActivity;
import com.pos.bluecard.adapter.PassbookAdapter;
import com.pos.bluecard.resModel.ResultData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import posserver.PosServer;

/** Wallet and credit: load money, get credit, passbook, pending money, repay borrowing, earnings. */
public class WalletTest extends AppTestBase {

    /** Signed in as Ravi (retailer 1), with the prefs the login leaves. */
    @Before
    public void signIn() {
        // The wallet and both commissions are copied from the server's retailer record, so the
        // app's cached values match what the server will compute with.
        JsonObject ravi = server.retailerById(1);
        prefs.saveStringPref("id", "1");
        prefs.saveStringPref("auth_token", server.issueToken(ravi));
        prefs.saveStringPref("load_money_commission", PosServer.str(ravi, "load_money_commission"));
        prefs.saveStringPref("credit_money_commission", PosServer.str(ravi, "credit_money_commission"));
        prefs.saveStringPref("wallet", PosServer.str(ravi, "wallet"));
    }

    /** A new dashboard with the menu entry of that title opened. */
    private DashboardActivity open(int title) {
        // Each call builds a new activity, so one test can hold several screens at once, as the
        // connection-failure test does.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewGroup menu = activity.findViewById(R.id.llMenu);
        // Every child of the menu is read as a Button, and each one whose text equals the title is
        // clicked.
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button item = (Button) menu.getChildAt(i);
            if (item.getText().toString().equals(activity.getString(title))) item.performClick();
        }
        // The fragment's view is only ready after the click's transaction has run, so the test
        // waits for it instead of reading views at once.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        return activity;
    }

    /** The rows of a list once the server's answer filled it, each row's texts joined by " | ". */
    private static List<String> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // This waits for at least one attached row, so it cannot be used on a list expected to
        // stay empty; the empty-range check in the passbook test looks at tvDebit and the adapter
        // count instead.
        waitFor(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has attached as child views are read, each flattened through
        // texts and joined with " | ".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" | ", texts(list.getChildAt(i))));
        return rows;
    }

    /**
     * Activities are searched from the window's decor view, so views outside the fragment are
     * reachable too.
     */
    private static List<String> rows(Activity activity, int listId) {
        return rows(activity.getWindow().getDecorView(), listId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opening the field is expected to show a DatePickerDialog, taken as the latest dialog.
     */
    private static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1 to 12 while the picker counts from 0, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button is what hands the date back to the screen; updateDate alone
        // does not.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An approved borrowing of 500 (credit request 1), two days old. */
    private void addBorrowing() {
        // "day": -2 appears to be an offset from today, as in the other seeded records, so the
        // borrowing is always two days old.
        server.collection("credit_requests").add(JsonParser.parseString("{\"id\": 1, \"retailer_id\": 1,"
                + " \"amount\": \"500\", \"commission\": \"8\", \"approve_amount\": \"500\", \"type\": \"Credit\","
                + " \"status\": \"Approved\", \"day\": -2, \"time\": \"12:00:00\"}"));
    }

    /**
     * Reads the balance from the server's record, not from the screen, so the checks see what was
     * actually stored.
     */
    private String wallet() {
        return PosServer.str(server.retailerById(1), "wallet");
    }

    private static String day(int daysFromToday) {
        return PosServer.date(daysFromToday, "dd-MM-yyyy");
    }

    @Test
    public void loadMoneyAddsAmountAndCommissionToTheWalletAndThePassbook() {
        DashboardActivity activity = open(R.string.menu_load_money);
        EditText amount = activity.findViewById(R.id.edtLoadAmount);
        amount.setText("6000");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Your daily limit is 5000", ShadowToast.getTextOfLatestToast());
        // After the rejected 6000 the preview still reads 0.
        assertEquals("You will get: 0", text(activity, R.id.tvGetLoadMoney));
        // An eleven-digit amount also leaves the preview at 0 and is refused with the daily-limit
        // toast.
        amount.setText("12345678901");
        assertEquals("You will get: 0", text(activity, R.id.tvGetLoadMoney));
        // Clears the earlier toast so the next check can only pass on a toast raised by the second
        // submit.
        ShadowToast.reset();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Your daily limit is 5000", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvRs2000).performClick();
        // The preview shows 205.00, a load of 200 plus a commission of 5 (2.5%).
        assertEquals("You will get: 205.00", text(activity, R.id.tvGetLoadMoney));
        activity.findViewById(R.id.btnSubmit).performClick();
        // 2500 + 205 = 2705.
        assertTrue(alertText().contains("Money loaded successfully. Wallet balance is 2705"));
        assertEquals("2705", wallet());

        DashboardActivity passbook = open(R.string.menu_passbook);
        pickDate(passbook.findViewById(R.id.tvStartDate), LocalDate.now());
        pickDate(passbook.findViewById(R.id.tvEndDate), LocalDate.now());
        // Both ends are set to today, so only the new load appears in the ledger.
        assertEquals(List.of("Money loaded 200 + commission 5 | " + day(0) + " | $ 205 | Cr"),
                rows(passbook, R.id.rvPassbook));
        assertEquals("$ 2705", text(passbook, R.id.tvWallet));
        // Opening is the balance before the range and closing the balance after it: 2500 + 205 =
        // 2705.
        assertEquals("$ 2500.00", text(passbook, R.id.tvOpening));
        assertEquals("$ 2705.00", text(passbook, R.id.tvClosing));
        assertEquals("$ 205.00", text(passbook, R.id.tvCredit));
    }

    @Test
    public void getCreditIsListedInMyRequestsAndAsABorrowingToRepay() {
        DashboardActivity activity = open(R.string.menu_get_credit);
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        // With no amount, nothing is sent, so no credit request is stored.
        assertEquals(0, server.collection("credit_requests").size());

        ((EditText) activity.findViewById(R.id.edtLoadAmount)).setText("12345678901");
        assertEquals("You will get: 0", text(activity, R.id.tvGetLoadMoney));
        ShadowToast.reset();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Your daily limit is 5000", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edtLoadAmount)).setText("100");
        // The preview shows 102 for a credit of 100, a commission of 2 at the seeded rate.
        assertEquals("You will get: 102", text(activity, R.id.tvGetLoadMoney));
        activity.findViewById(R.id.btnSubmit).performClick();
        // 2500 + 102 = 2602; the request is stored as id 1 with status Approved.
        assertTrue(alertText().contains("Credit of 100 approved. Wallet balance is 2602"));
        assertEquals("2602", wallet());
        JsonObject request = server.byId("credit_requests", 1);
        assertEquals("Approved", PosServer.str(request, "status"));
        assertEquals("100", PosServer.str(request, "approve_amount"));

        assertEquals(List.of("Credit | $ 100 | Approved"), rows(open(R.string.menu_my_request), R.id.rvRequest));
        // The same approved request shows on both the requests screen and the repay-borrowing
        // screen.
        assertEquals(List.of("Credit | $ 100 | Approved"), rows(open(R.string.menu_return_borrow), R.id.rvRequest));
    }

    @Test
    public void getCreditTakesTheCommissionTheServerSendsOnOpening() {
        // Dropping the cached commission means the preview can only use what the screen fetches
        // from the server on opening.
        prefs.removeStringPref("credit_money_commission");
        DashboardActivity activity = open(R.string.menu_get_credit);
        // Waits until that fetch has stored the commission again before typing an amount.
        waitFor(() -> prefs.getStringPref("credit_money_commission") != null);
        ((EditText) activity.findViewById(R.id.edtLoadAmount)).setText("100");
        assertEquals("You will get: 102", text(activity, R.id.tvGetLoadMoney));

        // An empty commission counts as none.
        server.retailerById(1).addProperty("credit_money_commission", "");
        DashboardActivity again = open(R.string.menu_get_credit);
        waitFor(() -> "".equals(prefs.getStringPref("credit_money_commission")));
        ((EditText) again.findViewById(R.id.edtLoadAmount)).setText("100");
        // With an empty commission 100 yields 100, so the wallet ends at 2600.
        assertEquals("You will get: 100", text(again, R.id.tvGetLoadMoney));
        again.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("Credit of 100 approved. Wallet balance is 2600"));
    }

    @Test
    public void passbookListsTheLedgerAndBalancesOfTheRange() {
        DashboardActivity activity = open(R.string.menu_passbook);
        pickDate(activity.findViewById(R.id.tvStartDate), LocalDate.now().minusDays(4));
        pickDate(activity.findViewById(R.id.tvEndDate), LocalDate.now().minusDays(1));
        // Between four days ago and yesterday, the seed has two debits: 199 three days ago and 99
        // yesterday.
        assertEquals(List.of("Recharge RC1001 for 7000000001 | " + day(-3) + " | $ 199 | Dr",
                        "Recharge RC1002 for 7000000002 | " + day(-1) + " | $ 99 | Dr"),
                rows(activity, R.id.rvPassbook));
        assertEquals("$ 2500", text(activity, R.id.tvWallet));
        assertEquals("$ 0", text(activity, R.id.tvBorrow));
        assertEquals("$ 10000", text(activity, R.id.tvCreditLeft));
        // Opening 2500 + 199 + 99 = 2798, closing 2500, debit 199 + 99 = 298.
        assertEquals("$ 2798.00", text(activity, R.id.tvOpening));
        assertEquals("$ 2500.00", text(activity, R.id.tvClosing));
        assertEquals("$ 0.00", text(activity, R.id.tvCredit));
        assertEquals("$ 298.00", text(activity, R.id.tvDebit));

        // A range without entries empties the list.
        pickDate(activity.findViewById(R.id.tvStartDate), LocalDate.now().minusDays(2));
        // A single day with no entries; the opening is 2500 + 99 = 2599, since the 99 debit from
        // yesterday still comes after it.
        pickDate(activity.findViewById(R.id.tvEndDate), LocalDate.now().minusDays(2));
        // Waits for the totals to refresh, since rows cannot be used on an empty list.
        waitFor(() -> text(activity, R.id.tvDebit).equals("$ 0.00"));
        assertEquals("$ 2599.00", text(activity, R.id.tvOpening));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvPassbook)).getAdapter().getItemCount());
    }

    @Test
    public void settlingAPendingCreditMovesItToTheReceivedList() {
        // Arjun (102) owes RC1002 (99) and a second Credit top-up of 199 less a 20 discount.
        server.collection("recharges").add(JsonParser.parseString("{\"id\": 3, \"retailer_id\": 1,"
                + " \"customer_id\": 102, \"mobile\": \"7000000002\", \"offer_id\": 3, \"amount\": 19900,"
                + " \"discount_amount\": 2000, \"payment_mode\": \"Credit\", \"ref_no\": \"RC1003\", \"day\": 0,"
                + " \"time\": \"10:00:00\", \"paid\": false, \"reversed\": false}"));
        DashboardActivity pending = open(R.string.menu_pending_money);
        // Customer 102's total is 99 + (199 − 20) = 278, with amounts stored in hundredths (19900
        // and 2000).
        assertEquals(List.of("Arjun Rao | 7000000002 | 278"), rows(pending, R.id.rvCreditList));

        ((RecyclerView) pending.findViewById(R.id.rvCreditList)).getChildAt(0).performClick();
        Intent intent = shadowOf(pending).getNextStartedActivity();
        assertEquals(RechargeHistoryActivity.class.getName(), intent.getComponent().getClassName());
        // The history screen is built from the captured intent, since Robolectric records started
        // activities but does not launch them.
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class, intent).setup().get();
        assertEquals(List.of("Arjun Rao | 7000000002 | 99 | " + day(-1), "Arjun Rao | 7000000002 | 179 | " + day(0)),
                rows(history, R.id.rvCreditList));

        ((RecyclerView) history.findViewById(R.id.rvCreditList)).getChildAt(0).performClick();
        Dialog settle = ShadowDialog.getLatestDialog();
        // The dialog carries id 2, the record of RC1002 for 99.
        assertEquals("2", text(settle.getWindow().getDecorView(), R.id.tvId));
        settle.findViewById(R.id.btnOk).performClick();
        assertTrue(alertText().contains("Payment of 99 received"));
        assertTrue(server.byId("recharges", 2).get("paid").getAsBoolean());
        // Only the settled recharge is marked paid; the 179 one stays pending.
        assertFalse(server.byId("recharges", 3).get("paid").getAsBoolean());

        assertEquals(List.of("Arjun Rao | 7000000002 | 179"), rows(open(R.string.menu_pending_money), R.id.rvCreditList));
        DashboardActivity received = open(R.string.menu_credit_settlement);
        assertEquals(List.of("Arjun Rao | 7000000002 | 99"), rows(received, R.id.rvCreditList));
        ((RecyclerView) received.findViewById(R.id.rvCreditList)).getChildAt(0).performClick();
        Intent receivedIntent = shadowOf(received).getNextStartedActivity();
        // Opening from the received list passes "Received" and the customer id.
        assertEquals("Received", receivedIntent.getStringExtra("From"));
        assertEquals("102", receivedIntent.getStringExtra("End_User_Id"));
    }

    @Test
    public void repayingABorrowingByCash() {
        addBorrowing();
        DashboardActivity activity = open(R.string.menu_return_borrow);
        assertEquals(List.of("Credit | $ 500 | Approved"), rows(activity, R.id.rvRequest));
        ((RecyclerView) activity.findViewById(R.id.rvRequest)).getChildAt(0).performClick();
        Dialog mode = ShadowDialog.getLatestDialog();
        // The radio button with id rbCredit is labelled Cheque.
        assertEquals("Cheque", text(mode.getWindow().getDecorView(), R.id.rbCredit));

        mode.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        // Without a mode, nothing is sent, the dialog stays open and the request stays Approved.
        assertTrue(mode.isShowing());
        assertEquals("Approved", PosServer.str(server.byId("credit_requests", 1), "status"));

        ((RadioButton) mode.findViewById(R.id.rbCash)).setChecked(true);
        mode.findViewById(R.id.btnOk).performClick();
        assertTrue(alertText().contains("Borrowing of 500 repaid by Cash"));
        assertEquals("Repaid", PosServer.str(server.byId("credit_requests", 1), "status"));
        assertEquals("Cash", PosServer.str(server.byId("credit_requests", 1), "payment_type"));

        // A new dialog asks for its own mode: Cash from the last one is not sent.
        ShadowDialog.getLatestDialog().dismiss();
        ((RecyclerView) activity.findViewById(R.id.rvRequest)).getChildAt(0).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
    }

    @Test
    public void myEarningsListsTheCommissionsWithTheirTotal() {
        DashboardActivity activity = open(R.string.menu_my_earning);
        // The seeded earnings are listed newest first.
        assertEquals(List.of(day(-1) + " | 2.48", day(-3) + " | 4.98"), rows(activity, R.id.rvEarning));
        View header = activity.findViewById(R.id.balance_header);
        assertEquals("Total", text(header, R.id.tvPage));
        // 2.48 + 4.98 = 7.46.
        assertEquals("7.46", text(header, R.id.tvAmountBalance));
    }

    @Test
    public void entriesWhoseDateTheAppCannotReadShowNoDate() {
        server.collection("earnings").add(JsonParser.parseString("{\"id\": 3, \"retailer_id\": 1,"
                + " \"amount\": \"1.50\", \"description\": \"Commission on RC1003\", \"day\": 0}"));
        // The added earning has a day but no time, and its row shows only the amount.
        assertEquals(List.of("1.50", day(-1) + " | 2.48", day(-3) + " | 4.98"),
                rows(open(R.string.menu_my_earning), R.id.rvEarning));

        // An entry built by hand with a slash-separated created_at, the format the passbook rows
        // in this test show without a date.
        ResultData entry = new Gson().fromJson("{\"amount\": \"205\", \"description\": \"Money loaded\","
                + " \"type\": \"Credit\", \"created_at\": \"05/03/2024 10:00:00\"}", ResultData.class);
        DashboardActivity passbook = open(R.string.menu_passbook);
        RecyclerView list = passbook.findViewById(R.id.rvPassbook);
        // The list is given its own layout manager and adapter, so the row comes from this entry
        // alone and not from a server answer.
        list.setLayoutManager(new LinearLayoutManager(passbook));
        list.setAdapter(new PassbookAdapter(List.of(entry), passbook, null));
        assertEquals(List.of("Money loaded | $ 205 | Cr"), rows(passbook, R.id.rvPassbook));
    }

    @Test
    public void aRequestThatNeverReachesTheServerIsReported() {
        addBorrowing();
        DashboardActivity load = open(R.string.menu_load_money);
        // Each screen's opening request is allowed to finish while the server still runs, so only
        // the later actions meet the stopped server.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        DashboardActivity credit = open(R.string.menu_get_credit);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        DashboardActivity borrow = open(R.string.menu_return_borrow);
        // Filling the lists first leaves rows to click once the server is gone.
        rows(borrow, R.id.rvRequest);
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class,
                new Intent().putExtra("End_User_Id", "102").putExtra("From", "Pending")).setup().get();
        rows(history, R.id.rvCreditList);
        // After this every action below must report the connection failure in an alert.
        server.stop();

        ((EditText) load.findViewById(R.id.edtLoadAmount)).setText("200");
        load.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("Failed to connect"));
        ((EditText) credit.findViewById(R.id.edtLoadAmount)).setText("100");
        credit.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("Failed to connect"));
        ((RecyclerView) borrow.findViewById(R.id.rvRequest)).getChildAt(0).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rbCash)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(alertText().contains("Failed to connect"));
        ((RecyclerView) history.findViewById(R.id.rvCreditList)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(alertText().contains("Failed to connect"));
    }

    @Test
    public void theDailyLoadLimitCountsWhatWasLoadedToday() {
        DashboardActivity activity = open(R.string.menu_load_money);
        EditText amount = activity.findViewById(R.id.edtLoadAmount);
        amount.setText("3000");
        activity.findViewById(R.id.btnSubmit).performClick();
        // 2500 + 3000 + 75 = 5575, with a 2.5% commission of 75 on 3000.
        assertTrue(alertText().contains("Wallet balance is 5575"));
        // Dismisses the success alert before the second submit.
        ShadowDialog.getLatestDialog().dismiss();

        amount.setText("2500");
        activity.findViewById(R.id.btnSubmit).performClick();
        // 3000 already loaded today plus 2500 is 5500, over 5000, so the load is refused and the
        // wallet stays 5575.
        assertTrue(alertText().contains("Your daily limit is 5000"));
        assertEquals("5575", wallet());

        // the commission earned on the first load is among the earnings
        assertEquals(day(0) + " | 75", rows(open(R.string.menu_my_earning), R.id.rvEarning).get(0));
    }
}
