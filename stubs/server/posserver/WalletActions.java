// Wallet and credit actions of the POS stand-in: load money, credit requests and their repayment,
// the passbook (the retailer's ledger), end customers' unpaid Credit purchases, earnings.
package posserver;

import static posserver.PosServer.date;
import static posserver.PosServer.fail;
import static posserver.PosServer.ok;
import static posserver.PosServer.one;
import static posserver.PosServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wallet and ledger amounts are in currency units, recharge amounts in cents. Every change of the
 * wallet is written to the ledger, so the passbook's balances are worked back from the wallet.
 */
final class WalletActions {

    /** Most a retailer may load in one day; the app says so in your_daily_limit_is. */
    static final double DAILY_LOAD_LIMIT = 5000;
    /** The credit line of every retailer (the stand-in has no back office to set one). */
    static final double CREDIT_LIMIT = 10000;

    private final PosServer server;

    private WalletActions(PosServer server) {
        this.server = server;
    }

    static void register(PosServer server) {
        WalletActions a = new WalletActions(server);
        server.register("LoadMoney", a::loadMoney, true);
        server.register("GetCredit", a::getCredit, true);
        server.register("GetPassbook", a::getPassbook, true);
        server.register("PendingCreditList", a::pendingCreditList, true);
        server.register("CustomerWalletRechargeHistory", a::customerCreditHistory, true);
        server.register("PaymentRecive", a::paymentReceive, true);
        server.register("GetBorrowRequest", a::getBorrowRequest, true);
        server.register("ReturnBorrow", a::returnBorrow, true);
        server.register("MyRequest", a::myRequest, true);
        server.register("MyEarning", a::myEarning, true);
    }

    // ---------------------------------------------------------------- actions

    /** Adds amount plus the retailer's load-money commission to the wallet. */
    private JsonObject loadMoney(PosServer.Request req) {
        JsonObject r = req.retailer();
        double amount = amount(req.param("amount"));
        if (amount <= 0) return fail("Please enter amount");
        double loadedToday = 0;
        for (JsonObject e : mine("ledger", r)) {
            if (num(e, "day") == 0) loadedToday += num(e, "loaded");
        }
        if (loadedToday + amount > DAILY_LOAD_LIMIT) return fail("Your daily limit is " + money(DAILY_LOAD_LIMIT));
        double commission = round2(amount * num(r, "load_money_commission") / 100);
        addToWallet(r, amount + commission, "Money loaded " + money(amount) + " + commission " + money(commission))
                .addProperty("loaded", money(amount));
        addEarning(r, commission, "Load money commission on " + money(amount));
        return ok("Money loaded successfully. Wallet balance is " + str(r, "wallet"));
    }

    /** Approves a credit request at once: the wallet gets amount plus commission, the amount is owed. */
    private JsonObject getCredit(PosServer.Request req) {
        JsonObject r = req.retailer();
        double amount = amount(req.param("amount"));
        if (amount <= 0) return fail("Please enter amount");
        if (borrowed(r) + amount > CREDIT_LIMIT) return fail("Your credit left is " + money(CREDIT_LIMIT - borrowed(r)));
        // same rule as the app's preview: the commission rounded to whole units
        double commission = Math.round(amount * num(r, "credit_money_commission") / 100);
        JsonObject c = new JsonObject();
        c.addProperty("id", server.nextId("credit_requests"));
        c.addProperty("retailer_id", r.get("id").getAsInt());
        c.addProperty("amount", money(amount));
        c.addProperty("commission", money(commission));
        c.addProperty("approve_amount", money(amount));
        c.addProperty("type", "Credit");
        c.addProperty("status", "Approved");
        c.addProperty("day", 0);
        c.addProperty("time", now());
        server.collection("credit_requests").add(c);
        addToWallet(r, amount + commission, "Credit received " + money(amount) + " + commission " + money(commission));
        addEarning(r, commission, "Credit commission on " + money(amount));
        return ok("Credit of " + money(amount) + " approved. Wallet balance is " + str(r, "wallet"));
    }

