/*
 * Checks the My Customers screens against the PosServer that the base class starts: the dashboard
 * fragment's six count tiles, the detail lists each tile or customer type opens, and the call
 * action on a list row. openMyCustomers sets the shared dashboard and screen fields that tile()
 * and the tile clicks rely on, so it must run before they are used in a test. Opening a list takes
 * two steps. A click records an intent on the dashboard's shadow, and details() launches
 * MyCustomerDetailsActivity with that intent and lays out its whole list so names() can read every
 * row.
 */
package com.pos.bluecard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.MyCustomerDetailsActivity;
import com.pos.bluecard.common.BlueCardPosPrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CustomerTest extends AppTestBase {

    private DashboardActivity dashboard;
    private View screen;

    @Before
    public void logInWithTwoMoreCustomers() {
        // Stores a token the server issued for retailer 1 as the auth token, so the screens opened
        // later run in that retailer's session without going through login.
        prefs.saveStringPref(BlueCardPosPrefManager.KEY_AUTH_TOKEN, server.issueToken(server.retailerById(1)));
        // One active customer expiring in two days, one inactive expired ten days ago.
        server.collection("customers").add(customer(201, "Sunil Das", "1", 2));
        server.collection("customers").add(customer(202, "Lata Iyer", "0", -10));
    }

    /**
     * The mobile and IMSI end in id % 100, so id 201 gives the mobile 700000021 and id 202 gives
     * 700000022. start_day and end_day are day offsets from today, negative for the past, as the
     * ten-days-ago customer with -10 shows.
     */
    private static JsonObject customer(int id, String name, String active, int endDay) {
        return JsonParser.parseString("{\"id\":" + id + ",\"retailer_id\":1,\"kind\":\"sim\",\"firstname\":\"" + name
                + "\",\"mobile\":\"70000002" + id % 100 + "\",\"alternateMobileNo\":\"\",\"imsi\":\"4044500000002" + id % 100
                + "\",\"is_active\":\"" + active + "\",\"start_day\":-20,\"end_day\":" + endDay
                + ",\"renewed_day\":null,\"advance_renewed\":false}").getAsJsonObject();
    }

    /** Shows My Customers from the dashboard menu, as the app does, and waits for the tiles' counts. */
    private void openMyCustomers() {
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        LinearLayout menu = dashboard.findViewById(R.id.llMenu);
        // Every button titled My Customers is clicked; the loop does not stop at the first match.
        for (int i = 0; i < menu.getChildCount(); i++) {
            Button item = (Button) menu.getChildAt(i);
            if (item.getText().toString().equals("My Customers")) item.performClick();
        }
        // Waits until the fragment has a view and the expired tile no longer reads 0, which is
        // when the counts are on screen. A test with no expired customers would time out here
        // after ten seconds.
        waitFor(() -> {
            Fragment f = dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
            return f != null && f.getView() != null && !tile(R.id.tvAcctsExpired).equals("0");
        });
        screen = dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Looks the fragment up again on each call instead of using screen, so it follows the
     * dashboard that the latest openMyCustomers built.
     */
    private String tile(int id) {
        return ((TextView) dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(id)).getText().toString();
    }

    /** Opens the details screen the fragment asked for, and waits for its list. */
    private MyCustomerDetailsActivity details(Intent intent) {
        MyCustomerDetailsActivity activity = Robolectric.buildActivity(MyCustomerDetailsActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvCustomer);
        // Forces layout only after the screen has attached an adapter to its list.
        waitFor(() -> rv.getAdapter() != null);
        // A RecyclerView creates row views only during layout, so the list is measured and laid
        // out by hand at 1080 by 20000 pixels. That is tall enough for every row here to become a
        // child, and names() reads children only.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return activity;
    }

    /**
     * Names come from the laid-out children in order, so they match the adapter's order only while
     * all rows fit in the forced layout.
     */
    private String[] names(MyCustomerDetailsActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rvCustomer);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names.toArray(new String[0]);
    }

    @Test
    public void tilesShowTheServersCounts() {
        openMyCustomers();
        // A toast here would mean the screen reported something, and none is expected.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The counts cover the server's starting customers together with the two added before each
        // test.
        assertEquals("2", tile(R.id.tvAcctsExpired));
        assertEquals("1", tile(R.id.tvRenewedToday));
        assertEquals("1", tile(R.id.tvTotalAdvanceRenewal));
        assertEquals("1", tile(R.id.tvExpiringToday));
        assertEquals("1", tile(R.id.tvExpiringNext4Days));
        assertEquals("1", tile(R.id.tvExpiredLast4Days));

        // Priya's renewal is moved to yesterday on the server: the tile follows when shown again.
        server.byId("customers", 104).addProperty("renewed_day", -1);
        // A new dashboard makes a fresh request, so the changed renewal day shows up while the
        // expired count stays 2.
        openMyCustomers();
        assertEquals("0", tile(R.id.tvRenewedToday));
        assertEquals("2", tile(R.id.tvAcctsExpired));
    }

    /** Selects as the device does (Robolectric's own shortcut would call the listener twice). */
    private static void select(Spinner spinner, int position) {
        // The property is set only around this one selection and cleared in finally, so later
        // spinners keep Robolectric's default behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.setSelection(position);
            // A real selection takes effect in a layout pass, so the helper waits until the
            // spinner requests no more layout.
            waitFor(() -> !spinner.isLayoutRequested());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void eachTileAndTypeListsItsCustomers() {
        openMyCustomers();
        // Each entry pairs a tile's clickable layout with the names its list must show, in that
        // order.
        Object[][] tiles = {
                {R.id.rlAcctsExpired, new String[]{"Arjun Rao", "Lata Iyer"}},
                {R.id.rlExpiredLast4Days, new String[]{"Arjun Rao"}},
                {R.id.rlExpiringToday, new String[]{"Kiran Shetty"}},
                {R.id.rlExpiringNext4Days, new String[]{"Sunil Das"}},
                {R.id.rlRenewedToday, new String[]{"Priya Nair"}},
                {R.id.rlTotalAdvanceRenewal, new String[]{"Priya Nair"}},
        };
        for (Object[] t : tiles) {
            // getNextStartedActivity also removes the intent, so each pass reads the one its own
            // click started.
            screen.findViewById((Integer) t[0]).performClick();
            assertArrayEquals((String[]) t[1], names(details(shadowOf(dashboard).getNextStartedActivity())));
        }

        Spinner type = screen.findViewById(R.id.spiCustomerType);
        // Position 3 opens the Inactivated list, as the extra checked below shows. The listener
        // may act after the layout pass, hence the wait for a started activity.
        select(type, 3);
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent inactivated = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("Inactivated", inactivated.getStringExtra("CustomerListType"));
        assertArrayEquals(new String[]{"Arjun Rao", "Lata Iyer"}, names(details(inactivated)));
        // Positions 2 and 1 open the other type lists: four names, then all six customers.
        select(type, 2);
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertArrayEquals(new String[]{"Meena Kumari", "Kiran Shetty", "Priya Nair", "Sunil Das"},
                names(details(shadowOf(dashboard).getNextStartedActivity())));
        select(type, 1);
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(6, names(details(shadowOf(dashboard).getNextStartedActivity())).length);

        // Clears earlier toasts so the wait below sees only the one this selection shows.
        ShadowToast.reset();
        // Position 0 is the prompt entry: it shows a toast and starts nothing.
        select(type, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please select type", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void tappingACustomerCallsTheAlternateNumber() {
        // Starts the details screen directly with the All list type, without going through the
        // dashboard.
        MyCustomerDetailsActivity activity = details(new Intent().putExtra("CustomerListType", "All"));
        RecyclerView rv = activity.findViewById(R.id.rvCustomer);
        // Rows follow the list's order, and only the first row shows its call icon.
        View meena = rv.getChildAt(0);
        View arjun = rv.getChildAt(1);
        assertEquals(View.VISIBLE, meena.findViewById(R.id.ivCall).getVisibility());
        assertEquals(View.INVISIBLE, arjun.findViewById(R.id.ivCall).getVisibility());

        // Without the permission the app asks for it and calls no one.
        meena.performClick();
        // The first tap asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Something is started, but it is not a call, and the following assert shows it was the
        // only one.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the permission granted, the row without a call icon starts nothing, while the other
        // row starts ACTION_CALL with a tel: URI.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        arjun.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        meena.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:7000000011", call.getDataString());
    }
}
