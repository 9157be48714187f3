// Part of the POS server stand-in (see PosServer), which replaces the server that can't be had.
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Recharges and customer lookups: offers and coupons, SIM and Wi-Fi top-ups charged to the
 * retailer's wallet, reversal with an OTP (PosServer.otpFor the retailer reads it), history, and a
 * customer's bucket, plan and usage. Amounts of offers and recharges are cents; the wallet and the
 * ledger are currency units. A retailer sees only its own customers and recharges. A customer's
 * add-ons ("add_ons") and queued plans ("upcoming") are lists of offer ids.
 */
class RechargeActions {

    static final String NO_CUSTOMER = "No customer found with this number";
    /** What a top-up changes when it replaces the customer's plan. */
    private static final String[] PLAN = {"offer_id", "wifi_offer_id", "units", "end_day", "renewed_day", "is_active"};

    static void register(PosServer server) {
        server.register("GetSimCardOffer", req -> simCardOffers(server, req), true);
        server.register("GetWifiOffer", req -> wifiOffers(server), true);
        server.register("GetCoupon", req -> coupons(server, req), true);
        server.register("BalanceTopup", req -> topUp(server, req, "sim"), true);
        server.register("WifiTopUp", req -> topUp(server, req, "wifi"), true);
        server.register("GetRefundRechage", req -> refundRequest(server, req), true);
        server.register("VerifyRefundRechage", req -> refundVerify(server, req), true);
        server.register("RechargeHistory", req -> history(server, req), true);
        server.register("GetBucket", req -> bucket(server, req), true);
        server.register("GetCurrentPlan", req -> currentPlan(server, req), true);
        server.register("GetUsages", req -> usages(server, req), true);
    }

    // ---------------------------------------------------------------- helpers