    /** The ledger between start_date and end_date ("d-M-yyyy"), with the balances of that range. */
    private JsonObject getPassbook(PosServer.Request req) {
        JsonObject r = req.retailer();
        LocalDate start, end;
        try {
            DateTimeFormatter f = DateTimeFormatter.ofPattern("d-M-yyyy");
            start = LocalDate.parse(String.valueOf(req.param("start_date")), f);
            end = LocalDate.parse(String.valueOf(req.param("end_date")), f);
        } catch (DateTimeParseException e) {
            return fail("Please select start and end date");
        }
        if (end.isBefore(start)) return fail("End date must not be before start date");
        long from = ChronoUnit.DAYS.between(LocalDate.now(), start);
        long to = ChronoUnit.DAYS.between(LocalDate.now(), end);
        double wallet = num(r, "wallet"), afterStart = 0, afterEnd = 0, credit = 0, debit = 0;
        JsonArray result = new JsonArray();
        for (JsonObject e : sorted(mine("ledger", r))) {
            long day = (long) num(e, "day");
            double signed = "Credit".equals(str(e, "type")) ? num(e, "amount") : -num(e, "amount");
            if (day >= from) afterStart += signed;
            if (day > to) afterEnd += signed;
            if (day < from || day > to) continue;
            if (signed > 0) credit += signed; else debit -= signed;
            JsonObject o = new JsonObject();
            o.addProperty("id", e.get("id").getAsInt());
            o.addProperty("amount", str(e, "amount"));
            o.addProperty("description", str(e, "description"));
            o.addProperty("type", str(e, "type"));
            o.addProperty("created_at", date((int) day, "dd-MM-yyyy") + " " + (e.has("time") ? str(e, "time") : "00:00:00"));
            result.add(o);
        }
        JsonObject user = balances(r);
        user.addProperty("opening_balance", money(wallet - afterStart));
        user.addProperty("closing_balance", money(wallet - afterEnd));
        user.addProperty("credit_balance", money(credit));
        user.addProperty("debit_balance", money(debit));
        JsonObject response = ok(result.size() == 0 ? "No entries in this period" : "Success", result);
        response.add("user", one(user));
        return response;
    }

