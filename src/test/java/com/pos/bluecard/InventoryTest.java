/*
 * Checks the Inventory entries of the dashboard against PosServer: the stock, returned, sold and
 * return-request lists, choosing cards to return, and placing an order. open() reaches each screen
 * as a user would, from the menu to the entry. It then launches the activity named in the recorded
 * intent and waits until its list shows every item. Assertions read the flattened row texts
 * through texts() and the records in the server's simcards and orders collections, which change as
 * the app's requests are handled.
 */
package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.PlaceOrderActivity;
import com.pos.bluecard.activity.ReturnCardsActivity;
import com.pos.bluecard.activity.ReturnRequestActivity;
import com.pos.bluecard.activity.ReturnsCardsActivity;
import com.pos.bluecard.activity.SoldCardActivity;
import com.pos.bluecard.activity.StockCardActivity;
import com.pos.bluecard.common.BlueCardPosPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InventoryTest extends AppTestBase {

    @Before
    public void logIn() {
        // Signs in as retailer 1 with a server-issued token instead of using the login screen.
        prefs.saveStringPref(BlueCardPosPrefManager.KEY_AUTH_TOKEN, server.issueToken(server.retailerById(1)));
    }

    /**
     * Shows Inventory from the dashboard menu, taps one of its entries and starts the screen it
     * opens; for list screens, waits for the list (of the given recycler view).
     */
    private Activity open(int entry, Class<? extends Activity> expected, int list) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        LinearLayout menu = dashboard.findViewById(R.id.llMenu);
        // Clicks every menu button titled Inventory.
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button item = (Button) menu.getChildAt(i);
            if (item.getText().toString().equals("Inventory")) item.performClick();
        }
        waitFor(() -> {
            Fragment f = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
            return f != null && f.getView() != null;
        });
        // The entry id is looked up in the fragment's view, so only entries of the Inventory
        // fragment can be passed.
        dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(entry).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Fails early if the entry opened a different screen than the test expects.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        // A list id of 0 means the screen has no list to wait for, as with the order form.
        if (list != 0) {
            RecyclerView rv = activity.findViewById(list);
            // Waits until each adapter item has a child view, so texts() sees the whole list. This
            // holds only while all rows fit in the default layout.
            waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        }
        return activity;
    }

    /**
     * Returns every visible text of the list's rows, flattened in layout order.
     */
    private static List<String> shown(Activity activity, int list) {
        return texts(activity.findViewById(list));
    }

    /**
     * Reads the card's status from the server's record rather than from the app.
     */
    private String status(int card) {
        return server.byId("simcards", card).get("status").getAsString();
    }

    @Test
    public void stockAndReturnedCardsListTheRetailersCards() {
        List<String> stock = shown(open(R.id.llStock, StockCardActivity.class, R.id.rvInStock), R.id.rvInStock);
        // Each stock row yields eight texts, four label and value pairs, so the first eight belong
        // to the first card.
        assertEquals(Arrays.asList("SIM type", "Prepaid", "MSISDN", "7000000101", "IMSI", "404450000000101", "Partner", "BlueCard"),
                stock.subList(0, 8));
        // 24 texts make three cards at eight texts each.
        assertEquals(24, stock.size());
        assertTrue(stock.containsAll(Arrays.asList("404450000000102", "404450000000103", "Postpaid")));

        List<String> returned = shown(open(R.id.llReturn, ReturnCardsActivity.class, R.id.rvReturnCards), R.id.rvReturnCards);
        // The returned list holds a single card.
        assertEquals(Arrays.asList("SIM type", "Prepaid", "MSISDN", "7000000105", "IMSI", "404450000000105", "Partner", "BlueCard"),
                returned);
    }

    @Test
    public void returnedCardsLeaveTheStock() {
        Activity activity = open(R.id.btnReturns, ReturnsCardsActivity.class, R.id.rvReturnsCards);
        RecyclerView rv = activity.findViewById(R.id.rvReturnsCards);
        // The return screen shows only each card's IMSI, one row per card in stock.
        assertEquals(Arrays.asList("404450000000101", "404450000000102", "404450000000103"), shown(activity, R.id.rvReturnsCards));

        // Submitting with nothing selected gives a toast and sends nothing.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select cards to return", ShadowToast.getTextOfLatestToast());

        // The first card is chosen by its checkbox and the third by tapping its amount area. Both
        // count, so two cards are sent.
        rv.getChildAt(0).findViewById(R.id.cbNumber).performClick();
        rv.getChildAt(2).findViewById(R.id.llAmount).performClick();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("Return request sent for 2 card(s)"));
        // The unselected second card keeps its stock status.
        assertEquals("return_requested", status(1));
        assertEquals("stock", status(2));
        assertEquals("return_requested", status(3));

        List<String> stock = shown(open(R.id.llStock, StockCardActivity.class, R.id.rvInStock), R.id.rvInStock);
        // Eight texts mean one card is left in stock, and its IMSI value is at index 5, after the
        // IMSI label at index 4.
        assertEquals(8, stock.size());
        assertEquals("404450000000102", stock.get(5));
    }

    @Test
    public void aCardNoLongerInStockIsNotReturned() {
        Activity activity = open(R.id.btnReturns, ReturnsCardsActivity.class, R.id.rvReturnsCards);
        RecyclerView rv = activity.findViewById(R.id.rvReturnsCards);
        rv.getChildAt(0).findViewById(R.id.cbNumber).performClick();
        rv.getChildAt(1).findViewById(R.id.cbNumber).performClick();
        // Card 2 is sold meanwhile: the server refuses the whole return.
        server.byId("simcards", 2).addProperty("status", "sold");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The refusal covers the whole request, so the first card also keeps its stock status.
        assertTrue(alertText().contains("Card 2 is not in your stock"));
        assertEquals("stock", status(1));
    }

    @Test
    public void soldCardsAndReturnRequestsListTheRetailersCards() {
        // Marking card 3 sold on the server moves it out of stock and into the sold list.
        server.byId("simcards", 3).addProperty("status", "sold");
        List<String> sold = shown(open(R.id.llSold, SoldCardActivity.class, R.id.rvSoldCards), R.id.rvSoldCards);
        assertEquals(Arrays.asList("SIM type", "Postpaid", "MSISDN", "7000000103", "IMSI", "404450000000103", "Partner", "BlueCard",
                "SIM type", "Prepaid", "MSISDN", "7000000001", "IMSI", "404450000000001", "Partner", "BlueCard"), sold);

        // Return-request rows show only the IMSI.
        assertEquals(Arrays.asList("404450000000107"),
                shown(open(R.id.llReturnRequest, ReturnRequestActivity.class, R.id.rvReturnRequest), R.id.rvReturnRequest));
    }

    @Test
    public void placingAnOrderRecordsIt() {
        // Passes no list id, since the order form has no list.
        Activity activity = open(R.id.btnPlaceOrder, PlaceOrderActivity.class, 0);
        Spinner simType = activity.findViewById(R.id.spiSimType);
        EditText cards = activity.findViewById(R.id.edtNoOfCards);
        // With no SIM type chosen, a valid quantity still gives the type toast.
        cards.setText("25");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select SIM type", ShadowToast.getTextOfLatestToast());
        simType.setSelection(1);
        // A quantity of 0 is refused even with a type chosen.
        cards.setText("0");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter number of cards", ShadowToast.getTextOfLatestToast());
        // Neither refused submit created an order on the server.
        assertEquals(0, server.collection("orders").size());

        cards.setText("25");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(alertText().contains("Order placed for 25 Prepaid card(s)"));
        JsonObject order = server.collection("orders").get(0).getAsJsonObject();
        // The stored order must match exactly: id 1, pending status and today's date in dd-MM-yyyy
        // from PosServer.date(0, ...).
        assertEquals("{\"id\":1,\"retailer_id\":1,\"sim_type\":\"Prepaid\",\"quantity\":25,\"status\":\"pending\",\"order_date\":\""
                + posserver.PosServer.date(0, "dd-MM-yyyy") + "\"}", order.toString());

        // The alert's Ok goes back to the dashboard.
        ArrayList<View> ok = new ArrayList<>();
        // Collects the views in the alert whose text contains Ok and clicks the first one.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "Ok", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