    private static int intOf(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String formatted(int day, String time, String pattern) {
        return LocalDateTime.of(LocalDate.now().plusDays(day), LocalTime.parse(time))
                .format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /** Currency units of an amount in cents, as a plain numeric string ("199", "179.1"). */
    private static BigDecimal units(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** The retailer's customer with that mobile (of that kind, when kind is given), or null. */
    private static JsonObject customer(PosServer server, PosServer.Request req, String kind) {
        String mobile = req.param("mobile");
        for (JsonElement e : server.collection("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (intOf(c, "retailer_id") == intOf(req.retailer(), "id") && PosServer.str(c, "mobile").equals(mobile)
                    && (kind == null || kind.equals(PosServer.str(c, "kind")))) return c;
        }
        return null;
    }

    /**
     * An offer of either kind as {id, name, amount (cents), description, valid_days, unlimited,
     * bytes}; Wi-Fi offers are priced in currency units and have no data cap. Null when unknown.
     */
    static JsonObject offer(PosServer server, String kind, int id) {
        if (!"wifi".equals(kind)) return server.byId("offers", id);
        JsonObject w = server.byId("wifi_offers", id);
        if (w == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", PosServer.str(w, "title"));
        o.addProperty("amount", new BigDecimal(PosServer.str(w, "price")).movePointRight(2).longValue());
        o.addProperty("description", PosServer.str(w, "speed") + ", " + PosServer.str(w, "validity"));
        o.addProperty("valid_days", intOf(w, "valid_days"));
        o.addProperty("unlimited", true);
        o.addProperty("bytes", 0);
        return o;
    }

    /** The plan a customer is on (offer_id, or wifi_offer_id for Wi-Fi), or null. */
    private static JsonObject planOf(PosServer server, JsonObject c) {
        boolean wifi = "wifi".equals(PosServer.str(c, "kind"));
        String key = wifi ? "wifi_offer_id" : "offer_id";
        return c.has(key) ? offer(server, wifi ? "wifi" : "sim", intOf(c, key)) : null;
    }

    /** The customer's add-ons or queued plans (key "add_ons" or "upcoming"), created empty when none. */
    private static JsonArray queue(JsonObject c, String key) {
        if (!c.has(key)) c.add(key, new JsonArray());
        return c.getAsJsonArray(key);
    }

    private static long paid(JsonObject recharge) {
        return recharge.get("amount").getAsLong() - recharge.get("discount_amount").getAsLong();
    }

    private static JsonObject rechargeOffer(PosServer server, JsonObject recharge) {
        return offer(server, PosServer.str(recharge, "kind"), intOf(recharge, "offer_id"));
    }

    /** The retailer's recharges (those of one customer when customerId > 0), newest first. */
    private static List<JsonObject> recharges(PosServer server, PosServer.Request req, int customerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.collection("recharges")) {
            JsonObject r = e.getAsJsonObject();
            if (intOf(r, "retailer_id") == intOf(req.retailer(), "id")
                    && (customerId <= 0 || intOf(r, "customer_id") == customerId)) list.add(r);
        }
        list.sort(Comparator.<JsonObject>comparingInt(r -> intOf(r, "day"))
                .thenComparing(r -> PosServer.str(r, "time")).thenComparingInt(r -> intOf(r, "id")).reversed());
        return list;
    }

    static void ledger(PosServer server, JsonObject retailer, BigDecimal amount, String description, String type) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", server.nextId("ledger"));
        entry.addProperty("retailer_id", intOf(retailer, "id"));
        entry.addProperty("amount", plain(amount));
        entry.addProperty("description", description);
        entry.addProperty("type", type);
        entry.addProperty("day", 0);
        server.collection("ledger").add(entry);
    }

    // ---------------------------------------------------------------- offers and coupons

    /** Offers of the given type ("1", "3", "4", "5"), all of them when no type is sent. */
    private static JsonObject simCardOffers(PosServer server, PosServer.Request req) {
        String type = req.param("type");
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (PosServer.isBlank(type) || type.equals(PosServer.str(o, "type"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", intOf(o, "id"));
                for (String k : new String[]{"name", "amount", "description", "type"}) item.addProperty(k, PosServer.str(o, k));
                result.add(item);
            }
        }
        return result.isEmpty() ? PosServer.fail("No offers available") : PosServer.ok("Success", result);
    }

    /** Wi-Fi offers, priced in cents like the SIM offers. */
    private static JsonObject wifiOffers(PosServer server) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection("wifi_offers")) {
            JsonObject o = offer(server, "wifi", intOf(e.getAsJsonObject(), "id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", intOf(o, "id"));
            item.addProperty("title", PosServer.str(o, "name"));
            item.addProperty("price", PosServer.str(o, "amount"));
            item.addProperty("description", PosServer.str(o, "description"));
            item.addProperty("download_speed", PosServer.str(e.getAsJsonObject(), "speed"));
            item.addProperty("days_period", PosServer.str(o, "valid_days"));
            result.add(item);
        }
        return PosServer.ok("Success", result);
    }

    /** Coupons whose name contains the search text; is_active "1" while today is in their validity. */
    private static JsonObject coupons(PosServer server, PosServer.Request req) {
        String search = req.param("search");
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection("coupons")) {
            JsonObject c = e.getAsJsonObject();
            String name = PosServer.str(c, "promocode_name");
            if (!PosServer.isBlank(search) && !name.toLowerCase().contains(search.trim().toLowerCase())) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", intOf(c, "id"));
            for (String k : new String[]{"promocode_name", "description", "type", "percentage", "fix_amount", "minimum_amount"}) {
                item.add(k, c.get(k));
            }
            item.addProperty("valid_from", PosServer.date(intOf(c, "valid_from_day"), "dd-MM-yyyy"));
            item.addProperty("valid_to", PosServer.date(intOf(c, "valid_to_day"), "dd-MM-yyyy"));
            item.addProperty("is_active", intOf(c, "valid_from_day") <= 0 && intOf(c, "valid_to_day") >= 0 ? "1" : "0");
            result.add(item);
        }
        return result.isEmpty() ? PosServer.fail("You have no coupons.") : PosServer.ok("Success", result);
    }

    // ---------------------------------------------------------------- top-up and reversal

    /**
     * Charges the offer less the coupon's discount to the retailer's wallet, records the recharge,
     * its ledger entry and commission, renews the customer's plan and marks the coupon used.
     */
    private static JsonObject topUp(PosServer server, PosServer.Request req, String kind) {
        JsonObject retailer = req.retailer();
        JsonObject c = customer(server, req, kind);
        if (c == null) return PosServer.fail(NO_CUSTOMER);
        JsonObject offer = offer(server, kind, parseInt(req.param("offer_id")));
        if (offer == null) return PosServer.fail("Please select a valid offer");
        long amount = offer.get("amount").getAsLong();
        String mobile = PosServer.str(c, "mobile");
        long discount = 0;
        JsonObject coupon = null;
        int couponId = parseInt(req.param("coupon_id"));
        if (couponId != 0) {
            coupon = server.byId("coupons", couponId);
            if (coupon == null) return PosServer.fail("Invalid promocode");
            if (coupon.getAsJsonArray("used_by").contains(new JsonPrimitive(mobile))) {
                return PosServer.fail("You have already used this promocode");
            }
            if (intOf(coupon, "minimum_amount") > amount) {
                return PosServer.fail("Minimum amount to apply this promocode is " + intOf(coupon, "minimum_amount"));
            }
            discount = "Percentage".equalsIgnoreCase(PosServer.str(coupon, "type"))
                    ? amount * intOf(coupon, "percentage") / 100 : intOf(coupon, "fix_amount");
            discount = Math.min(discount, amount);
        }
        BigDecimal cost = units(amount - discount);
        BigDecimal wallet = new BigDecimal(PosServer.str(retailer, "wallet"));
        if (wallet.compareTo(cost) < 0) return PosServer.fail("Insufficient wallet balance, please load money");

        retailer.addProperty("wallet", plain(wallet.subtract(cost)));
        int id = server.nextId("recharges");
        String refNo = "RC" + (1000 + id);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("retailer_id", intOf(retailer, "id"));
        r.addProperty("customer_id", intOf(c, "id"));
        r.addProperty("mobile", mobile);
        r.addProperty("offer_id", intOf(offer, "id"));
        r.addProperty("kind", kind);
        r.addProperty("amount", amount);
        r.addProperty("discount_amount", discount);
        r.addProperty("coupon_id", couponId);
        r.addProperty("payment_mode", req.param("payment_type"));
        r.addProperty("ref_no", refNo);
        r.addProperty("day", 0);
        r.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        r.addProperty("paid", !"Credit".equals(req.param("payment_type")));
        r.addProperty("reversed", false);
        server.collection("recharges").add(r);
        ledger(server, retailer, cost, "Recharge " + refNo + " for " + mobile, "Debit");

        BigDecimal commission = new BigDecimal(PosServer.str(retailer, "load_money_commission"));
        JsonObject earning = new JsonObject();
        earning.addProperty("id", server.nextId("earnings"));
        earning.addProperty("retailer_id", intOf(retailer, "id"));
        earning.addProperty("amount", plain(cost.multiply(commission).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)));
        earning.addProperty("description", "Commission on " + refNo);
        earning.addProperty("day", 0);
        earning.addProperty("time", PosServer.str(r, "time"));
        server.collection("earnings").add(earning);

        // On a running plan a Usages offer is added to it and any other offer is queued after it;
        // otherwise the offer becomes the plan. The recharge keeps what it replaced for its reversal.
        boolean runs = planOf(server, c) != null && "1".equals(PosServer.str(c, "is_active")) && intOf(c, "end_day") >= 0;
        String gave = !runs ? "plan" : "5".equals(PosServer.str(offer, "type")) ? "add_ons" : "upcoming";
        JsonObject before = new JsonObject();
        for (String key : !runs ? PLAN : "upcoming".equals(gave) ? new String[]{"renewed_day"} : new String[0]) {
            before.add(key, c.has(key) ? c.get(key) : JsonNull.INSTANCE);
        }
        r.addProperty("gave", gave);
        r.add("before", before);
        if (runs) queue(c, gave).add(intOf(offer, "id"));
        else c.addProperty("wifi".equals(kind) ? "wifi_offer_id" : "offer_id", intOf(offer, "id"));
        if (!runs && !"wifi".equals(kind)) c.addProperty("units", PosServer.str(offer, "bytes"));
        if (!"add_ons".equals(gave)) {
            c.addProperty("end_day", Math.max(intOf(c, "end_day"), 0) + intOf(offer, "valid_days"));
            c.addProperty("renewed_day", 0);
            c.addProperty("is_active", "1");
        }
        c.addProperty("advance_renewed", !queue(c, "upcoming").isEmpty());
        if (coupon != null) coupon.getAsJsonArray("used_by").add(mobile);
        return PosServer.ok("Recharge of " + mobile + " with " + PosServer.str(offer, "name")
                + " successful, reference number " + refNo);
    }

