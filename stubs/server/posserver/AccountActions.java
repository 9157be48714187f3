// The account actions of the POS server stand-in: verifying a retailer's mobile, sign-up with
// documents, passwords, the profile, the address lists and the retailer's notifications.
package posserver;

import static posserver.PosServer.fail;
import static posserver.PosServer.isBlank;
import static posserver.PosServer.ok;
import static posserver.PosServer.one;
import static posserver.PosServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class AccountActions {
    /** Sign-up text parts stored on the new retailer as they come ("name" becomes "firstname"). */
    private static final String[] SIGN_UP_FIELDS = {"email", "mobile", "password", "aadhar_card_no", "pan_card_no",
            "house_no", "address", "landmark", "pincode", "city", "area", "district", "state", "push_token"};
    /** What GetProfile answers, as EditProfileActivity reads it ("district" holds the sub-area). */
    private static final String[] PROFILE_FIELDS = {"firstname", "email", "mobile", "house_no", "landmark", "address",
            "pincode", "state", "city", "area", "district"};

    private AccountActions() {
    }

    static void register(PosServer server) {
        server.register("VerifyOtp", req -> verifyOtp(server, req), false);
        server.register("CreateRetailerAccount", req -> createRetailer(server, req), false);
        server.register("ForgotPassword", req -> forgotPassword(server, req), false);
        server.register("ChangePassword", req -> changePassword(server, req), true);
        server.register("GetProfile", req -> profile(req.retailer()), true);
        server.register("UpdateProfile", AccountActions::updateProfile, true);
        server.register("GetState", req -> list(server, "states", null, null), false);
        server.register("GetCity", req -> list(server, "cities", "state_id", req.param("state_id")), false);
        server.register("GetArea", req -> list(server, "areas", "city_id", req.param("city_id")), false);
        server.register("GetSubArea", req -> list(server, "subareas", "area_id", req.param("area_id")), false);
        server.register("GetNotification", req -> list(server, "notifications", "retailer_id",
                str(req.retailer(), "id")), true);
    }

    private static JsonObject verifyOtp(PosServer server, PosServer.Request req) {
        JsonObject r = server.findRetailer(req.param("emailOrMobile"));
        if (r == null) return fail("User not found");
        String code = server.otpOf(r);
        if (code == null || !code.equals(req.param("otp"))) return fail("Invalid OTP");
        server.clearOtp(r);
        r.addProperty("verified", true);
        return ok("Mobile Number verified successfully");
    }

    /** Multipart: the new retailer is stored unverified, with its documents' sizes, and gets a code. */
    private static JsonObject createRetailer(PosServer server, PosServer.Request req) {
        for (String key : new String[]{"name", "email", "mobile", "password"}) {
            if (isBlank(req.param(key))) return fail("Please send " + key);
        }
        if (server.findRetailer(req.param("email")) != null || server.findRetailer(req.param("mobile")) != null) {
            return fail("Email or mobile number is already registered");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", server.nextId("retailers"));
        r.addProperty("firstname", req.param("name").trim());
        for (String key : SIGN_UP_FIELDS) {
            if (req.param(key) != null) r.addProperty(key, req.param(key).trim());
        }
        r.addProperty("verified", false);
        r.addProperty("wallet", "0");
        r.addProperty("load_money_commission", "0");
        r.addProperty("credit_money_commission", "0");
        JsonObject documents = new JsonObject();
        for (Map.Entry<String, byte[]> file : req.files().entrySet()) {
            documents.addProperty(file.getKey(), file.getValue().length);
        }
        r.add("documents", documents);
        server.collection("retailers").add(r);
        server.newOtp(r);
        return ok("Account created. An OTP has been sent to " + str(r, "mobile"));
    }

    /** Gives the retailer a new password, as the mail to its address would carry it. */
    private static JsonObject forgotPassword(PosServer server, PosServer.Request req) {
        JsonObject r = server.findRetailer(req.param("emailOrMobile"));
        if (r == null) return fail("This email is not registered with us");
        r.addProperty("password", UUID.randomUUID().toString().substring(0, 8));
        server.revokeTokens(r);
        return ok("A new password has been sent to " + str(r, "email"));
    }

    /** Answers the retailer's id in result: the screen confirms only a non-empty result. */
    private static JsonObject changePassword(PosServer server, PosServer.Request req) {
        JsonObject r = req.retailer();
        if (!String.valueOf(req.param("oldPassword")).equals(str(r, "password"))) return fail("Old password is incorrect");
        if (isBlank(req.param("newPassword"))) return fail("Please enter new password");
        r.addProperty("password", req.param("newPassword"));
        server.revokeTokens(r);
        JsonObject item = new JsonObject();
        item.addProperty("id", r.get("id").getAsInt());
        return ok("Password changed successfully", one(item));
    }

    private static JsonObject profile(JsonObject r) {
        JsonObject item = new JsonObject();
        item.addProperty("id", r.get("id").getAsInt());
        for (String key : PROFILE_FIELDS) {
            item.addProperty(key, str(r, key));
        }
        return ok("Success", one(item));
    }

    /** Stores what the screen sends; its sub-area is kept as "district", where GetProfile gives it. */
    private static JsonObject updateProfile(PosServer.Request req) {
        JsonObject r = req.retailer();
        String[][] fields = {{"name", "firstname"}, {"email", "email"}, {"house_no", "house_no"},
                {"landmark", "landmark"}, {"state", "state"}, {"city", "city"}, {"area", "area"}, {"subarea", "district"}};
        for (String[] field : fields) {
            if (req.param(field[0]) != null) r.addProperty(field[1], req.param(field[0]));
        }
        return ok("Profile updated successfully");
    }

    /** The records of a collection whose parent key equals the value (all when key is null). */
    private static JsonObject list(PosServer server, String collection, String key, String value) {
        if (key != null && isBlank(value)) return fail("Please send " + key);
        JsonArray result = new JsonArray();
        for (JsonElement e : server.collection(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || value.trim().equals(str(o, key))) result.add(o.deepCopy());
        }
        return ok("Success", result);
    }
}