    /** End customers with unpaid (type "1") or received (type "2") Credit purchases, with their sums. */
    private JsonObject pendingCreditList(PosServer.Request req) {
        JsonObject r = req.retailer();
        boolean paid = "2".equals(req.param("type"));
        Map<Integer, Double> sums = new LinkedHashMap<>();
        for (JsonObject rc : creditEntries(r, paid)) {
            sums.merge(rc.get("customer_id").getAsInt(), owed(rc), Double::sum);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<Integer, Double> s : sums.entrySet()) {
            JsonObject c = server.byId("customers", s.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("id", s.getKey());
            o.addProperty("firstname", str(c, "firstname"));
            o.addProperty("mobile", str(c, "mobile"));
            o.addProperty("sum", money(s.getValue()));
            result.add(o);
        }
        return ok(result.size() == 0 ? "No customers found" : "Success", result);
    }

    /** One end customer's Credit purchases, unpaid (type "1") or received (type "2"). */
    private JsonObject customerCreditHistory(PosServer.Request req) {
        JsonObject r = req.retailer();
        int customerId = PosServer.isBlank(req.param("user_id")) ? 0 : (int) num(req.params(), "user_id");
        JsonObject c = server.byId("customers", customerId);
        if (c == null || c.get("retailer_id").getAsInt() != r.get("id").getAsInt()) return fail("Customer not found");
        boolean paid = "2".equals(req.param("type"));
        JsonArray result = new JsonArray();
        for (JsonObject rc : creditEntries(r, paid)) {
            if (rc.get("customer_id").getAsInt() != customerId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", rc.get("id").getAsInt());
            o.addProperty("firstname", str(c, "firstname"));
            o.addProperty("mobile", str(rc, "mobile"));
            o.addProperty("amount", money(owed(rc)));
            o.addProperty("ref_no", str(rc, "ref_no"));
            int day = (int) num(rc, paid && rc.has("paid_day") ? "paid_day" : "day");
            o.addProperty("updated_at", date(day, "yyyy-MM-dd"));
            result.add(o);
        }
        return ok(result.size() == 0 ? "No entries found" : "Success", result);
    }

    /** Marks one unpaid Credit purchase of the retailer's customer as paid. */
    private JsonObject paymentReceive(PosServer.Request req) {
        JsonObject r = req.retailer();
        JsonObject rc = PosServer.isBlank(req.param("payment_id")) ? null
                : server.byId("recharges", (int) num(req.params(), "payment_id"));
        if (rc == null || rc.get("retailer_id").getAsInt() != r.get("id").getAsInt()
                || !"Credit".equals(str(rc, "payment_mode")) || isTrue(rc, "reversed")) return fail("Payment not found");
        if (isTrue(rc, "paid")) return fail("Payment already received");
        rc.addProperty("paid", true);
        rc.addProperty("paid_day", 0);
        return ok("Payment of " + money(owed(rc)) + " received");
    }

    /** The retailer's approved credit not yet repaid. */
    private JsonObject getBorrowRequest(PosServer.Request req) {
        JsonArray result = new JsonArray();
        for (JsonObject c : newestFirst(mine("credit_requests", req.retailer()))) {
            if ("Approved".equals(str(c, "status"))) result.add(c);
        }
        return ok(result.size() == 0 ? "No borrowing to repay" : "Success", result);
    }

    /** Repays one borrowing by Cash or Cheque. */
    private JsonObject returnBorrow(PosServer.Request req) {
        JsonObject r = req.retailer();
        String mode = req.param("payment_type");
        if (!"Cash".equals(mode) && !"Cheque".equals(mode)) return fail("Please select payment mode");
        JsonObject c = PosServer.isBlank(req.param("user_credit_id")) ? null
                : server.byId("credit_requests", (int) num(req.params(), "user_credit_id"));
        if (c == null || c.get("retailer_id").getAsInt() != r.get("id").getAsInt()) return fail("Borrowing not found");
        if (!"Approved".equals(str(c, "status"))) return fail("This borrowing is already repaid");
        c.addProperty("status", "Repaid");
        c.addProperty("payment_type", mode);
        c.addProperty("repaid_day", 0);
        return ok("Borrowing of " + str(c, "approve_amount") + " repaid by " + mode);
    }

    private JsonObject myRequest(PosServer.Request req) {
        JsonArray result = new JsonArray();
        newestFirst(mine("credit_requests", req.retailer())).forEach(result::add);
        return ok(result.size() == 0 ? "No requests found" : "Success", result);
    }

    /** The retailer's commissions, newest first, with their total. */
    private JsonObject myEarning(PosServer.Request req) {
        JsonArray result = new JsonArray();
        double total = 0;
        for (JsonObject e : newestFirst(mine("earnings", req.retailer()))) {
            total += num(e, "amount");
            JsonObject o = new JsonObject();
            o.addProperty("id", e.get("id").getAsInt());
            o.addProperty("amount", str(e, "amount"));
            o.addProperty("description", str(e, "description"));
            o.addProperty("created_at", date((int) num(e, "day"), "dd-MM-yyyy") + " " + str(e, "time"));
            result.add(o);
        }
        JsonObject response = ok(result.size() == 0 ? "No earnings found" : "Success", result);
        response.addProperty("total", money(total));
        return response;
    }

    // ---------------------------------------------------------------- helpers

    /** Raises the retailer's wallet and writes the ledger's Credit entry. */
    private JsonObject addToWallet(JsonObject r, double amount, String description) {
        r.addProperty("wallet", money(num(r, "wallet") + amount));
        JsonObject e = new JsonObject();
        e.addProperty("id", server.nextId("ledger"));
        e.addProperty("retailer_id", r.get("id").getAsInt());
        e.addProperty("amount", money(amount));
        e.addProperty("description", description);
        e.addProperty("type", "Credit");
        e.addProperty("day", 0);
        e.addProperty("time", now());
        server.collection("ledger").add(e);
        return e;
    }

    private void addEarning(JsonObject r, double amount, String description) {
        if (amount <= 0) return;
        JsonObject e = new JsonObject();
        e.addProperty("id", server.nextId("earnings"));
        e.addProperty("retailer_id", r.get("id").getAsInt());
        e.addProperty("amount", money(amount));
        e.addProperty("description", description);
        e.addProperty("day", 0);
        e.addProperty("time", now());
        server.collection("earnings").add(e);
    }

    /** Wallet, borrowed credit and credit left, as UserBalanceData reads them. */
    private JsonObject balances(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("wallet", money(num(r, "wallet")));
        o.addProperty("user_credit_balance", money(borrowed(r)));
        o.addProperty("user_credit_left", money(CREDIT_LIMIT - borrowed(r)));
        return o;
    }

    private double borrowed(JsonObject r) {
        double sum = 0;
        for (JsonObject c : mine("credit_requests", r)) {
            if ("Approved".equals(str(c, "status"))) sum += num(c, "approve_amount");
        }
        return sum;
    }

    /** The retailer's Credit-paid, not reversed recharges and sales, paid or not, oldest first. */
    private List<JsonObject> creditEntries(JsonObject r, boolean paid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rc : sorted(mine("recharges", r))) {
            if ("Credit".equals(str(rc, "payment_mode")) && !isTrue(rc, "reversed") && isTrue(rc, "paid") == paid) list.add(rc);
        }
        return list;
    }

    /** What the end customer owes for a recharge, in currency units (recharges hold cents). */
    private static double owed(JsonObject rc) {
        return (num(rc, "amount") - num(rc, "discount_amount")) / 100;
    }

    private List<JsonObject> mine(String collection, JsonObject r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.collection(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("retailer_id") && o.get("retailer_id").getAsInt() == r.get("id").getAsInt()) list.add(o);
        }
        return list;
    }

    private static final Comparator<JsonObject> BY_TIME = Comparator
            .comparingDouble((JsonObject o) -> num(o, "day"))
            .thenComparing(o -> o.has("time") ? str(o, "time") : "")
            .thenComparingInt(o -> o.get("id").getAsInt());

    private static List<JsonObject> sorted(List<JsonObject> list) {
        list.sort(BY_TIME);
        return list;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(BY_TIME.reversed());
        return list;
    }

    private static boolean isTrue(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** A member as a number (0 when absent, null or not numeric). */
    private static double num(JsonObject o, String key) {
        return amount(str(o, key));
    }

    private static double num(Map<String, String> params, String key) {
        return amount(params.get(key));
    }

    /** A typed amount ("1,000" allowed); 0 when empty or not a number. */
    private static double amount(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Currency units with two decimals, or none when whole ("205", "2.50"). */
    static String money(double v) {
        String s = String.format(Locale.ROOT, "%.2f", v);
        return s.endsWith(".00") ? s.substring(0, s.length() - 3) : s;
    }

    private static String now() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }
}