    /** Finds the retailer's recharge by ref_no and mobile and sends an OTP to confirm its reversal. */
    private static JsonObject refundRequest(PosServer server, PosServer.Request req) {
        String refNo = req.param("ref_no") == null ? "" : req.param("ref_no").trim();
        for (JsonObject r : recharges(server, req, 0)) {
            if (!refNo.equalsIgnoreCase(PosServer.str(r, "ref_no")) || !PosServer.str(r, "mobile").equals(req.param("mobile"))) continue;
            if (r.get("reversed").getAsBoolean()) return PosServer.fail("This recharge is already reversed");
            r.addProperty("reversal_reason", req.param("reason"));
            server.newOtp(req.retailer());
            JsonObject item = new JsonObject();
            item.addProperty("id", intOf(r, "id"));
            return PosServer.ok("OTP sent to your registered mobile number", PosServer.one(item));
        }
        return PosServer.fail("No recharge found for this reference number and mobile number");
    }

    /**
     * Takes back what a recharge gave its customer: the add-on or queued plan with the days it
     * added, or the plan it replaced (the seed's recharges record nothing).
     */
    private static void takeBack(PosServer server, JsonObject r) {
        JsonObject c = server.byId("customers", intOf(r, "customer_id"));
        String gave = PosServer.str(r, "gave");
        if (c == null || gave == null) return;
        if (!"plan".equals(gave)) queue(c, gave).remove(r.get("offer_id"));
        if ("upcoming".equals(gave)) c.addProperty("end_day", intOf(c, "end_day") - intOf(rechargeOffer(server, r), "valid_days"));
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("before").entrySet()) {
            if (e.getValue().isJsonNull()) c.remove(e.getKey());
            else c.add(e.getKey(), e.getValue());
        }
        c.addProperty("advance_renewed", !queue(c, "upcoming").isEmpty());
    }

    /** Checks the OTP, marks the recharge reversed, takes back what it gave and refunds the wallet. */
    private static JsonObject refundVerify(PosServer server, PosServer.Request req) {
        JsonObject retailer = req.retailer();
        JsonObject r = server.byId("recharges", parseInt(req.param("id")));
        if (r == null || intOf(r, "retailer_id") != intOf(retailer, "id") || !r.has("reversal_reason")
                || r.get("reversed").getAsBoolean()) {
            return PosServer.fail("Invalid reversal request");
        }
        String otp = server.otpOf(retailer);
        if (otp == null || !otp.equals(req.param("otp"))) return PosServer.fail("Invalid OTP, please try again");
        server.clearOtp(retailer);
        BigDecimal refund = units(paid(r));
        r.addProperty("reversed", true);
        takeBack(server, r);
        retailer.addProperty("wallet", plain(new BigDecimal(PosServer.str(retailer, "wallet")).add(refund)));
        ledger(server, retailer, refund, "Reversal of " + PosServer.str(r, "ref_no"), "Credit");
        return PosServer.ok("Recharge " + PosServer.str(r, "ref_no") + " reversed, " + plain(refund)
                + " refunded to your wallet");
    }

    /** The retailer's recharges, newest first; amount is what was charged, in cents. */
    private static JsonObject history(PosServer server, PosServer.Request req) {
        JsonArray result = new JsonArray();
        for (JsonObject r : recharges(server, req, 0)) {
            JsonObject offer = rechargeOffer(server, r);
            JsonObject item = new JsonObject();
            item.addProperty("id", intOf(r, "id"));
            item.addProperty("amount", String.valueOf(paid(r)));
            item.addProperty("description", "<b>" + PosServer.str(offer, "name") + "</b> "
                    + PosServer.str(offer, "description") + (r.get("reversed").getAsBoolean() ? " (Reversed)" : ""));
            item.addProperty("mobile", PosServer.str(r, "mobile"));
            item.addProperty("datetime", formatted(intOf(r, "day"), PosServer.str(r, "time"), "dd-MM-yyyy hh:mm a"));
            item.addProperty("payment_mode", PosServer.str(r, "payment_mode"));
            item.addProperty("ref_no", PosServer.str(r, "ref_no"));
            result.add(item);
        }
        return result.isEmpty() ? PosServer.fail("No recharge history found") : PosServer.ok("Success", result);
    }

    // ---------------------------------------------------------------- customer lookups

    /** The plan's end, or "" for a customer whose end day is null (a plan without an end). */
    private static String endDate(JsonObject c) {
        if (c.get("end_day").isJsonNull()) return "";
        return PosServer.date(intOf(c, "end_day"), "dd-MM-yyyy") + " 23:59:59";
    }

    /** A plan as GetCurrentPlan shows it: name and description, price in cents, unlimited or its data. */
    private static JsonObject planItem(JsonObject plan, String bytes) {
        JsonObject item = new JsonObject();
        item.addProperty("description", "<b>" + PosServer.str(plan, "name") + "</b> " + PosServer.str(plan, "description"));
        item.addProperty("amount", PosServer.str(plan, "amount"));
        item.addProperty("type", plan.get("unlimited").getAsBoolean() ? "2" : "1");
        item.addProperty("Bytes", bytes == null ? "0" : bytes);
        return item;
    }

    /**
     * Balance, minutes, messages, data left, the queued plans' data ("0" when none), plan end, the
     * customer and the last five recharges.
     */
    private static JsonObject bucket(PosServer server, PosServer.Request req) {
        JsonObject c = customer(server, req, null);
        if (c == null) return PosServer.fail(NO_CUSTOMER);
        JsonObject plan = planOf(server, c);
        JsonObject item = new JsonObject();
        item.addProperty("amount", PosServer.str(c, "balance"));
        item.addProperty("Seconds", PosServer.str(c, "seconds"));
        item.addProperty("messages", PosServer.str(c, "messages"));
        item.addProperty("units", PosServer.str(c, "units") == null ? "0" : PosServer.str(c, "units"));
        item.addProperty("type", plan != null && plan.get("unlimited").getAsBoolean() ? "2" : "1");
        long upcoming = 0;
        boolean unlimited = false;
        for (JsonElement id : queue(c, "upcoming")) {
            JsonObject o = offer(server, PosServer.str(c, "kind"), id.getAsInt());
            upcoming += o.get("bytes").getAsLong();
            unlimited |= o.get("unlimited").getAsBoolean();
        }
        item.addProperty("add_on", queue(c, "upcoming").isEmpty() ? "0" : unlimited ? "Unlimited" : String.valueOf(upcoming));
        item.addProperty("add_on_type", unlimited ? "2" : "1");
        item.addProperty("end_date", endDate(c));
        JsonObject user = new JsonObject();
        user.addProperty("name", PosServer.str(c, "firstname"));
        user.addProperty("email", PosServer.str(c, "email"));
        user.addProperty("mobile", PosServer.str(c, "mobile"));
        item.add("user", PosServer.one(user));
        JsonArray transactions = new JsonArray();
        for (JsonObject r : recharges(server, req, intOf(c, "id"))) {
            if (transactions.size() == 5) break;
            JsonObject t = new JsonObject();
            t.addProperty("id", PosServer.str(r, "id"));
            t.addProperty("name", PosServer.str(rechargeOffer(server, r), "name"));
            t.addProperty("amount", units(paid(r)).setScale(2).toPlainString());
            t.addProperty("ref_no", PosServer.str(r, "ref_no"));
            t.addProperty("payment_mode", PosServer.str(r, "payment_mode"));
            t.addProperty("datetime", formatted(intOf(r, "day"), PosServer.str(r, "time"), "dd-MM-yyyy hh:mm a"));
            t.addProperty("mobile", PosServer.str(r, "mobile"));
            transactions.add(t);
        }
        item.add("transactions", transactions);
        return PosServer.ok("Success", PosServer.one(item));
    }

    /** The customer's plan: name and description, price in cents, end date, data left; its add-ons. */
    private static JsonObject currentPlan(PosServer server, PosServer.Request req) {
        JsonObject c = customer(server, req, null);
        if (c == null) return PosServer.fail(NO_CUSTOMER);
        JsonObject plan = planOf(server, c);
        if (plan == null) return PosServer.fail("This number has no plan");
        JsonObject item = planItem(plan, PosServer.str(c, "units"));
        item.addProperty("end_date", endDate(c));
        JsonArray addOns = new JsonArray();
        for (JsonElement id : queue(c, "add_ons")) {
            JsonObject addOn = offer(server, PosServer.str(c, "kind"), id.getAsInt());
            addOns.add(planItem(addOn, PosServer.str(addOn, "bytes")));
        }
        item.add("add_on_plan", addOns);
        return PosServer.ok("Success", PosServer.one(item));
    }

    /** The customer's data sessions, newest first, noOfRecord a page; total_page counts the pages. */
    private static JsonObject usages(PosServer server, PosServer.Request req) {
        JsonObject c = customer(server, req, null);
        if (c == null) return PosServer.fail(NO_CUSTOMER);
        List<JsonObject> rows = new ArrayList<>();
        JsonArray usages = c.has("usages") ? c.getAsJsonArray("usages") : new JsonArray();
        for (int i = 0; i < usages.size(); i++) {
            JsonObject u = usages.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", i + 1);
            row.addProperty("created_at", formatted(intOf(u, "day"), PosServer.str(u, "time"), "dd-MM-yyyy HH:mm:ss"));
            row.addProperty("startDateTime", formatted(intOf(u, "day"), PosServer.str(u, "time"), "yyyy-MM-dd HH:mm:ss"));
            row.addProperty("inputOctets", PosServer.str(u, "input"));
            row.addProperty("outputOctets", PosServer.str(u, "output"));
            row.addProperty("totalOctets", String.valueOf(u.get("input").getAsLong() + u.get("output").getAsLong()));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> PosServer.str(r, "startDateTime")).reversed());
        int perPage = Math.max(1, parseInt(req.param("noOfRecord")));
        int page = Math.max(1, parseInt(req.param("noOfPage")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(rows.size(), page * perPage); i++) {
            result.add(rows.get(i));
        }
        JsonObject response = PosServer.ok("Success", result);
        response.addProperty("total_page", String.valueOf((rows.size() + perPage - 1) / perPage));
        response.addProperty("total_data", String.valueOf(rows.size()));
        return response;
    }
}
