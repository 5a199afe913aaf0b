package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.State.Contract;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Api.m;

/**
 * Wallet and engagement routes (jobs F1-F7, G4, G5): E-coin account and recharge, pay channels,
 * coupons and redeem codes, messages, violations and invoice requests. What each user holds is kept
 * here per user (a new user after /__stub/reset starts empty); the redeem codes, the messages and the
 * violation records everybody sees come from the "wallet" part of the data file.
 */
final class Wallet {
    /** What one user has: coupons, recharge orders (unpaid until a channel pays), invoice requests. */
    static final class Purse {
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final List<String> redeemed = new ArrayList<>();
        final List<Map<String, Object>> recharges = new ArrayList<>();
        final List<Map<String, Object>> invoices = new ArrayList<>();
    }

    private final State st;
    private final JsonObject data;
    private final Map<User, Purse> purses = Collections.synchronizedMap(new WeakHashMap<>());
    private long seq = 1;

    Wallet(State st) {
        this.st = st;
        JsonObject w;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(st.catalog.source)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            w = root.has("wallet") ? root.getAsJsonObject("wallet") : new JsonObject();
        } catch (IOException e) {
            w = new JsonObject();
        }
        this.data = w;
    }

    private Purse purse(User u) {
        return purses.computeIfAbsent(u, k -> new Purse());
    }

    private synchronized String next(String prefix) {
        return prefix + State.now() + String.format("%04d", seq++);
    }

    private JsonArray list(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    /** Data-file records go out as they stand (Gson writes a JsonElement as is). */
    private static Object plain(JsonElement e) {
        return e;
    }

    void register(Api api) {
        // ---- E-coin account (F3)
        api.on(r -> account(r.need()), "api/queryUserAccount");
        api.on(r -> history(r.need()), "api/queryChargeHistory");
        api.on(r -> {
            r.need();
            // no recharge campaign is kept: the activity fields are empty
            return m("activityTime", "", "explain", "", "couponValue", "", "couponInfoDtoList", Collections.emptyList());
        }, "api/queryRechargeActivityInfo");
        api.on(r -> {
            r.need();
            BigDecimal limit = data.has("eCoinLimit") ? data.get("eCoinLimit").getAsBigDecimal() : BigDecimal.ZERO;
            return m("limitAmount", limit.floatValue(), "limitDesc", plain(list("eCoinLimitDesc")));
        }, "api/userECoinLimit");
        api.on(r -> recharge(r), "api/rechargeECoin");
        // ---- pay channels (F4): the third-party apps; none of them pays here
        api.on(r -> {
            List<Object> out = new ArrayList<>();
            for (int type : new int[]{3, 4, 1}) {
                out.add(m("selected", 0, "payType", type, "activityInfo", "", "activityDesc", "", "displayType", 0));
            }
            return out;
        }, "api/getUnionPayActivityInfo");
        api.on(r -> {
            r.need();
            return m("payMethod", 0);
        }, "pay/getPayMethod");
        // ---- coupons (F5)
        api.on(r -> coupons(r.need(), r.i("status", 0)), "api/queryCouponList");
        api.on(r -> redeem(r.need(), r.s("exchangeCode")), "api/exchangeCoupon");
        // ---- messages (G4)
        api.on(r -> messages(r), "api/v1/getMessageList");
        // ---- violations (G5)
        api.on(r -> violations(r.need(), r.i("dealStatus", 0)), "api/queryIllegalAndRiskOrderList");
        // ---- invoices (F7)
        api.on(r -> invoice(r), "api/submitInvoiceInfo");
        api.on(r -> invoices(r.need()), "api/queryInvoiceInfo");
    }

    private Map<String, Object> account(User u) {
        return m("depositAmount", 0, "couponNum", coupons(u, 0).size(), "depositLevel", 0,
                "totalCoinAmount", u.eBalance.floatValue(), "frozenAmount", 0, "chargeHistoryDtoList", Collections.emptyList(),
                "citySupportZhiMaFree", 0, "freeDrivingDeposit", 0, "depositStatus", 0, "zhiMaCreditStatus", 0,
                "depositDesc", "", "companyRemainderAmountDesc", "E币：" + State.money(u.eBalance));
    }

    /** E-coin movements: paid recharges (type 1) and E-coin payments of contracts (type 2). */
    private List<Object> history(User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> rc : purse(u).recharges) {
            if (Boolean.TRUE.equals(rc.get("paid"))) {
                out.add(m("time", rc.get("time"), "amount", rc.get("amount"), "type", 1, "orderSeq", rc.get("tradeSeq"), "oilDesc", ""));
            }
        }
        for (Contract c : st.contractsOf(u)) {
            if (c.eCoinPaid.signum() > 0) {
                out.add(m("time", State.now(), "amount", State.money(c.eCoinPaid), "type", 2, "orderSeq", c.id,
                        "oilDesc", ""));
            }
        }
        return out;
    }

    /** A recharge order by a third-party app: it is recorded and stays unpaid, like every payment by an app here. */
    private Map<String, Object> recharge(Req r) {
        User u = r.need();
        String amount = r.s("amount", "");
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            throw new Fail(-1, "请输入充值金额");
        }
        if (value.signum() <= 0) {
            throw new Fail(-1, "请输入充值金额");
        }
        String trade = next("RC");
        purse(u).recharges.add(m("tradeSeq", trade, "amount", State.money(value), "tradePlat", r.s("tradePlat", ""),
                "time", State.now(), "paid", false));
        StubServer.log("E-coin recharge " + trade + " of " + State.money(value) + " for " + u.phone + " via channel "
                + r.s("tradePlat", "") + ": third-party payment, left unpaid");
        return m("additionalInfo", "", "deposit", 0, "debitAmount", "0", "payableAmount", State.money(value),
                "payType", r.i("tradePlat", 0), "tradeSeq", trade);
    }

    private List<Map<String, Object>> coupons(User u, int status) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : purse(u).coupons) {
            if (((Number) c.get("couponStatus")).intValue() == status) {
                out.add(c);
            }
        }
        return out;
    }

    private Object redeem(User u, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new Fail(-1, "请输入兑换码");
        }
        code = code.trim();
        JsonObject found = null;
        for (JsonElement e : list("couponCodes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null) {
            throw new Fail(-1, "兑换码无效");
        }
        Purse p = purse(u);
        if (p.redeemed.contains(found.get("code").getAsString())) {
            throw new Fail(-1, "兑换码已使用");
        }
        p.redeemed.add(found.get("code").getAsString());
        p.coupons.add(m("couponSeq", next("CP"), "couponName", found.get("couponName").getAsString(),
                "couponTags", Collections.emptyList(), "couponAmount", found.get("couponAmount").getAsFloat(),
                "minAmount", found.get("minAmount").getAsFloat(), "remainTimeTag", found.get("validDesc").getAsString(),
                "rentMethod", "", "rentMethodGroup", "", "space1", found.get("validDesc").getAsString(),
                "space2", Collections.emptyList(), "space3", Collections.emptyList(), "couponType", 1, "serviceType", 0,
                "discountRate", 0, "spread", false, "availability", true, "couponStatus", 0, "hasLimitCondition", 0));
        StubServer.log("coupon code " + code + " redeemed by " + u.phone);
        return null;
    }

    /** Newest first, ten a page, of one type (0 all); a messageId asks for the ones older than that message. */
    private List<Object> messages(Req r) {
        r.need();
        long before = r.l("messageId", 0);
        int type = r.i("messageType", 0);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list("messages")) {
            JsonObject o = e.getAsJsonObject();
            if (type != 0 && o.get("messageType").getAsInt() != type) {
                continue;
            }
            if (before > 0 && o.get("messageId").getAsLong() >= before) {
                continue;
            }
            if (out.size() < 10) {
                out.add(plain(o));
            }
        }
        return out;
    }

    private List<Object> violations(User u, int dealStatus) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list("violations")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("dealStatus").getAsInt() == dealStatus) {
                out.add(plain(o));
            }
        }
        return out;
    }

    private Object invoice(Req r) {
        User u = r.need();
        String title = r.s("invoiceTitle", "");
        if (title.isEmpty()) {
            throw new Fail(-1, "请输入发票抬头");
        }
        Map<String, Object> inv = m("invoiceSeq", next("IV"), "invoiceTitle", title, "titleType", r.s("titleType", ""),
                "buyerTax", r.s("buyerTax", ""), "invoiceAmount", r.s("invoiceAmount", "0"),
                "invoiceContent", r.s("invoiceContent", ""), "email", r.s("email", ""), "mobilePhone", r.s("mobilePhone", ""),
                "outTradeSeq", r.s("outTradeSeq", ""), "type", r.s("type", ""), "createTime", State.now(), "status", 0);
        purse(u).invoices.add(inv);
        StubServer.log("invoice request " + inv.get("invoiceSeq") + " stored for " + u.phone + ": " + title + " "
                + inv.get("invoiceAmount"));
        return null;
    }

    private List<Map<String, Object>> invoices(User u) {
        return new ArrayList<>(purse(u).invoices);
    }
}
