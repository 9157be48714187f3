// Part of the POS server stand-in (see PosServer), which replaces the server that can't be had.
package posserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The retailer's SIM cards by state ("Inventory"), returns ("ReturnSim") and card orders ("PlaceOrder"). */
class InventoryActions {

    /** Inventory types: 1 in stock, 2 sold, 3 return requested, 4 returned. */
    static final Map<String, String> STATUS = Map.of("1", "stock", "2", "sold", "3", "return_requested", "4", "returned");

    static void register(PosServer server) {
        server.register("Inventory", req -> inventory(server, req), true);
        server.register("ReturnSim", req -> returnSim(server, req), true);
        server.register("PlaceOrder", req -> placeOrder(server, req), true);
    }

    private static boolean ownedBy(JsonObject o, PosServer.Request req) {
        return o.get("retailer_id").getAsInt() == req.retailer().get("id").getAsInt();
    }

    private static JsonObject inventory(PosServer server, PosServer.Request req) {
        String status = STATUS.get(req.param("type"));
        if (status == null) return PosServer.fail("Invalid inventory type");
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection("simcards")) {
            JsonObject card = e.getAsJsonObject();
            if (ownedBy(card, req) && status.equals(PosServer.str(card, "status"))) result.add(card.deepCopy());
        }
        return PosServer.ok(result.size() == 0 ? "No cards found" : "Success", result);
    }

    /** param id: the comma-separated ids of cards in the retailer's stock, put up for return. */
    private static JsonObject returnSim(PosServer server, PosServer.Request req) {
        if (PosServer.isBlank(req.param("id"))) return PosServer.fail("Please select cards to return");
        List<JsonObject> cards = new ArrayList<>();
        for (String id : req.param("id").split(",")) {
            JsonObject card = id.trim().matches("\\d+") ? server.byId("simcards", Integer.parseInt(id.trim())) : null;
            if (card == null || !ownedBy(card, req) || !"stock".equals(PosServer.str(card, "status"))) {
                return PosServer.fail("Card " + id.trim() + " is not in your stock");
            }
            cards.add(card);
        }
        for (JsonObject card : cards) card.addProperty("status", "return_requested");
        return PosServer.ok("Return request sent for " + cards.size() + " card(s)");
    }

    /** params type (the SIM type) and quantity (the number of cards): recorded as a pending order. */
    private static JsonObject placeOrder(PosServer server, PosServer.Request req) {
        String simType = req.param("type");
        String quantity = req.param("quantity");
        if (PosServer.isBlank(simType)) return PosServer.fail("Please select SIM type");
        if (quantity == null || !quantity.matches("\\d{1,4}") || Integer.parseInt(quantity) == 0) {
            return PosServer.fail("Please enter number of cards");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", server.nextId("orders"));
        order.addProperty("retailer_id", req.retailer().get("id").getAsInt());
        order.addProperty("sim_type", simType);
        order.addProperty("quantity", Integer.parseInt(quantity));
        order.addProperty("status", "pending");
        order.addProperty("order_date", PosServer.date(0, "dd-MM-yyyy"));
        server.collection("orders").add(order);
        return PosServer.ok("Order placed for " + quantity + " " + simType + " card(s)", PosServer.one(order));
    }
}
