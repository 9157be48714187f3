// Part of the POS server stand-in (see PosServer), which replaces the server that can't be had.
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Sales with KYC: a new SIM or Wi-Fi customer from the sent KYC parts and photos, charged to the
 * retailer's wallet like a recharge (a Credit sale is owed by the customer); a customer's KYC and
 * its update; the company list and the retailer's SIM cards in stock. Places arrive as ids (or
 * names) and are stored as names, the sub-area in "district" like the seed's customers. Photos
 * are kept by the server, their paths in the customer's "documents" by part name.
 */
class SaleActions {

    /** Multipart text parts stored as they come, under the same names. */
    private static final String[] KYC = {"email", "nationality", "aadhar_card_no", "house_no", "landmark",
            "alternateMobileNo", "POAsamePOI", "POI", "POA", "date_of_birth", "gender", "whatsapp_number"};
    private static final String[] REQUIRED = {"name", "date_of_birth", "gender", "aadhar_card_no", "POI", "POA",
            "house_no", "state", "city", "area", "company_id", "offer_id", "payment_type"};
    private static final String[] PHOTOS = {"aadhar_card_front_img", "aadhar_card_back_img", "customer_img"};
    /** GetUserData's fields stored as they are; the photos' URLs come from "documents". */
    private static final String[] USER_DATA = {"POI", "POA", "POAsamePOI", "aadhar_card_no", "firstname", "date_of_birth",
            "gender", "nationality", "alternateMobileNo", "email", "house_no", "landmark", "state", "city", "area", "district",
            "company_id", "company_name", "whatsapp_number"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(PosServer server) {
        server.register("GetUserData", req -> userData(server, req), true);
        server.register("GetCompanyList", req -> companies(server), true);
        server.register("GetSimCards", req -> simCards(server, req), true);
        server.register("BuySimCard", req -> buy(server, req, "sim"), true);
        server.register("BuyWifi", req -> buy(server, req, "wifi"), true);
        server.register("UpdateKycDetails", req -> updateKyc(server, req), true);
    }

    private static boolean mine(JsonObject o, PosServer.Request req) {
        return o.get("retailer_id").getAsInt() == req.retailer().get("id").getAsInt();
    }

    private static int parseInt(String s) {
        return s != null && s.trim().matches("\\d{1,9}") ? Integer.parseInt(s.trim()) : 0;
    }

    /** The name of the place with that id in the collection, or the value itself (a name). */
    private static String place(PosServer server, String collection, String value) {
        JsonObject p = server.byId(collection, parseInt(value));
        return p != null ? PosServer.str(p, "name") : value == null ? "" : value.trim();
    }

    /** Stores the sent KYC parts and the sent photos in the customer. */
    private static void storeKyc(PosServer server, PosServer.Request req, JsonObject c) {
        if (req.param("name") != null) c.addProperty("firstname", req.param("name").trim());
        for (String key : KYC) {
            if (req.param(key) != null) c.addProperty(key, req.param(key).trim());
        }
        String[][] places = {{"state", "states"}, {"city", "cities"}, {"area", "areas"}, {"subarea", "subareas"}};
        for (String[] p : places) {
            if (req.param(p[0]) != null) c.addProperty(p[0].equals("subarea") ? "district" : p[0], place(server, p[1], req.param(p[0])));
        }
        JsonObject company = server.byId("companies", parseInt(req.param("company_id")));
        if (company != null) {
            c.addProperty("company_id", String.valueOf(company.get("id").getAsInt()));
            c.addProperty("company_name", PosServer.str(company, "company_name"));
        }
        if (!c.has("documents")) c.add("documents", new JsonObject());
        for (Map.Entry<String, byte[]> file : req.files().entrySet()) {
            c.getAsJsonObject("documents").addProperty(file.getKey(), server.keepFile(file.getValue()));
        }
    }

    /** The retailer's customer with the mobile sent, or null. */
    private static JsonObject customer(PosServer server, PosServer.Request req, String mobile) {
        for (JsonElement e : server.collection("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (mine(c, req) && PosServer.str(c, "mobile").equals(mobile == null ? null : mobile.trim())) return c;
        }
        return null;
    }

    private static JsonObject userData(PosServer server, PosServer.Request req) {
        JsonObject c = customer(server, req, req.param("mobile"));
        if (c == null) return PosServer.fail(RechargeActions.NO_CUSTOMER);
        JsonObject item = new JsonObject();
        item.addProperty("id", c.get("id").getAsInt());
        for (String key : USER_DATA) item.addProperty(key, PosServer.str(c, key));
        for (String photo : PHOTOS) {
            String path = PosServer.str(c.getAsJsonObject("documents"), photo);
            item.addProperty("customer_img".equals(photo) ? "profile" : photo, path == null ? null : server.address() + path);
        }
        return PosServer.ok("Success", PosServer.one(item));
    }

    private static JsonObject companies(PosServer server) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection("companies")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", c.get("id").getAsInt());
            item.addProperty("company_id", String.valueOf(c.get("id").getAsInt()));
            item.addProperty("company_name", PosServer.str(c, "company_name"));
            result.add(item);
        }
        return PosServer.ok("Success", result);
    }

    private static JsonObject simCards(PosServer server, PosServer.Request req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection("simcards")) {
            JsonObject card = e.getAsJsonObject();
            if (!mine(card, req) || !"stock".equals(PosServer.str(card, "status"))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", card.get("id").getAsInt());
            for (String key : new String[]{"msisdn", "imsi", "sim_type", "partner"}) item.addProperty(key, PosServer.str(card, key));
            result.add(item);
        }
        return result.isEmpty() ? PosServer.fail("No SIM card in stock") : PosServer.ok("Success", result);
    }

