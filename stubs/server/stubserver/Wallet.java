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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Api.m;

/**
 * Wallet and engagement routes: E-coin account and recharge, pay channels,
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
        /** Deposits paid (depositTypeCode, depositMode, amount, gmtPayment, outTradeSeq) and their refund state. */
        final List<Map<String, Object>> deposits = new ArrayList<>();
        /** The account refunds go to once the user names one (GetAccountInfo fields). */
        Map<String, Object> refundAccount;
        /** The card sales the user asked to be reminded of (activityId). */
        final List<Long> cardReminders = new ArrayList<>();
        /** Card orders (activityId, quantity, amount, tradeSeq, time, paid). */
        final List<Map<String, Object>> cardOrders = new ArrayList<>();
        /** The deposit custody account (PersonalAccountInfo fields), once opened. */
        Map<String, Object> custody;
        /** The serial number of the last custody SMS code, and the phone it went to. */
        String custodySerial;
        String custodyPhone;
        /** SuiXiang cards got by an exchange code (cardUseId, cardId, cardName, days, startTime, expiresTime). */
        final List<Map<String, Object>> sxCards = new ArrayList<>();
        /** What happened to the deposits, newest last (SearchContractDepositChangeHistory: date, content, amount, type, desc). */
        final List<Map<String, Object>> depositLog = new ArrayList<>();
        /** Deposit refunds applied for so far (their numbers run per user). */
        int refundCount;
        /** SuiXiang card sales the user asked to be reminded of (cardId). */
        final List<Long> sxReminders = new ArrayList<>();
        /** SuiXiang card orders (purchaseId, payOrderNO, cardId, priceId, cardNum, amount, time, paid, cardUseId). */
        final List<Map<String, Object>> sxOrders = new ArrayList<>();
        /** The user's own copies of the data file's violation records (their vouchers change them), by illegalSeq. */
        Map<Integer, JsonObject> violations;
    }

    /** The SuiXiang card exchange codes staff issue and the cards' use on bookings. */
    Cards cards;
    /** The SuiXiang card exchange codes already used (each one once, by anybody). */
    private final java.util.Set<String> usedCdkeys = new java.util.HashSet<>();

    private final State st;
    private final JsonObject data;
    /** For the outlet bills that may be invoiced (its outlet part is set once every part is registered). */
    private Api api;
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
        return purses.computeIfAbsent(u, k -> {
            Purse p = new Purse();
            // the deposits every user has paid before (data file), dated from his first call
            for (JsonElement e : list("deposits")) {
                JsonObject d = e.getAsJsonObject();
                p.deposits.add(m("outTradeSeq", next("DP"), "depositTypeCode", d.get("depositTypeCode").getAsInt(),
                        "depositMode", d.get("depositMode").getAsInt(), "amount", d.get("amount").getAsBigDecimal(),
                        "gmtPayment", java.time.LocalDateTime.now().plusDays(d.get("paidInDays").getAsLong())
                                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                        "state", "held"));
                Map<String, Object> paid = p.deposits.get(p.deposits.size() - 1);
                p.depositLog.add(m("date", paid.get("gmtPayment"), "content", "缴纳押金", "amount", State.money(d.get("amount").getAsBigDecimal()),
                        "type", 1, "desc", "交易号 " + paid.get("outTradeSeq")));
            }
            // a custody account opened before whose documents the bank refused (data file, by phone)
            for (JsonElement e : list("custodyAccounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("phone").getAsString().equals(u.phone)) {
                    p.custody = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> f : a.getAsJsonObject("account").entrySet()) {
                        p.custody.put(f.getKey(), f.getValue().getAsString());
                    }
                    p.custody.put("mobilePhone", u.phone);
                }
            }
            return p;
        });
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
        this.api = api;
        // ---- E-coin account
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
        // ---- pay channels: the third-party apps; none of them pays here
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
        // ---- coupons
        api.on(r -> r.s("orderSeq", "").isEmpty() ? coupons(r.need(), r.i("status", 0)) : forBill(r.need(), r.s("orderSeq", ""), r.i("sort", 0)),
                "api/queryCouponList");
        api.on(r -> redeem(r.need(), r.s("exchangeCode")), "api/exchangeCoupon");
        // ---- a finished order's reward coupons (store and outlet)
        api.on(r -> tripReward(r.need(), r.req("orderSeq"), false), "api/getRewardInfoByOrderSeq");
        api.on(r -> tripReward(r.need(), r.req("orderSeq"), true), "api/receiveCouponsByOrderSeq");
        // ---- messages
        api.on(r -> messages(r), "api/v1/getMessageList");
        // ---- violations
        api.on(r -> violations(r.need(), r.i("dealStatus", 0)), "api/queryIllegalAndRiskOrderList");
        // ---- deposits: held, refund applied (staff refund them: Admin deposits/PHONE/refunded), refund aborted
        api.on(r -> depositInfo(r.need()), "api/queryUserDepositInfo");
        api.on(r -> refundable(r.need()), "api/queryRefundableDepositList");
        api.on(r -> applyRefund(r), "api/applyRefundDepositList");
        api.on(r -> abortRefund(r.need(), r.req("outTradeSeq")), "api/abortReturnDeposit");
        api.on(r -> {
            // the deposit's history, newest first, paged by pageNo and pageSize
            List<Map<String, Object>> log = new ArrayList<>(purse(r.need()).depositLog);
            Collections.reverse(log);
            int size = Math.max(1, r.i("pageSize", 20));
            int from = Math.min(log.size(), (Math.max(1, r.i("pageNo", 1)) - 1) * size);
            return m("records", log.subList(from, Math.min(log.size(), from + size)), "total", log.size());
        }, "api/getDepositDetailRecords");
        api.on(r -> {
            Map<String, Object> a = purse(r.need()).refundAccount;
            return a != null ? a : m("account", "", "name", "", "headBank", "", "bank", "", "province", "", "city", "");
        }, "api/queryAccountInfo");
        // ---- member card shop: the cards on sale by city, sale reminders, orders (left unpaid)
        api.on(r -> {
            User u = r.need();
            List<Object> out = new ArrayList<>();
            for (JsonElement e : list("cards")) {
                JsonObject c = e.getAsJsonObject();
                if (c.getAsJsonArray("cities").contains(new com.google.gson.JsonPrimitive(r.s("city", "上海市")))) {
                    out.add(card(u, c));
                }
            }
            return m("discountCardInfo", out, "suiXiangCardInfo", sxShopRows(u, r.s("city", "上海市")));
        }, "api/getEffectiveActivityCardList");
        api.on(r -> {
            User u = r.need();
            Map<String, Object> c = card(u, cardData(r.l("activityId", -1)));
            JsonObject d = cardData(r.l("activityId", -1));
            c.put("cardDesc", d.has("cardDesc") ? d.get("cardDesc").getAsString() : "");
            c.put("rules", d.has("rules") ? d.get("rules").getAsString() : "");
            c.put("times", 0);
            c.put("totalAmount", 0);
            c.put("limitDetail", Collections.emptyList());
            return c;
        }, "api/getEffectiveActivityCardDetail");
        api.on(r -> {
            User u = r.need();
            long id = r.l("activityId", -1);
            Map<String, Object> c = card(u, cardData(id));
            if (((Number) c.get("activityStatus")).intValue() != 1) {
                throw new Fail(-1, "该卡已开售");
            }
            synchronized (st) {
                if (!purse(u).cardReminders.contains(id)) {
                    purse(u).cardReminders.add(id);
                }
            }
            StubServer.log("card sale reminder " + id + " set for " + u.phone);
            return null;
        }, "api/submitCardRemind");
        api.on(r -> buyCard(r), "api/buyMemberCard");
        api.on(r -> {
            User u = r.need();
            int waiting = 0;
            for (Map<String, Object> o : purse(u).cardOrders) {
                if (!Boolean.TRUE.equals(o.get("paid"))) {
                    waiting++;
                }
            }
            for (Map<String, Object> o : purse(u).sxOrders) {
                if (sxOrderStatus(o) == 0) {
                    waiting++;
                }
            }
            // a card comes to the user only when its order is paid, which no channel does here
            // the SuiXiang cards got by exchange codes (cardGroup 4)
            List<Map<String, Object>> sx = sxCardInfos(u);
            return m("totalDiscountAmount", 0, "vipCardInfo", Collections.emptyList(), "orgCardInfo", Collections.emptyList(),
                    "orgUserInfo", Collections.emptyList(), "overTimeCardInfo", Collections.emptyList(),
                    "suiXiangCardInfo", sx, "allCardInfo", sx,
                    "cancelCardInfo", Collections.emptyList(), "waitPayCardNum", waiting);
        }, "api/userVipCardList");
        api.on(r -> activateCdkey(r.need(), r.req("cdkey").trim()), "user/activateSuiXiangCardCdk");
        // ---- SuiXiang cards on sale: sales info, sale reminders, pay orders (a channel leaves them unpaid)
        api.on(r -> sxSalesInfo(r.need(), r.l("cardId", -1)), "user/getSuiXiangCardSalesInfo");
        api.on(r -> sxRemind(r.need(), r.l("cardId", -1)), "user/setSuiXiangCardSaleRemind");
        api.on(r -> sxCreateOrder(r.need(), r.l("priceId", -1), Math.max(1, r.i("cardNum", 1))), "user/createSuiXiangCardPayOrder");
        api.on(r -> sxPay(r.need(), r.req("payOrderNO"), r.s("payChannel", "")), "user/paySuiXiangCardOrder");
        api.on(r -> sxOrderInfo(r.need(), r.s("purchaseId", ""), r.s("useCardId", "")), "user/getSuiXiangCardOrderInfoByPurchaseId");
        api.on(r -> m("cardPurchaseRecordDto", purchaseRecords(r.need(), Math.max(1, r.i("pageNum", 1)),
                Math.max(1, r.i("pageSize", 20)))), "api/queryCardPurchaseInfo");
        // ---- violations: a record's detail, its instructions page, proof pictures, the order it came with,
        // its materials sent by email
        api.on(r -> violation(r.need(), r.i("illegalSeq", 0)), "api/v1/queryIllegalInfo");
        api.on(r -> {
            JsonObject v = violation(r.need(), r.i("illegalSeq", 0));
            return api.url("/h5/dealIllegalInstructions?illegalSeq=" + v.get("illegalSeq").getAsInt());
        }, "api/checkIllegalConfig");
        api.on(r -> submitVoucher(r), "api/submitVoucherPicture");
        // a violation record as a risk order (RiskOrderResult; riskOrderType 0 is a violation penalty) and the channel
        // its order came through (orders here are made in the app: none)
        api.on(r -> {
            String seq = r.req("riskOrderSeq");
            for (JsonObject v : violationsOf(r.need()).values()) {
                if (seq.equals(Catalog.str(v, "riskOrderSeq"))) {
                    return v;
                }
            }
            throw new Fail(-1, "风险单不存在");
        }, "api/queryRiskOrderInfo");
        api.on(r -> {
            String id = r.req("contractId");
            for (JsonObject v : violationsOf(r.need()).values()) {
                if (id.equals(Catalog.str(v, "riskOrderSeq")) || id.equals(Catalog.str(v, "orderSeq"))) {
                    return m("thirdContractId", "", "channelName", "");
                }
            }
            throw new Fail(-1, "订单不存在");
        }, "order/queryOrderChannelInfo");
        api.on(r -> contractStatus(r), "order/searchContractById");
        api.on(r -> {
            User u = r.need();
            JsonObject v = violation(u, r.i("illegalSeq", 0));
            String email = r.s("email", "").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Fail(-1, "请输入正确的邮箱");
            }
            if (r.i("synUserEmailFlag", 0) == 1) {
                u.email = email;
            }
            StubServer.log("materials of violation " + v.get("illegalSeq").getAsInt() + " (" + r.s("city", "") + ") mailed to " + email);
            return null;
        }, "api/submitIllegalMaterialEmail");
        // ---- deposit custody account: open with an SMS code to the bank phone, change the card, documents
        api.on(r -> {
            r.need();
            return plain(list("professions"));
        }, "api/depositSecurityProfess");
        api.on(r -> {
            User u = r.need();
            String phone = r.s("reservedPhone", "");
            if (!phone.matches("1\\d{10}")) {
                throw new Fail(-1, "请输入正确的银行预留手机号");
            }
            Purse p = purse(u);
            st.issueSmsCode(phone);
            p.custodySerial = next("SN");
            p.custodyPhone = phone;
            return m("smsSerialNo", p.custodySerial);
        }, "api/depositSecurityGetSms");
        api.on(r -> custodyOpen(r, false), "api/depositSecurityAccount");
        api.on(r -> custodyOpen(r, true), "api/depositSecurityAccountUpdate");
        api.on(r -> {
            Map<String, Object> a = purse(r.need()).custody;
            if (a == null) {
                throw new Fail(-1, "尚未开通电子账户");
            }
            return a;
        }, "api/queryDepositAccount");
        // AccountSupportData for a pay page of a deposit: whether the user has a custody account to pay from
        // (account 1, display 1 shows it, status 1 not frozen, certificateStatus as the account holds it) and his
        // deposit held (personAmount); without one, account 0 and display 2 (nothing to show)
        api.on(r -> {
            User u = r.need();
            Map<String, Object> a = purse(u).custody;
            Object cert = a == null ? 0 : a.getOrDefault("certificateStatus", 0);
            return m("account", a == null ? 0 : 1, "display", a == null ? 2 : 1, "status", 1, "certificateStatus", cert,
                    "personAmount", held(u).doubleValue(), "charingDeposit", 0, "message", "");
        }, "api/queryDepositAccountPay");
        api.on(r -> custodyDocuments(r, false), "api/depositAccountPicture");
        api.on(r -> custodyDocuments(r, true), "api/depositSecurityAccountSupplement");
        // ---- invoices
        api.on(r -> invoice(r), "api/submitInvoiceInfo");
        api.on(r -> invoices(r.need()), "api/queryInvoiceInfo");
        api.on(r -> waitingCharges(r), "api/queryWaitMakeInvoiceCharge");
        api.on(r -> {
            int n = 0;
            for (Map<String, Object> inv : purse(r.need()).invoices) {
                if (((Number) inv.get("invoiceStatus")).intValue() == 0) {
                    n++;
                }
            }
            return m("invoiceCount", n);
        }, "api/queryInvoiceCount");
        api.on(r -> {
            r.need();
            String type = r.s("type", "1");
            return m("invoiceContent", "4".equals(type) ? "会员卡服务费" : "2".equals(type) ? "违约金" : "3".equals(type)
                    ? "其他费用" : "租车服务费");
        }, "api/queryInvoiceTemplate");
        api.on(r -> {
            Map<String, Object> inv = invoiceOf(r.need(), r.req("invoiceSeq"));
            if (((Number) inv.get("invoiceStatus")).intValue() != 1) {
                throw new Fail(-1, "发票开具中，暂不能补发");
            }
            String email = r.s("email", "");
            if (!email.isEmpty()) {
                inv.put("email", email);
            }
            inv.put("mailCount", ((Number) inv.getOrDefault("mailCount", 0)).intValue() + 1);
            StubServer.log("invoice " + inv.get("invoiceSeq") + " mailed again to " + inv.get("email"));
            return null;
        }, "api/reMailInvoice");
    }

    private Map<String, Object> account(User u) {
        return m("depositAmount", held(u).floatValue(), "couponNum", coupons(u, 0).size(), "depositLevel", 0,
                "totalCoinAmount", u.eBalance.floatValue(), "frozenAmount", 0, "chargeHistoryDtoList", Collections.emptyList(),
                "citySupportZhiMaFree", 0, "freeDrivingDeposit", 0, "depositStatus", 0, "zhiMaCreditStatus", 0,
                "depositDesc", "", "companyRemainderAmountDesc", "E币：" + State.money(u.eBalance));
    }

    /** E-coin movements: paid recharges (type 1) and E-coin payments of contracts and outlet bills (type 2). */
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
        if (api != null && api.outlet != null) {
            for (Map<String, Object> p : api.outlet.eCoinPayments(u)) {
                out.add(m("time", p.get("time"), "amount", p.get("amount"), "type", 2, "orderSeq", p.get("orderSeq"), "oilDesc", ""));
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

    // ------------------------------------------------------------------ member cards

    private JsonObject cardData(long activityId) {
        for (JsonElement e : list("cards")) {
            if (e.getAsJsonObject().get("activityId").getAsLong() == activityId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(-1, "活动不存在");
    }

    /** A card bought together with an outlet bill paid by E-coin (Outlet.java): a paid order of one. */
    void cardSold(User u, long activityId, BigDecimal amount, String tradeSeq) {
        synchronized (st) {
            purse(u).cardOrders.add(m("activityId", activityId, "quantity", 1, "amount", State.money(amount), "tradeSeq", tradeSeq,
                    "time", State.now(), "paid", true, "tradePlat", "3"));
        }
    }

    /**
     * A card on sale as ECardInfo: activityStatus 1 before its sale starts (a reminder may be set), 2 on
     * sale; purchaseLimitFlag 1 once the user has ordered his limit, 2 when the stock is gone; canSaleNum how many he may
     * still buy (his limit less what he ordered, at most the stock).
     */
    private Map<String, Object> card(User u, JsonObject c) {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime start = now.plusDays(c.get("startInDays").getAsLong()).withHour(10).withMinute(0).withSecond(0);
        long id = c.get("activityId").getAsLong();
        int ordered = 0;
        int sold = 0;
        synchronized (st) {
            for (Map<String, Object> o : purse(u).cardOrders) {
                if (((Number) o.get("activityId")).longValue() == id) {
                    ordered += ((Number) o.get("quantity")).intValue();
                }
            }
            for (Purse p : new ArrayList<>(purses.values())) {
                for (Map<String, Object> o : p.cardOrders) {
                    if (((Number) o.get("activityId")).longValue() == id) {
                        sold += ((Number) o.get("quantity")).intValue();
                    }
                }
            }
        }
        int stock = Math.max(0, c.get("stock").getAsInt() - sold);
        int limit = c.get("purchaseLimit").getAsInt();
        return m("activityId", id, "cardId", c.get("cardId").getAsLong(), "cardName", c.get("cardName").getAsString(),
                "activityName", c.get("activityName").getAsString(), "cardType", c.get("cardType").getAsInt(),
                "salesPrice", c.get("salesPrice").getAsFloat(), "underlinePrice", c.get("underlinePrice").getAsFloat(),
                "days", c.get("days").getAsInt(), "discount", c.get("discount").getAsInt(), "limitCondition",
                c.get("limitCondition").getAsString(), "startTime", start.format(f),
                "expiresTime", start.plusDays(c.get("saleDays").getAsLong()).format(f),
                "activityStatus", start.isAfter(now) ? 1 : 2,
                "saleRemind", purse(u).cardReminders.contains(id) ? 1 : 0,
                "purchaseLimitFlag", ordered >= limit ? 1 : stock == 0 ? 2 : 0, "stock", stock,
                "canSaleNum", Math.max(0, Math.min(stock, limit - ordered)), "orgName", "",
                "purchaseType", 0, "studentCardFlag", 0, "peakSeasonDiscount", 0, "cardGroup", 0, "backUrl", "");
    }

    /** A card order paid by a third-party app: recorded, and left unpaid like every app payment here. */
    private Object buyCard(Req r) {
        User u = r.need();
        long id = r.l("activityId", -1);
        int quantity = Math.max(1, r.i("quantity", 1));
        synchronized (st) {
            Map<String, Object> c = card(u, cardData(id));
            if (((Number) c.get("activityStatus")).intValue() != 2) {
                throw new Fail(-1, "该卡尚未开售");
            }
            if (((Number) c.get("purchaseLimitFlag")).intValue() != 0) {
                throw new Fail(-1, ((Number) c.get("purchaseLimitFlag")).intValue() == 1 ? "您已达到了此卡的购买上限" : "库存被占，稍后试试");
            }
            BigDecimal amount = BigDecimal.valueOf(((Number) c.get("salesPrice")).doubleValue()).multiply(BigDecimal.valueOf(quantity));
            String trade = next("CO");
            purse(u).cardOrders.add(m("activityId", id, "quantity", quantity, "amount", State.money(amount), "tradeSeq", trade,
                    "time", State.now(), "paid", false, "tradePlat", r.s("tradePlat", "")));
            StubServer.log("card order " + trade + " (" + c.get("cardName") + " x" + quantity + ") for " + u.phone
                    + " via channel " + r.s("tradePlat", "") + ": third-party payment, left unpaid");
            return m("status", 0, "message", "", "additionalInfo", "", "payType", r.i("tradePlat", 0), "tradeSeq", trade,
                    "payableAmount", State.money(amount), "debitAmount", "0", "deposit", 0);
        }
    }

    // ------------------------------------------------------------------ custody account

    /**
     * Opens the custody account (or, with update, changes its bank card and bank phone): every field is
     * needed, and the SMS code must be the last one sent to the bank phone under the serial number given.
     */
    private Object custodyOpen(Req r, boolean update) {
        User u = r.need();
        Purse p = purse(u);
        synchronized (st) {
            if (update ? p.custody == null : p.custody != null) {
                throw new Fail(-1, update ? "尚未开通电子账户" : "电子账户已开通");
            }
            String[] keys = update ? new String[]{"cardNo", "reservedPhone"}
                    : new String[]{"userName", "cardNo", "reservedPhone", "idNo", "idEffectDate", "idExpDate", "issuingAuthority",
                    "occupation", "address"};
            for (String k : keys) {
                if (r.s(k, "").isEmpty()) {
                    throw new Fail(-1, "请填写完整的开户信息（" + k + "）");
                }
            }
            String phone = r.s("reservedPhone", "");
            if (p.custodySerial == null || !p.custodySerial.equals(r.s("smsSerialNo", "")) || !phone.equals(p.custodyPhone)
                    || !st.checkSmsCode(phone, r.s("smsValidateCode", ""))) {
                throw new Fail(-1, "短信验证码错误");
            }
            p.custodySerial = null;
            if (update) {
                p.custody.put("cardNo", r.s("cardNo"));
                p.custody.put("reservedPhone", phone);
                StubServer.log("custody account of " + u.phone + ": bank card changed");
                return null;
            }
            String occupation = r.s("occupation");
            String occupationDesc = occupation;
            for (JsonElement e : list("professions")) {
                if (e.getAsJsonObject().get("professionCode").getAsString().equals(occupation)) {
                    occupationDesc = e.getAsJsonObject().get("professionDesc").getAsString();
                }
            }
            p.custody = m("userName", r.s("userName"), "mobilePhone", u.phone, "cardNo", r.s("cardNo"), "reservedPhone", phone,
                    "idNo", r.s("idNo"), "idEffectDate", r.s("idEffectDate"), "idExpDate", r.s("idExpDate"),
                    "issuingAuthority", r.s("issuingAuthority"), "occupationCode", occupation, "occupation", occupationDesc,
                    "address", r.s("address"), "imageFrontPath", "", "imageBackPath", "");
            StubServer.log("custody account opened for " + u.phone);
            return null;
        }
    }

    /** The identity card pictures of the custody account (and with supplement, its identity fields). */
    private Object custodyDocuments(Req r, boolean supplement) {
        User u = r.need();
        synchronized (st) {
            Map<String, Object> a = purse(u).custody;
            if (a == null) {
                throw new Fail(-1, "尚未开通电子账户");
            }
            String front = r.s("imageFrontPath", "");
            String back = r.s("imageBackPath", "");
            if (front.isEmpty() || back.isEmpty()) {
                throw new Fail(-1, "请上传身份证正反面照片");
            }
            a.put("imageFrontPath", front);
            a.put("imageBackPath", back);
            if (supplement) {
                String[][] fields = {{"idEffecDate", "idEffectDate"}, {"expDay", "idExpDate"}, {"licIssuAutho", "issuingAuthority"},
                        {"occupation", "occupationCode"}, {"homeAddr", "address"}};
                for (String[] f : fields) {
                    if (!r.s(f[0], "").isEmpty()) {
                        a.put(f[1], r.s(f[0]));
                    }
                }
            }
            StubServer.log("custody account of " + u.phone + ": identity pictures " + (supplement ? "and details " : "") + "stored");
            return null;
        }
    }

    // ------------------------------------------------------------------ deposits

    private List<Map<String, Object>> deposits(User u, String state) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (st) {
            for (Map<String, Object> d : purse(u).deposits) {
                if (state.equals(d.get("state"))) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    private BigDecimal held(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> d : deposits(u, "held")) {
            sum = sum.add((BigDecimal) d.get("amount"));
        }
        return sum;
    }

    private static BigDecimal sum(List<Map<String, Object>> ds, int typeCode) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> d : ds) {
            if (typeCode == 0 || ((Number) d.get("depositTypeCode")).intValue() == typeCode) {
                sum = sum.add((BigDecimal) d.get("amount"));
            }
        }
        return sum;
    }

    /** DepositInfoNew: what is held by type (1 base, 2 vehicle deposit) and the refunds applied for. */
    private Map<String, Object> depositInfo(User u) {
        List<Map<String, Object>> held = deposits(u, "held");
        List<Object> applied = new ArrayList<>();
        for (Map<String, Object> d : deposits(u, "refunding")) {
            applied.add(m("outRefundNo", d.get("outRefundNo"), "outTradeSeq", d.get("outTradeSeq"), "amount",
                    ((BigDecimal) d.get("amount")).floatValue(), "type", d.get("depositTypeCode"), "applyTime",
                    d.get("applyTime"), "refundDate", d.get("refundDate"), "status", 0, "returnFailType", 0,
                    "returnFailReason", "", "hasAccount", purse(u).refundAccount == null ? 0 : 1));
        }
        BigDecimal total = sum(held, 0);
        return m("baseDeposit", sum(held, 1).floatValue(), "baseDepositType", 0, "vehicleDeposit", sum(held, 2).floatValue(),
                "vehicleDepositType", 0, "cashDeposit", total.floatValue(), "newTotalDeposit", total.floatValue(),
                "depositLevel", 0, "depositLevelDesc", "", "frozenDeposit", 0, "frozenStatue", 0, "frozenDesc", "",
                "citySupportZhiMaFree", 0, "freeZhiMaFlag", 0, "vehicleModelDtoList", Collections.emptyList(),
                "preAuthorizationRecordList", Collections.emptyList(), "applyDrawBackDtoList", applied,
                "listPageDtoList", Collections.emptyList(), "refundFailByVehConditionList", Collections.emptyList());
    }

    /** DepositRefundInfo: the held deposits a refund may be applied for. */
    private Map<String, Object> refundable(User u) {
        List<Map<String, Object>> held = deposits(u, "held");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> d : held) {
            items.add(m("availableAmount", ((BigDecimal) d.get("amount")).floatValue(), "isChecked", false,
                    "depositTypeCode", d.get("depositTypeCode"), "depositMode", d.get("depositMode"),
                    "gmtPayment", d.get("gmtPayment"), "outTradeSeq", d.get("outTradeSeq")));
        }
        BigDecimal total = sum(held, 0);
        return m("canApply", held.isEmpty() ? 0 : 1, "totalDeposit", total.floatValue(), "restDeposit", total,
                "freezeDeposit", BigDecimal.ZERO, "applyCondition", Collections.emptyList(), "resultList", items,
                "failResult", Collections.emptyList());
    }

    /**
     * A refund of the named held deposits (refundDTOList of outTradeSeq): each goes into refund under one
     * refund number, due in 7 days; a bank account given with it is kept as the refund account.
     */
    private Object applyRefund(Req r) {
        User u = r.need();
        JsonElement listed = r.get("refundDTOList");
        if (listed != null && listed.isJsonPrimitive()) {
            listed = JsonParser.parseString(listed.getAsString());
        }
        if (listed == null || !listed.isJsonArray() || listed.getAsJsonArray().size() == 0) {
            throw new Fail(-1, "请选择要退还的押金");
        }
        String account = r.s("account", "");
        synchronized (st) {
            Purse p = purse(u);
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (JsonElement e : listed.getAsJsonArray()) {
                String trade = e.getAsJsonObject().has("outTradeSeq") ? e.getAsJsonObject().get("outTradeSeq").getAsString() : "";
                Map<String, Object> found = null;
                for (Map<String, Object> d : p.deposits) {
                    if (d.get("outTradeSeq").equals(trade)) {
                        found = d;
                    }
                }
                if (found == null || !"held".equals(found.get("state"))) {
                    throw new Fail(-3, "押金" + trade + "不可退还");
                }
                chosen.add(found);
            }
            if (!account.isEmpty()) {
                p.refundAccount = m("account", account, "name", r.s("name", ""), "headBank", r.s("bankName", ""), "bank",
                        r.s("bankAddress", ""), "province", r.s("province", ""), "city", r.s("city", ""));
            }
            // the user's own running number, so the refund can be named again (abort) from his page
            String refundNo = "RF" + u.phone + String.format("%02d", ++p.refundCount);
            String refundDate = java.time.LocalDate.now().plusDays(7).toString();
            for (Map<String, Object> d : chosen) {
                d.put("state", "refunding");
                d.put("outRefundNo", refundNo);
                d.put("applyTime", State.now());
                d.put("refundDate", refundDate);
            }
            p.depositLog.add(m("date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    "content", "申请退还押金", "amount", State.money(sum(chosen, 0)), "type", 2, "desc", "退款单号 " + refundNo));
            StubServer.log("deposit refund " + refundNo + " applied for by " + u.phone + ": " + State.money(sum(chosen, 0)));
            Map<String, Object> first = chosen.get(0);
            return m("applyType", first.get("depositTypeCode"), "outTradeSeq", first.get("outTradeSeq"),
                    "refundReasonList", Collections.emptyList(), "refundDate", refundDate);
        }
    }

    /**
     * Staff refund the user's deposits (admin step): those held and those whose refund is under way are paid back
     * (refunded), so none is held or under refund any more. Answers how many.
     */
    int refundAll(User u) {
        synchronized (st) {
            Purse p = purse(u);
            List<Map<String, Object>> done = new ArrayList<>();
            for (Map<String, Object> d : p.deposits) {
                if ("held".equals(d.get("state")) || "refunding".equals(d.get("state"))) {
                    d.put("state", "refunded");
                    done.add(d);
                }
            }
            if (!done.isEmpty()) {
                p.depositLog.add(m("date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                        "content", "押金已退还", "amount", State.money(sum(done, 0)), "type", 2, "desc", ""));
            }
            StubServer.log("deposits of " + u.phone + " refunded: " + State.money(sum(done, 0)));
            return done.size();
        }
    }

    /** Staff issue the user's invoices being made (admin step): issued (invoiceStatus 1), so they may be mailed again. */
    int issueInvoices(User u) {
        int n = 0;
        for (Map<String, Object> inv : purse(u).invoices) {
            if (((Number) inv.get("invoiceStatus")).intValue() == 0) {
                inv.put("invoiceStatus", 1);
                inv.put("updatedTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                StubServer.log("invoice " + inv.get("invoiceSeq") + " of " + u.phone + " issued");
                n++;
            }
        }
        return n;
    }

    /** Aborting a refund applied for (by its refund number or a deposit's trade number): the deposits are held again. */
    private Object abortRefund(User u, String no) {
        synchronized (st) {
            int n = 0;
            for (Map<String, Object> d : purse(u).deposits) {
                if ("refunding".equals(d.get("state")) && (no.equals(d.get("outRefundNo")) || no.equals(d.get("outTradeSeq")))) {
                    d.put("state", "held");
                    d.remove("outRefundNo");
                    d.remove("applyTime");
                    d.remove("refundDate");
                    n++;
                }
            }
            if (n == 0) {
                throw new Fail(-3, "没有可取消的退押申请");
            }
            purse(u).depositLog.add(m("date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    "content", "取消退还押金", "amount", "0.00", "type", 1, "desc", "退款单号 " + no));
            StubServer.log("deposit refund " + no + " aborted by " + u.phone);
            return null;
        }
    }

    /** The user's unused coupon of that seq if an amount reaches its minAmount (for outlet bills), else null. */
    Map<String, Object> usable(User u, String couponSeq, BigDecimal amount) {
        for (Map<String, Object> c : coupons(u, 0)) {
            if (c.get("couponSeq").equals(couponSeq)
                    && amount.compareTo(BigDecimal.valueOf(((Number) c.get("minAmount")).doubleValue())) >= 0) {
                return c;
            }
        }
        return null;
    }

    /** How many of the user's unused coupons an amount may use. */
    int usableCount(User u, BigDecimal amount) {
        int n = 0;
        for (Map<String, Object> c : coupons(u, 0)) {
            if (usable(u, (String) c.get("couponSeq"), amount) != null) {
                n++;
            }
        }
        return n;
    }

    /** What a coupon takes off an amount: its couponAmount, at most the amount. */
    static BigDecimal off(Map<String, Object> coupon, BigDecimal amount) {
        return BigDecimal.valueOf(((Number) coupon.get("couponAmount")).doubleValue()).min(amount);
    }

    /** The user's unused coupons (the Me tab's count, a store booking's choice). */
    List<Map<String, Object>> unusedCoupons(User u) {
        return coupons(u, 0);
    }

    /**
     * The unused coupons offered for an outlet order's bill: usable (availability) when what it owes reaches their
     * minAmount, those listed first; sort 1 by what they take off, else in the order he got them (as a store booking's).
     */
    private List<Map<String, Object>> forBill(User u, String orderSeq, int sort) {
        BigDecimal owed = Outlet.due(api.outlet.order(u, orderSeq));
        List<Map<String, Object>> usable = new ArrayList<>();
        List<Map<String, Object>> other = new ArrayList<>();
        for (Map<String, Object> c : coupons(u, 0)) {
            Map<String, Object> row = new LinkedHashMap<>(c);
            boolean ok = usable(u, (String) c.get("couponSeq"), owed) != null;
            row.put("availability", ok);
            (ok ? usable : other).add(row);
        }
        if (sort == 1) {
            java.util.Comparator<Map<String, Object>> most = (a, b) -> off(b, owed).compareTo(off(a, owed));
            usable.sort(most);
            other.sort(most);
        }
        usable.addAll(other);
        return usable;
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

    /**
     * The reward coupons of the user's completed order, a store contract or an outlet order (the data file's
     * tripRewardCoupons, each quantity times), none before it is completed or once claimed; claiming puts them among
     * his coupons, once.
     */
    private Object tripReward(User u, String orderSeq, boolean claim) {
        int status = OrderComplete.status(st, api, u, orderSeq);
        Purse p = purse(u);
        boolean open = status == 6 && !p.redeemed.contains("trip:" + orderSeq);
        if (!claim) {
            if (!open) {
                return null;
            }
            List<Object> views = new ArrayList<>();
            int num = 0;
            BigDecimal value = BigDecimal.ZERO;
            for (JsonElement e : list("tripRewardCoupons")) {
                JsonObject o = e.getAsJsonObject();
                int quantity = o.get("quantity").getAsInt();
                num += quantity;
                value = value.add(o.get("couponAmount").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
                views.add(m("quantity", quantity, "couponName", o.get("couponName").getAsString(), "couponAmount",
                        o.get("couponAmount").getAsInt(), "couponType", 1, "serviceType", 0, "discountRate", 0, "rentMethod", "",
                        "space2", Collections.singletonList(o.get("validDesc").getAsString())));
            }
            return m("totalCouponNum", num, "totalCouponValue", value, "activityIds", "", "couponViews", views);
        }
        if (!open) {
            throw new Fail(-1, status == 6 ? "奖励已领取" : "订单未完成");
        }
        p.redeemed.add("trip:" + orderSeq);
        for (JsonElement e : list("tripRewardCoupons")) {
            JsonObject o = e.getAsJsonObject();
            for (int i = 0; i < o.get("quantity").getAsInt(); i++) {
                p.coupons.add(m("couponSeq", next("CP"), "couponName", o.get("couponName").getAsString(),
                        "couponTags", Collections.emptyList(), "couponAmount", o.get("couponAmount").getAsFloat(),
                        "minAmount", o.get("minAmount").getAsFloat(), "remainTimeTag", o.get("validDesc").getAsString(),
                        "rentMethod", "", "rentMethodGroup", "", "space1", o.get("validDesc").getAsString(),
                        "space2", Collections.emptyList(), "space3", Collections.emptyList(), "couponType", 1, "serviceType", 0,
                        "discountRate", 0, "spread", false, "availability", true, "couponStatus", 0, "hasLimitCondition", 0));
            }
        }
        StubServer.log("trip reward of " + orderSeq + " claimed by " + u.phone);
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

    /** How many of the messages the list route gives (all types) are unread (readable "0"); no route marks one read. */
    int unreadMessages() {
        int n = 0;
        for (JsonElement e : list("messages")) {
            n += "0".equals(Catalog.str(e.getAsJsonObject(), "readable")) ? 1 : 0;
        }
        return n;
    }

    /** Users who have had their violation list (the home's pop-up counts their records from then on). */
    private final java.util.Set<String> listedViolations = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private List<Object> violations(User u, int dealStatus) {
        listedViolations.add(u.phone);
        List<Object> out = new ArrayList<>();
        for (JsonObject o : violationsOf(u).values()) {
            if (o.get("dealStatus").getAsInt() == dealStatus) {
                out.add(plain(linked(u, o)));
            }
        }
        return out;
    }

    private Map<Integer, JsonObject> violationsOf(User u) {
        Purse p = purse(u);
        synchronized (p) {
            if (p.violations == null) {
                p.violations = new LinkedHashMap<>();
                for (JsonElement e : list("violations")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (!o.has("images")) {
                        o.add("images", new JsonArray());
                    }
                    p.violations.put(o.get("illegalSeq").getAsInt(), o);
                }
            }
            return p.violations;
        }
    }

    /** IllegalInfoResult: one of the user's violation records with its proof pictures (images, imagesFlag). */
    private JsonObject violation(User u, int illegalSeq) {
        JsonObject v = violationsOf(u).get(illegalSeq);
        if (v == null) {
            throw new Fail(-1, "违章记录不存在");
        }
        v.addProperty("imagesFlag", v.getAsJsonArray("images").size() > 0 ? 1 : 0);
        return linked(u, v);
    }

    /** A violation record names the user's outlet order of its car (the data file's plate): its number and state. */
    private JsonObject linked(User u, JsonObject v) {
        if (api != null && v.has("vehicleNo")) {
            try {
                Outlet.Order o = api.outlet.named(u, v.get("vehicleNo").getAsString());
                v.addProperty("orderSeq", o.seq());
                v.addProperty("orderStatus", o.status());
            } catch (Fail none) {
                // a car the user has no outlet order of: the record keeps its own order number
            }
        }
        return v;
    }

    /**
     * UnprocessedIllegalCount: the user's untreated violations (riskOrderType 2) and unpaid violation penalties (0), of
     * the records whose car's outlet order he has, once he has had his violation list (before that, none: every user
     * holds the data file's records, and the pop-up would stand over every start).
     */
    Map<String, Object> unprocessed(User u) {
        int illegal = 0;
        int risk = 0;
        for (JsonObject v : listedViolations.contains(u.phone) ? violationsOf(u).values() : new ArrayList<JsonObject>()) {
            if (v.get("dealStatus").getAsInt() == 0 && v.has("vehicleNo") && api.outlet.existing(u, v.get("vehicleNo").getAsString()) != null) {
                if (v.get("riskOrderType").getAsInt() == 0) {
                    risk++;
                } else {
                    illegal++;
                }
            }
        }
        return m("illegalCount", illegal, "overdueRentOrderCount", 0, "riskOrderCount", risk, "serviceOrderCount", 0);
    }

    /** Proof pictures of an untreated violation (images: a comma list, payment voucher first): it is then being processed (3). */
    private Object submitVoucher(Req r) {
        User u = r.need();
        JsonObject v = violation(u, r.i("illegalSeq", 0));
        JsonArray images = new JsonArray();
        for (String s : r.s("images", "").split(",")) {
            if (!s.trim().isEmpty()) {
                images.add(s.trim());
            }
        }
        if (images.size() == 0) {
            throw new Fail(-1, "请上传凭证图片");
        }
        int status = v.get("voucherStatus").getAsInt();
        if (status == 2 || status == 3) {
            throw new Fail(-1, status == 2 ? "该违章已处理" : "凭证审核中，请耐心等待");
        }
        v.add("images", images);
        v.addProperty("voucherStatus", 3);
        v.addProperty("reviewResult", "");
        v.addProperty("updateTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        StubServer.log("violation " + v.get("illegalSeq").getAsInt() + " of " + u.phone + ": " + images.size() + " voucher picture(s), processing");
        return null;
    }

    /** SearchContractByIdRes: the status of a contract of the user, or of the order a violation record names. */
    private Object contractStatus(Req r) {
        User u = r.need();
        String id = r.req("contractId");
        State.Contract c = st.contracts.get(id);
        if (c != null && c.phone.equals(u.phone)) {
            return m("contractStatus", c.status, "appKey", "");
        }
        for (JsonObject v : violationsOf(u).values()) {
            if (id.equals(Catalog.str(v, "orderSeq"))) {
                return m("contractStatus", v.get("orderStatus").getAsInt(), "appKey", "");
            }
        }
        throw new Fail(-2529001, "订单不存在");
    }

    // ------------------------------------------------------------------ SuiXiang cards and card orders

    /**
     * An exchange code (the "sxCardCdks" of the data file's wallet part; each one once) gives the user its SuiXiang
     * card: a new one (cardOperateType 0), or, when he holds that card already, its days are added to it (1).
     */
    private Object activateCdkey(User u, String cdkey) {
        JsonObject code = null;
        for (JsonElement e : list("sxCardCdks")) {
            if (e.getAsJsonObject().get("cdkey").getAsString().equalsIgnoreCase(cdkey)) {
                code = e.getAsJsonObject();
            }
        }
        code = code == null && cards != null ? cards.issued(cdkey) : code;
        synchronized (usedCdkeys) {
            if (code == null || usedCdkeys.contains(code.get("cdkey").getAsString())) {
                throw new Fail(-1, code == null ? "兑换码无效" : "兑换码已被使用");
            }
            usedCdkeys.add(code.get("cdkey").getAsString());
        }
        long cardId = code.get("cardId").getAsLong();
        int days = code.get("days").getAsInt();
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        Purse p = purse(u);
        for (Map<String, Object> card : p.sxCards) {
            if (((Number) card.get("cardId")).longValue() == cardId) {
                card.put("days", ((Number) card.get("days")).intValue() + days);
                card.put("expiresTime", java.time.LocalDateTime.parse((String) card.get("expiresTime"), f).plusDays(days).format(f));
                StubServer.log("SuiXiang card " + card.get("cardUseId") + " of " + u.phone + ": " + days + " days added by " + cdkey);
                return m("cardOperateType", 1, "cardUseId", card.get("cardUseId"));
            }
        }
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        long useId = Long.parseLong(st.nextId("").substring(8)) + 700000L;
        p.sxCards.add(m("cardUseId", useId, "cardId", cardId, "cardName", code.get("cardName").getAsString(), "days", days,
                "limitCondition", code.get("limitCondition").getAsString(), "startTime", now.format(f),
                "expiresTime", now.plusDays(days).format(f)));
        StubServer.log("SuiXiang card " + useId + " (" + code.get("cardName").getAsString() + ") given to " + u.phone + " by " + cdkey);
        return m("cardOperateType", 0, "cardUseId", useId);
    }

    /** The user's SuiXiang cards (cardUseId, cardId, cardName, days, startTime, expiresTime, priceId if bought). */
    List<Map<String, Object>> sxCards(User u) {
        return purse(u).sxCards;
    }

    /** A SuiXiang card of the shop, else of the data file's exchange codes (its cardName, limits), else null. */
    JsonObject sxCardOf(long cardId) {
        for (String key : new String[]{"sxShop", "sxCardCdks"}) {
            for (JsonElement e : list(key)) {
                if (e.getAsJsonObject().get("cardId").getAsLong() == cardId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The car models a SuiXiang card price covers ("2001,2002"; empty: every model). */
    String sxModelsOf(long priceId) {
        JsonObject p = sxPrice(priceId);
        return p.has("carModelIds") ? p.get("carModelIds").getAsString() : "";
    }

    /** The user's SuiXiang cards as ECardInfo (cardGroup 4), its days not booked yet as availableDays. */
    private List<Map<String, Object>> sxCardInfos(User u) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : purse(u).sxCards) {
            java.time.LocalDateTime end = java.time.LocalDateTime.parse((String) c.get("expiresTime"), f);
            long left = Math.max(0, java.time.Duration.between(java.time.LocalDateTime.now(), end).toDays());
            out.add(m("cardId", c.get("cardUseId"), "cardName", c.get("cardName"), "cardType", 1, "cardGroup", 4,
                    "limitCondition", c.get("limitCondition"), "days", c.get("days"), "availableDays", cards == null ? (int) left : cards.left(c),
                    "startTime", c.get("startTime"), "expiresTime", c.get("expiresTime"), "cardStatus", 1, "cardUseStatus", 1,
                    "suiXiangCardUseStatus", 1, "overTime", left > 0 ? 0 : 1, "allCityFlag", 1, "allCarModelFlag", 1,
                    "activityName", c.get("cardName"), "backUrl", ""));
        }
        return out;
    }

    /**
     * CardPurchaseRecord rows of the user's card orders, newest first: 1 paid, 0 awaiting payment (until 30 minutes
     * after the order), -1 cancelled (not paid in time).
     */
    private List<Map<String, Object>> purchaseRecords(User u, int page, int size) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> orders = new ArrayList<>(purse(u).cardOrders);
        orders.addAll(purse(u).sxOrders);
        orders.sort((a, b) -> ((String) b.get("time")).compareTo((String) a.get("time")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < orders.size() && out.size() < size; i++) {
            Map<String, Object> o = orders.get(i);
            if (o.containsKey("purchaseId")) {
                out.add(sxRecord(o));
                continue;
            }
            JsonObject card = cardData(((Number) o.get("activityId")).longValue());
            java.time.LocalDateTime at = java.time.LocalDateTime.parse((String) o.get("time"), State.TS);
            java.time.LocalDateTime deadline = at.plusMinutes(30);
            boolean paid = Boolean.TRUE.equals(o.get("paid"));
            int status = paid ? 1 : deadline.isBefore(java.time.LocalDateTime.now()) ? -1 : 0;
            out.add(m("purchaseId", Long.parseLong(((String) o.get("tradeSeq")).replaceAll("\\D", "")) % 1000000000L,
                    "discount", card.get("discount").getAsInt(), "activityName", card.get("activityName").getAsString() + "·"
                            + card.get("cardName").getAsString(), "activityId", o.get("activityId"), "quantity", o.get("quantity"),
                    "cardType", card.get("cardType").getAsInt(), "paymentStatus", status, "planCancelTime", deadline.format(f),
                    "cancelTime", status == -1 ? deadline.format(f) : "", "payTime", paid ? at.format(f) : null,
                    "realAmount", new BigDecimal((String) o.get("amount")).floatValue(), "orderSeq", o.get("tradeSeq"),
                    "issueType", 0, "mergePayOrigin", 0));
        }
        return out;
    }

    // ------------------------------------------------------------------ SuiXiang cards on sale
    // The "sxShop" part of the wallet data: each card's cities, sale start (startInDays, 10:00) and length, stock,
    // limit per user and prices (priceId, days, model group and its car models or all of them, price and crossed
    // price). An order waits 15 minutes for its payment; E-coin (channel 3) pays it and gives the card, any other
    // channel is a third-party app and leaves it unpaid.

    private JsonObject sxCardData(long cardId) {
        for (JsonElement e : list("sxShop")) {
            if (e.getAsJsonObject().get("cardId").getAsLong() == cardId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(-1, "随享卡不存在");
    }

    private JsonObject sxPrice(long priceId) {
        for (JsonElement e : list("sxShop")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prices")) {
                if (p.getAsJsonObject().get("priceId").getAsLong() == priceId) {
                    JsonObject out = p.getAsJsonObject().deepCopy();
                    out.addProperty("cardId", e.getAsJsonObject().get("cardId").getAsLong());
                    return out;
                }
            }
        }
        throw new Fail(-1, "价格方案不存在");
    }

    private java.time.LocalDateTime sxSaleStart(JsonObject c) {
        return java.time.LocalDateTime.now().plusDays(c.get("startInDays").getAsLong()).withHour(10).withMinute(0).withSecond(0).withNano(0);
    }

    /** 0 awaiting payment, 1 paid, -1 cancelled (not paid within 15 minutes). */
    private static int sxOrderStatus(Map<String, Object> o) {
        if (Boolean.TRUE.equals(o.get("paid"))) {
            return 1;
        }
        return sxDeadline(o).isBefore(java.time.LocalDateTime.now()) ? -1 : 0;
    }

    private static java.time.LocalDateTime sxDeadline(Map<String, Object> o) {
        return java.time.LocalDateTime.parse((String) o.get("time"), State.TS).plusMinutes(15);
    }

    /** Cards of the card not cancelled (sold), by everybody or by the user. */
    private int sxSold(long cardId, User only) {
        int n = 0;
        synchronized (st) {
            for (Map.Entry<User, Purse> e : new ArrayList<>(purses.entrySet())) {
                if (only != null && e.getKey() != only) {
                    continue;
                }
                for (Map<String, Object> o : e.getValue().sxOrders) {
                    if (((Number) o.get("cardId")).longValue() == cardId && sxOrderStatus(o) >= 0) {
                        n += ((Number) o.get("cardNum")).intValue();
                    }
                }
            }
        }
        return n;
    }

    /**
     * buyCardStatus as the shop and the detail read it: 1 on sale, 2 the user holds this card in force, 3 not on sale
     * yet, 4 not on sale yet with a reminder set, 5 sold out or its sale over or the user's limit reached.
     */
    private int sxBuyStatus(User u, JsonObject c) {
        long id = c.get("cardId").getAsLong();
        java.time.LocalDateTime start = sxSaleStart(c);
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        if (start.isAfter(now)) {
            return purse(u).sxReminders.contains(id) ? 4 : 3;
        }
        for (Map<String, Object> card : purse(u).sxCards) {
            if (((Number) card.get("cardId")).longValue() == id && java.time.LocalDateTime.parse((String) card.get("expiresTime"),
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).isAfter(now)) {
                return 2;
            }
        }
        if (start.plusDays(c.get("saleDays").getAsLong()).isBefore(now) || sxStock(c) <= 0
                || sxSold(id, u) >= c.get("purchaseLimit").getAsInt()) {
            return 5;
        }
        return 1;
    }

    private int sxStock(JsonObject c) {
        return Math.max(0, c.get("stock").getAsInt() - sxSold(c.get("cardId").getAsLong(), null));
    }

    /** The shop's SuiXiang card rows of the city (ECardInfo). */
    private List<Map<String, Object>> sxShopRows(User u, String city) {
        List<Map<String, Object>> out = new ArrayList<>();
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : list("sxShop")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.getAsJsonArray("cities").contains(new com.google.gson.JsonPrimitive(city))) {
                continue;
            }
            BigDecimal from = null;
            int days = Integer.MAX_VALUE;
            for (JsonElement p : c.getAsJsonArray("prices")) {
                BigDecimal price = p.getAsJsonObject().get("salesPrice").getAsBigDecimal();
                from = from == null || price.compareTo(from) < 0 ? price : from;
                days = Math.min(days, p.getAsJsonObject().get("days").getAsInt());
            }
            out.add(m("cardId", c.get("cardId").getAsLong(), "cardName", c.get("cardName").getAsString(), "cardGroup", 4,
                    "validDaysType", c.get("validDaysType").getAsInt(), "allCityFlag", c.get("allCityFlag").getAsInt(),
                    "allCarModelFlag", c.get("allCarModelFlag").getAsInt(), "salesPrice", from == null ? 0f : from.floatValue(),
                    "days", days, "buyCardStatus", sxBuyStatus(u, c), "startTime", sxSaleStart(c).format(f),
                    "stock", sxStock(c), "backUrl", ""));
        }
        return out;
    }

    /** A price of a card as FreeCardSalesInfoBean. */
    private Map<String, Object> sxPriceInfo(long cardId, JsonObject p) {
        BigDecimal price = p.get("salesPrice").getAsBigDecimal();
        BigDecimal crossed = p.get("underlinePrice").getAsBigDecimal();
        return m("cardId", String.valueOf(cardId), "priceId", p.get("priceId").getAsString(), "rentDayId", p.get("priceId").getAsString(),
                "modelGroup", p.get("modelGroup").getAsString(), "carModelIds", p.has("carModelIds") ? p.get("carModelIds").getAsString() : "",
                "allCarModelFlag", p.has("carModelIds") ? 0 : 1, "days", p.get("days").getAsInt(),
                "salesPrice", State.money(price), "totalUnderlinePrice", State.money(crossed), "carUnderlinePrice", State.money(crossed),
                "savePrice", State.money(crossed.subtract(price)),
                "serviceFeeCfg", Collections.singletonList(m("concessionItemName", "租车费", "freeCardPrice", State.money(price),
                        "originalPrice", State.money(crossed), "crossedPrice", State.money(crossed), "feeType", 0)));
    }

    /** The card as FreeCardBaseInfoBean (what the detail shows before and after buying). */
    private Map<String, Object> sxBaseInfo(User u, JsonObject c) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime start = sxSaleStart(c);
        List<String> rules = new ArrayList<>();
        c.getAsJsonArray("rules").forEach(e -> rules.add(e.getAsString()));
        List<Object> cars = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonElement p : c.getAsJsonArray("prices")) {
            if (p.getAsJsonObject().has("carModelIds")) {
                for (String id : p.getAsJsonObject().get("carModelIds").getAsString().split(",")) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                        JsonObject mdl = st.catalog.model(Long.parseLong(id));
                        cars.add(m("carModelId", Integer.parseInt(id), "carName", Catalog.str(mdl, "goodsModelName"),
                                "androidPicUrl", api.url("/static/model/" + id + ".png"), "carStatus", false));
                    }
                }
            }
        }
        return m("cardId", c.get("cardId").getAsString(), "cardName", c.get("cardName").getAsString(),
                "cityLimitDesc", c.get("cityLimitDesc").getAsString(),
                "activityValidDesc", start.format(f) + " 至 " + start.plusDays(c.get("saleDays").getAsLong()).format(f),
                "cardValidDesc", c.get("cardValidDesc").getAsString(), "sendStatus", 0,
                "purchaseLimitNum", c.get("purchaseLimit").getAsInt(), "buyCardStatus", sxBuyStatus(u, c), "issueType", 0,
                "backUrl", "", "rules", rules, "unavailableDate", Collections.emptyList(), "carList", cars,
                "startTime", start.format(f), "holidayAvailable", 1, "validDaysType", c.get("validDaysType").getAsInt(),
                "allCityFlag", c.get("allCityFlag").getAsInt(), "landingPageFlag", 0,
                "saleRemind", purse(u).sxReminders.contains(c.get("cardId").getAsLong()) ? 1 : 0, "stock", sxStock(c),
                "saleNum", c.get("saleNum").getAsInt() + sxSold(c.get("cardId").getAsLong(), null), "cardNum", 1);
    }

    /** user/getSuiXiangCardSalesInfo: the card, its prices and the terms and model groups to pick from. */
    private Object sxSalesInfo(User u, long cardId) {
        JsonObject c = sxCardData(cardId);
        List<Object> prices = new ArrayList<>();
        List<String> days = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("prices")) {
            JsonObject p = e.getAsJsonObject();
            prices.add(sxPriceInfo(cardId, p));
            if (!days.contains(p.get("days").getAsString())) {
                days.add(p.get("days").getAsString());
            }
            if (!groups.contains(p.get("modelGroup").getAsString())) {
                groups.add(p.get("modelGroup").getAsString());
            }
        }
        return m("cardBaseInfo", sxBaseInfo(u, c), "cardInfoList", prices, "daysList", days, "modelGroupList", groups);
    }

    /** user/setSuiXiangCardSaleRemind: only before the sale starts. */
    private Object sxRemind(User u, long cardId) {
        JsonObject c = sxCardData(cardId);
        if (!sxSaleStart(c).isAfter(java.time.LocalDateTime.now())) {
            throw new Fail(-1, "该卡已开售");
        }
        synchronized (st) {
            if (!purse(u).sxReminders.contains(cardId)) {
                purse(u).sxReminders.add(cardId);
            }
        }
        StubServer.log("SuiXiang card sale reminder " + cardId + " set for " + u.phone);
        return null;
    }

    /** user/createSuiXiangCardPayOrder: an order of cardNum cards at the price, awaiting payment. */
    private Object sxCreateOrder(User u, long priceId, int cardNum) {
        JsonObject p = sxPrice(priceId);
        long cardId = p.get("cardId").getAsLong();
        JsonObject c = sxCardData(cardId);
        synchronized (st) {
            int status = sxBuyStatus(u, c);
            if (status != 1) {
                throw new Fail(-1, status == 2 ? "已有生效中的随享卡，限制购买" : status >= 3 && status <= 4 ? "该卡尚未开售" : "该卡已售罄或已达购买上限");
            }
            if (cardNum > sxStock(c) || sxSold(cardId, u) + cardNum > c.get("purchaseLimit").getAsInt()) {
                throw new Fail(-1, "购买数量超出库存或限购数量");
            }
            String no = next("SX");
            long purchaseId = Long.parseLong(no.replaceAll("\\D", "")) % 1000000000L;
            BigDecimal amount = p.get("salesPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(cardNum));
            purse(u).sxOrders.add(m("purchaseId", purchaseId, "payOrderNO", no, "cardId", cardId, "priceId", priceId, "cardNum", cardNum,
                    "amount", amount, "time", State.now(), "paid", false));
            StubServer.log("SuiXiang card order " + no + " (" + c.get("cardName").getAsString() + " x" + cardNum + ", "
                    + State.money(amount) + ") for " + u.phone + ", awaiting payment");
            return m("payOrderNO", no, "purchaseId", String.valueOf(purchaseId));
        }
    }

    private Map<String, Object> sxOrder(User u, String key, String value) {
        for (Map<String, Object> o : purse(u).sxOrders) {
            if (value.equals(String.valueOf(o.get(key)))) {
                return o;
            }
        }
        throw new Fail(-1, "订单不存在");
    }

    /** user/paySuiXiangCardOrder: E-coin (channel 3) pays it and gives the cards; another channel leaves it unpaid. */
    private Object sxPay(User u, String payOrderNo, String channel) {
        synchronized (st) {
            Map<String, Object> o = sxOrder(u, "payOrderNO", payOrderNo);
            int status = sxOrderStatus(o);
            if (status != 0) {
                throw new Fail(-1, status == 1 ? "订单已支付" : "订单已取消");
            }
            BigDecimal amount = (BigDecimal) o.get("amount");
            if (!"3".equals(channel)) {
                StubServer.log("SuiXiang card order " + payOrderNo + " via channel " + channel + ": third-party payment, left unpaid");
                return m("payOrderNo", payOrderNo, "payInfo", "", "merId", "");
            }
            if (u.eBalance.compareTo(amount) < 0) {
                throw new Fail(-1, "E币余额不足，请选择其他支付方式");
            }
            u.eBalance = u.eBalance.subtract(amount);
            o.put("paid", true);
            JsonObject p = sxPrice(((Number) o.get("priceId")).longValue());
            JsonObject c = sxCardData(((Number) o.get("cardId")).longValue());
            java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            int days = p.get("days").getAsInt() * ((Number) o.get("cardNum")).intValue();
            long useId = Long.parseLong(st.nextId("").substring(8)) + 700000L;
            purse(u).sxCards.add(m("cardUseId", useId, "cardId", c.get("cardId").getAsLong(), "cardName", c.get("cardName").getAsString(),
                    "days", days, "limitCondition", c.get("cityLimitDesc").getAsString(), "startTime", now.format(f),
                    "expiresTime", now.plusMonths(c.get("validDaysType").getAsInt()).format(f), "priceId", p.get("priceId").getAsLong()));
            o.put("cardUseId", useId);
            StubServer.log("SuiXiang card order " + payOrderNo + " paid with " + State.money(amount) + " E-coin; card " + useId + " given to " + u.phone);
            return m("payOrderNo", payOrderNo, "payInfo", "", "merId", "");
        }
    }

    /**
     * user/getSuiXiangCardOrderInfoByPurchaseId: an order (purchaseId; payFlag 2 while it awaits payment, with the
     * minutes and seconds left as mmss) or a card the user holds (useCardId; payFlag 1, cardUseStatus 1 in force, 2 run out).
     */
    private Object sxOrderInfo(User u, String purchaseId, String useCardId) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        if (!useCardId.isEmpty()) {
            for (Map<String, Object> card : purse(u).sxCards) {
                if (useCardId.equals(String.valueOf(card.get("cardUseId")))) {
                    java.time.LocalDateTime start = java.time.LocalDateTime.parse((String) card.get("startTime"), f);
                    java.time.LocalDateTime end = java.time.LocalDateTime.parse((String) card.get("expiresTime"), f);
                    int total = ((Number) card.get("days")).intValue();
                    boolean inForce = end.isAfter(now);
                    Map<String, Object> base = new LinkedHashMap<>();
                    base.put("cardId", String.valueOf(card.get("cardId")));
                    base.put("cardName", card.get("cardName"));
                    base.put("cityLimitDesc", card.get("limitCondition"));
                    base.put("cardValidDesc", start.format(f) + " 至 " + end.format(f));
                    base.put("payFlag", 1);
                    base.put("cardUseStatus", inForce ? 1 : 2);
                    base.put("cardDateDesc", "有效期至 " + end.format(f));
                    base.put("totalDays", String.valueOf(total));
                    base.put("usedDays", String.valueOf(cards == null ? 0 : cards.used(card.get("cardUseId"))));
                    base.put("availableDays", cards == null ? (inForce ? total : 0) : cards.left(card));
                    base.put("rules", Collections.emptyList());
                    base.put("carList", Collections.emptyList());
                    Map<String, Object> sale = card.containsKey("priceId")
                            ? sxPriceInfo(((Number) card.get("cardId")).longValue(), sxPrice(((Number) card.get("priceId")).longValue()))
                            : m("cardId", String.valueOf(card.get("cardId")), "priceId", "", "modelGroup", "全部车型", "allCarModelFlag", 1,
                                    "days", total, "salesPrice", "0", "savePrice", "0", "totalUnderlinePrice", "0", "carUnderlinePrice", "0");
                    return m("cardBaseInfo", base, "cardSaleInfo", sale);
                }
            }
            throw new Fail(-1, "卡不存在");
        }
        Map<String, Object> o = sxOrder(u, "purchaseId", purchaseId);
        JsonObject c = sxCardData(((Number) o.get("cardId")).longValue());
        Map<String, Object> base = sxBaseInfo(u, c);
        long left = Math.max(0, java.time.Duration.between(now, sxDeadline(o)).getSeconds());
        base.put("payFlag", sxOrderStatus(o) == 0 ? 2 : 0);
        base.put("remainPayTime", String.format("%02d%02d", left / 60, left % 60));
        base.put("payOrderNO", o.get("payOrderNO"));
        base.put("cardNum", o.get("cardNum"));
        return m("cardBaseInfo", base, "cardSaleInfo", sxPriceInfo(c.get("cardId").getAsLong(), sxPrice(((Number) o.get("priceId")).longValue())));
    }

    /** A SuiXiang card order as CardPurchaseRecord (cardType 2: its 去支付 opens the card's detail). */
    private Map<String, Object> sxRecord(Map<String, Object> o) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        JsonObject c = sxCardData(((Number) o.get("cardId")).longValue());
        int status = sxOrderStatus(o);
        java.time.LocalDateTime at = java.time.LocalDateTime.parse((String) o.get("time"), State.TS);
        return m("purchaseId", o.get("purchaseId"), "discount", 0, "activityName", c.get("cardName").getAsString(),
                "activityId", c.get("cardId").getAsLong(), "quantity", o.get("cardNum"), "cardType", 2, "paymentStatus", status,
                "planCancelTime", sxDeadline(o).format(f), "cancelTime", status == -1 ? sxDeadline(o).format(f) : "",
                "payTime", status == 1 ? at.format(f) : null, "realAmount", ((BigDecimal) o.get("amount")).floatValue(),
                "orderSeq", o.get("payOrderNO"), "issueType", 0, "mergePayOrigin", 0);
    }

    /** Charges not invoiced yet of the asked types (1 paid outlet bills; 2 paid E-coin recharges), newest first. */
    private List<Map<String, Object>> waitingCharges(Req r) {
        User u = r.need();
        List<Integer> types = new ArrayList<>();
        JsonElement t = r.get("types");
        if (t != null && t.isJsonArray()) {
            for (JsonElement e : t.getAsJsonArray()) {
                types.add(e.getAsInt());
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (types.contains(1) && api.outlet != null) {
            out.addAll(api.outlet.paidBills(u));
        }
        if (types.contains(2)) {
            for (Map<String, Object> rc : purse(u).recharges) {
                if (Boolean.TRUE.equals(rc.get("paid"))) {
                    out.add(m("outTradeSeq", rc.get("tradeSeq"), "pickShopName", "", "returnShopName", "", "amount",
                            rc.get("amount"), "payType", 2, "gmtPayment", rc.get("time")));
                }
            }
        }
        List<String> invoiced = invoicedCharges(u);
        out.removeIf(c -> invoiced.contains(String.valueOf(c.get("outTradeSeq"))));
        return out;
    }

    private List<String> invoicedCharges(User u) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> inv : purse(u).invoices) {
            for (String seq : String.valueOf(inv.get("outTradeSeq")).split("#")) {
                if (!seq.isEmpty()) {
                    out.add(seq);
                }
            }
        }
        return out;
    }

    private Map<String, Object> invoiceOf(User u, String invoiceSeq) {
        for (Map<String, Object> inv : purse(u).invoices) {
            if (inv.get("invoiceSeq").equals(invoiceSeq)) {
                return inv;
            }
        }
        throw new Fail(-1, "发票不存在");
    }

    /**
     * An invoice request for the charges named in outTradeSeq ("A#B#"): each must be a charge not yet
     * invoiced; it is kept as being made (invoiceStatus 0).
     */
    private Object invoice(Req r) {
        User u = r.need();
        String title = r.s("invoiceTitle", "");
        if (title.isEmpty()) {
            throw new Fail(-1, "请输入发票抬头");
        }
        String seqs = r.s("outTradeSeq", "");
        synchronized (st) {
            List<String> invoiced = invoicedCharges(u);
            for (String seq : seqs.split("#")) {
                if (!seq.isEmpty() && invoiced.contains(seq)) {
                    throw new Fail(-1, "订单" + seq + "已开具发票");
                }
            }
            Map<String, Object> inv = m("invoiceSeq", next("IV"), "invoiceTitle", title, "titleType", r.s("titleType", ""),
                    "buyerTax", r.s("buyerTax", ""), "invoiceAmount", r.s("invoiceAmount", "0"),
                    "invoiceContent", r.s("invoiceContent", ""), "email", r.s("email", ""), "mobilePhone", r.s("mobilePhone", ""),
                    "outTradeSeq", seqs, "type", r.s("type", ""), "createTime", State.now(),
                    "updatedTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    "invoiceStatus", 0, "invoiceTypeDesc", "电子发票", "pdfUrl", "", "taxItem", r.s("taxItem", ""),
                    "isLinkOrders", seqs.isEmpty() ? 0 : 1);
            purse(u).invoices.add(inv);
            StubServer.log("invoice request " + inv.get("invoiceSeq") + " stored for " + u.phone + ": " + title + " "
                    + inv.get("invoiceAmount") + " for " + seqs);
            return null;
        }
    }

    private List<Map<String, Object>> invoices(User u) {
        return new ArrayList<>(purse(u).invoices);
    }
}
