// Part of the POS server stand-in (see PosServer), which replaces the server that can't be had.
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

/** "MyCustomer": the retailer's customers, counted and filtered relative to today. */
class CustomerActions {

    static void register(PosServer server) {
        server.register("MyCustomer", req -> myCustomer(server, req), true);
    }

    private static int day(JsonObject c, String key) {
        return c.get(key).getAsInt();
    }

    private static boolean expiredInLast4Days(JsonObject c) {
        return day(c, "end_day") < 0 && day(c, "end_day") >= -4;
    }

    private static boolean expiringInNext4Days(JsonObject c) {
        return day(c, "end_day") > 0 && day(c, "end_day") <= 4;
    }

    private static boolean renewedToday(JsonObject c) {
        return c.has("renewed_day") && !c.get("renewed_day").isJsonNull() && day(c, "renewed_day") == 0;
    }

    private static boolean advanceRenewed(JsonObject c) {
        return c.has("advance_renewed") && c.get("advance_renewed").getAsBoolean();
    }

    /**
     * The tiles' counts at the top level, and in result the customers matching the one filter
     * given: is_active ("1", "0", or "2" for all), or expiredInLast4Days, expiringToday,
     * expiringInNext4Days, renewedToday, advanceRenewedScheduled = "1"; none given lists them all.
     */
    private static JsonObject myCustomer(PosServer server, PosServer.Request req) {
        int retailerId = req.retailer().get("id").getAsInt();
        String isActive = req.param("is_active");
        Predicate<JsonObject> filter;
        if (isActive != null) filter = c -> isActive.equals("2") || isActive.equals(PosServer.str(c, "is_active"));
        else if ("1".equals(req.param("expiredInLast4Days"))) filter = CustomerActions::expiredInLast4Days;
        else if ("1".equals(req.param("expiringToday"))) filter = c -> day(c, "end_day") == 0;
        else if ("1".equals(req.param("expiringInNext4Days"))) filter = CustomerActions::expiringInNext4Days;
        else if ("1".equals(req.param("renewedToday"))) filter = CustomerActions::renewedToday;
        else if ("1".equals(req.param("advanceRenewedScheduled"))) filter = CustomerActions::advanceRenewed;
        else filter = c -> true;

        int total = 0, active = 0, inactive = 0, advance = 0, renewed = 0, today = 0, last4 = 0, next4 = 0;
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("retailer_id").getAsInt() != retailerId) continue;
            total++;
            if ("1".equals(PosServer.str(c, "is_active"))) active++; else inactive++;
            if (advanceRenewed(c)) advance++;
            if (renewedToday(c)) renewed++;
            if (day(c, "end_day") == 0) today++;
            if (expiredInLast4Days(c)) last4++;
            if (expiringInNext4Days(c)) next4++;
            if (!filter.test(c)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", c.get("id").getAsInt());
            for (String key : new String[]{"firstname", "email", "mobile", "alternateMobileNo", "imsi", "is_active"}) {
                item.addProperty(key, PosServer.str(c, key));
            }
            item.addProperty("end_date", PosServer.date(day(c, "end_day"), "dd-MM-yyyy"));
            result.add(item);
        }
        JsonObject o = PosServer.ok(result.size() == 0 ? "No customers found" : "Success", result);
        o.addProperty("total_customers", String.valueOf(total));
        o.addProperty("active_customers", String.valueOf(active));
        o.addProperty("inactive_customers", String.valueOf(inactive));
        o.addProperty("advance_renewed_scheduled", String.valueOf(advance));
        o.addProperty("accts_renewed_today", String.valueOf(renewed));
        o.addProperty("expiring_today", String.valueOf(today));
        o.addProperty("accts_expired_in_last_4_days", String.valueOf(last4));
        o.addProperty("expiring_in_next_4_days", String.valueOf(next4));
        return o;
    }
}