    /** The retailer's card in stock with that id, or its first one when no id is sent; null when none. */
    private static JsonObject stockCard(PosServer server, PosServer.Request req) {
        int id = parseInt(req.param("simcard_id"));
        for (JsonElement e : server.collection("simcards")) {
            JsonObject card = e.getAsJsonObject();
            if (mine(card, req) && "stock".equals(PosServer.str(card, "status"))
                    && (id == 0 || card.get("id").getAsInt() == id)) return card;
        }
        return null;
    }

    private static String password() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 8; i++) s.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return s.toString();
    }

    /**
     * Creates the customer on the offer's plan (a SIM customer on a card taken from the stock, a
     * Wi-Fi customer under the contact number), charges the offer's price to the wallet, records
     * the sale as a recharge and in the ledger, and answers the customer's credentials.
     */
    private static JsonObject buy(PosServer server, PosServer.Request req, String kind) {
        JsonObject retailer = req.retailer();
        boolean wifi = "wifi".equals(kind);
        for (String key : REQUIRED) {
            if (PosServer.isBlank(req.param(key))) return PosServer.fail("Please provide " + key);
        }
        if (wifi && PosServer.isBlank(req.param("alternateMobileNo"))) return PosServer.fail("Please provide alternateMobileNo");
        for (String photo : PHOTOS) {
            if (!req.files().containsKey(photo)) return PosServer.fail("Please provide " + photo);
        }
        if (server.byId("companies", parseInt(req.param("company_id"))) == null) return PosServer.fail("Please select a valid company");
        JsonObject offer = RechargeActions.offer(server, kind, parseInt(req.param("offer_id")));
        if (offer == null) return PosServer.fail("Please select a valid offer");
        JsonObject card = wifi ? null : stockCard(server, req);
        if (!wifi && card == null) {
            return PosServer.fail(PosServer.isBlank(req.param("simcard_id")) ? "No SIM card in stock" : "This SIM card is not in your stock");
        }
        String mobile = wifi ? req.param("alternateMobileNo").trim() : PosServer.str(card, "msisdn");
        JsonObject existing = customer(server, req, mobile);
        if (wifi && existing != null && "wifi".equals(PosServer.str(existing, "kind"))) {
            return PosServer.fail("A Wi-Fi connection already exists for " + mobile);
        }
        long amount = offer.get("amount").getAsLong();
        BigDecimal cost = BigDecimal.valueOf(amount, 2);
        BigDecimal wallet = new BigDecimal(PosServer.str(retailer, "wallet"));
        if (wallet.compareTo(cost) < 0) return PosServer.fail("Insufficient wallet balance, please load money");

        JsonObject c = new JsonObject();
        c.addProperty("id", server.nextId("customers"));
        c.addProperty("retailer_id", retailer.get("id").getAsInt());
        c.addProperty("kind", kind);
        c.addProperty("mobile", mobile);
        c.addProperty("imsi", wifi ? "" : PosServer.str(card, "imsi"));
        c.addProperty(wifi ? "wifi_offer_id" : "offer_id", offer.get("id").getAsInt());
        c.addProperty("is_active", "1");
        c.addProperty("start_day", 0);
        c.addProperty("end_day", offer.get("valid_days").getAsInt());
        c.add("renewed_day", null);
        c.addProperty("advance_renewed", false);
        if (!wifi) {
            for (String key : new String[]{"balance", "seconds", "messages"}) c.addProperty(key, "0");
            c.addProperty("units", PosServer.str(offer, "bytes"));
        }
        storeKyc(server, req, c);
        c.addProperty("password", password());
        c.add("usages", new JsonArray());
        server.collection("customers").add(c);
        if (card != null) card.addProperty("status", "sold");

        retailer.addProperty("wallet", wallet.subtract(cost).stripTrailingZeros().toPlainString());
        int id = server.nextId("recharges");
        String refNo = "RC" + (1000 + id);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("retailer_id", retailer.get("id").getAsInt());
        r.addProperty("customer_id", c.get("id").getAsInt());
        r.addProperty("mobile", mobile);
        r.addProperty("offer_id", offer.get("id").getAsInt());
        r.addProperty("kind", kind);
        r.addProperty("amount", amount);
        r.addProperty("discount_amount", 0);
        r.addProperty("coupon_id", 0);
        r.addProperty("payment_mode", req.param("payment_type"));
        r.addProperty("ref_no", refNo);
        r.addProperty("day", 0);
        r.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        r.addProperty("paid", !"Credit".equals(req.param("payment_type")));
        r.addProperty("reversed", false);
        server.collection("recharges").add(r);
        RechargeActions.ledger(server, retailer, cost, (wifi ? "Wi-Fi sale " : "SIM sale ") + refNo + " for " + mobile, "Debit");

        JsonObject item = new JsonObject();
        item.addProperty("username", mobile);
        item.addProperty("password", PosServer.str(c, "password"));
        return PosServer.ok((wifi ? "Wi-Fi connection" : "SIM card") + " sold, reference number " + refNo, PosServer.one(item));
    }

    private static JsonObject updateKyc(PosServer server, PosServer.Request req) {
        JsonObject c = server.byId("customers", parseInt(req.param("user_id")));
        if (c == null || !mine(c, req)) return PosServer.fail("Customer not found");
        for (String key : new String[]{"name", "date_of_birth", "gender", "aadhar_card_no", "POI", "POA"}) {
            if (PosServer.isBlank(req.param(key))) return PosServer.fail("Please provide " + key);
        }
        storeKyc(server, req, c);
        return PosServer.ok("KYC details of " + PosServer.str(c, "mobile") + " updated successfully");
    }
}
