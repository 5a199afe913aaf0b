package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Api.m;

/**
 * Outlet (网点) orders: the legacy hourly/daily rental orders of a user. Each user
 * starts with the orders of the "outlet" part of the data file (times counted from the moment he is
 * first seen here); their states then move with his calls: list (api/v2/getOrderList), detail
 * (api/queryOrderDetailInfo), cancel before pick-up (api/cancelOrderVehicle), return
 * (api/returnVehicle) and return photos (api/submitReturnVehiclePicture); the bill of a returned
 * order: the orders going on (api/v2/queryCurrentOrderInfo), its fee (api/queryDailyOrderRealFeeDetail), the
 * pay page's figures, paying it (api/payOrder, chargeType 4) and its payments (api/payedHistory).
 * Order states as the app reads them: 0 cancelled, 1 reserving, 2 awaiting pick-up, 3 in use,
 * 4 returning, 5 returned (bill unpaid), 6 completed.
 */
final class Outlet {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One outlet order: its fields as MyOrderInfo names them, plus the return photos it got. */
    static final class Order {
        final Map<String, Object> f = new LinkedHashMap<>();
        final List<String> returnPictures = new ArrayList<>();
        /** Payments of its bill (PayOrderRecordBean: payTime, amount, tradePlat, returnStatus). */
        final List<Map<String, Object>> payments = new ArrayList<>();
        /** A renewal asked for and not yet prepaid, or a reservation's prepayment: its bill id, the return time, the prepayment. */
        Long renewBillId;
        LocalDateTime renewUntil;
        BigDecimal renewAmount;
        /** The refund of its prepayment left over once completed: payItemId, payType, amount, returnStatus, account. */
        Map<String, Object> refund;

        String seq() {
            return (String) f.get("orderSeq");
        }

        int status() {
            return ((Number) f.get("orderStatus")).intValue();
        }
    }

    private final State st;
    private final JsonArray templates;
    /** The data file's outlet part: the reservation staff book and the Huabei instalment rates. */
    private JsonObject data = new JsonObject();
    private final Map<User, List<Order>> orders = Collections.synchronizedMap(new WeakHashMap<>());
    private long seq = 1;
    /** The coupons each user holds (set by Api once both parts stand). */
    Wallet wallet;

    Outlet(State st) {
        this.st = st;
        JsonArray t;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(st.catalog.source)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject o = root.has("outlet") ? root.getAsJsonObject("outlet") : new JsonObject();
            t = o.has("orders") ? o.getAsJsonArray("orders") : new JsonArray();
            data = o;
        } catch (IOException e) {
            t = new JsonArray();
        }
        this.templates = t;
    }

    void register(Api api) {
        api.on(r -> list(r), "api/v2/getOrderList");
        api.on(r -> detail(order(r.need(), r.req("orderSeq")), api), "api/queryOrderDetailInfo");
        api.on(r -> {
            Order o = order(r.need(), r.req("orderSeq"));
            if (o.status() != 1 && o.status() != 2) {
                throw new Fail(-1, "订单当前状态不可取消");
            }
            o.f.put("orderStatus", 0);
            o.f.put("updatedTime", LocalDateTime.now().format(SHOWN));
            StubServer.log("outlet order " + o.seq() + " cancelled");
            return null;
        }, "api/cancelOrderVehicle");
        // after a bill is paid (DailyOrderPayFragment, OrderCardPayFragment) the app records when the user's order ended
        api.on(r -> {
            Order o = order(r.need(), r.req("contractId"));
            o.f.put("orderEndTime", r.req("orderEndTime"));
            StubServer.log("outlet order " + o.seq() + " ended at " + o.f.get("orderEndTime"));
            return null;
        }, "deposit/updateOrderEndTime");
        api.on(r -> {
            Order o = order(r.need(), r.req("orderSeq"));
            if (o.status() != 3 && o.status() != 4) {
                throw new Fail(-1, "订单当前状态不可还车");
            }
            // the rent: each hour begun since pick-up at the order's hourly price (an order without one keeps its
            // amount); what the prepayment covers is settled, so an order owing nothing more is completed (6), any
            // other waits for its bill to be paid (5)
            LocalDateTime back = LocalDateTime.now();
            o.f.put("returnDateTime", back.format(State.TS));
            o.f.put("orderStatus", 4);
            if (o.f.containsKey("hourPrice")) {
                long hours = Math.max(1, (minutes(o) + 59) / 60);
                o.f.put("realAmount", amount(o.f.get("hourPrice")).multiply(BigDecimal.valueOf(hours)));
            }
            boolean owes = due(o).signum() > 0;
            o.renewBillId = null;
            o.renewUntil = null;
            o.renewAmount = null;
            o.f.remove("billPrice");
            o.f.put("orderStatus", owes ? 5 : 6);
            o.f.put("unPayBill", owes ? 1 : 0);
            if (!owes) {
                o.f.put("paidTime", back.format(State.TS));
                o.payments.add(m("payTime", back.format(State.TS), "amount", amount(o.f.get("realAmount")).floatValue(),
                        "tradePlat", "预付款", "returnStatus", 0));
            }
            StubServer.log("outlet order " + o.seq() + " returned: rent " + State.money(amount(o.f.get("realAmount")))
                    + (owes ? ", bill " + State.money(due(o)) + " to pay" : ", covered by the prepayment: completed"));
            return m("status", 0, "message", "还车成功");
        }, "api/returnVehicle");
        api.on(r -> {
            Order o = order(r.need(), r.req("orderSeq"));
            List<String> pictures = pictures(r);
            if (pictures.isEmpty()) {
                throw new Fail(-1, "请上传还车照片");
            }
            o.returnPictures.addAll(pictures);
            StubServer.log("outlet order " + o.seq() + ": " + pictures.size() + " return picture(s)");
            return null;
        }, "api/submitReturnVehiclePicture");
        // the return report's place (ReturnVehicleLocationBean): the return outlet's kind, its parking floors and the
        // parking fee it refunds at most (the order's returnLocation, data.json; none: a staffed outlet, one floor)
        api.on(r -> {
            Order o = order(r.need(), r.req("orderSeq"));
            Object at = o.f.get("returnLocation");
            JsonObject l = at instanceof JsonObject ? (JsonObject) at : new JsonObject();
            List<String> floors = new ArrayList<>();
            if (l.has("parkFloor")) {
                for (JsonElement f : l.getAsJsonArray("parkFloor")) {
                    floors.add(f.getAsString());
                }
            }
            return m("shopKind", l.has("shopKind") ? l.get("shopKind").getAsInt() : 1, "parkFloor", floors,
                    "returnVehAmount", l.has("returnVehAmount") ? l.get("returnVehAmount").getAsFloat() : 0,
                    "parkLocation", l.has("parkLocation") ? l.get("parkLocation").getAsInt() : 1, "infoExit", 0);
        }, "api/returnVehicleLocation");
        // ---- the bill of a returned order and the home order card
        api.on(r -> current(r.need()), "api/v2/queryCurrentOrderInfo");
        api.on(r -> payDetail(r.need(), r), "api/queryOrderPaymentDetailsInfo");
        api.on(r -> {
            Order o = unpaid(r.need(), r.req("orderSeq"));
            return m("billId", billId(o));
        }, "api/chooseChargeModeForPayOrder");
        api.on(r -> {
            // no member card is owned by anyone; the cards on sale to him may be bought together with the bill
            return m("myCardList", Collections.emptyList(), "canSaleActivityCardList", cardsFor(r));
        }, "api/getAvailableCardByOrder");
        api.on(r -> r.i("chargeType", 0) == 10 ? payRenewal(r) : pay(r), "api/payOrder");
        // ---- renewing an order in use and its prepayment
        api.on(r -> advance(r), "api/getOrderAdvanceAmount");
        api.on(r -> realFee(order(r.need(), r.req("orderSeq"))), "api/queryDailyOrderRealFeeDetail");
        api.on(r -> m("hasRefundAmount", 0, "payedHistoryList", payments(order(r.need(), r.req("orderSeq")))),
                "api/payedHistory");
        // ---- the order record, the cards on sale for a bill, the refund account of a prepayment
        api.on(r -> history(order(r.need(), r.req("orderSeq"))), "api/queryOrderHistory");
        cardsOnSale = api.handler("api/getEffectiveActivityCardList");
        api.on(r -> cardsFor(r), "api/getEffectiveActivityCardByOrder");
        api.on(r -> {
            Map<String, Object> a = refundAccounts.get(r.need());
            return a != null ? a : m("name", "", "bankName", "", "account", "");
        }, "api/queryPrepayRefundAccount");
        api.on(r -> {
            User u = r.need();
            String name = r.s("name", "").trim();
            String bank = r.s("bankName", "").trim();
            String account = r.s("account", "").replace(" ", "");
            if (name.isEmpty() || bank.isEmpty()) {
                throw new Fail(-1, "请填写开户人姓名和开户银行");
            }
            if (!account.matches("\\d{12,19}")) {
                throw new Fail(-1, "请填写正确的银行卡号");
            }
            refundToAccount(u, r.s("payItemId", ""), bank, account);
            refundAccounts.put(u, m("name", name, "bankName", bank, "account", account));
            StubServer.log("prepayment refund account of " + u.phone + " for " + r.s("outTradeSeq", r.s("payItemId", ""))
                    + ": " + bank + " " + account);
            return null;
        }, "api/submitPrepayRefundAccount");
        // ---- the Huabei instalments of a prepayment, from the amount the page sends
        api.on(r -> instalments(amount(r.req("payAmount"))), "api/getHuabeiStagingFee");
    }

    /**
     * api/getHuabeiStagingFee (HuaBeiInfo): for each instalment count of the data file's huabeiRates, the handling
     * fee (the amount at its rate) and the periods (StagingFeeDetail), principal and fee in equal parts, the last
     * taking what the rounding left.
     */
    private List<Map<String, Object>> instalments(BigDecimal pay) {
        if (pay.signum() <= 0) {
            throw new Fail(-1, "分期金额须大于0");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : data.has("huabeiRates") ? data.getAsJsonArray("huabeiRates") : new JsonArray()) {
            int n = e.getAsJsonObject().get("stagingNum").getAsInt();
            BigDecimal fee = pay.multiply(e.getAsJsonObject().get("rate").getAsBigDecimal()).setScale(2, java.math.RoundingMode.HALF_UP);
            BigDecimal part = pay.divide(BigDecimal.valueOf(n), 2, java.math.RoundingMode.DOWN);
            BigDecimal feePart = fee.divide(BigDecimal.valueOf(n), 2, java.math.RoundingMode.DOWN);
            List<Map<String, Object>> periods = new ArrayList<>();
            for (int k = 1; k <= n; k++) {
                BigDecimal p = k < n ? part : pay.subtract(part.multiply(BigDecimal.valueOf(n - 1)));
                BigDecimal f = k < n ? feePart : fee.subtract(feePart.multiply(BigDecimal.valueOf(n - 1)));
                periods.add(m("num", k, "principalPerPeriod", p, "handlingFeePerPeriod", f, "totalFeePerPeriod", p.add(f)));
            }
            out.add(m("stagingNum", n, "payAmount", pay, "handlingFeeTotal", fee, "stagingFeeDetailList", periods));
        }
        return out;
    }

    /**
     * Staff book a reserved daily rental (预约用车-日租) for the user from the data file's reservation: reserving
     * until its prepayment, the days booked at its dayPrice, is paid (api/getOrderAdvanceAmount, api/payOrder 10).
     */
    synchronized Map<String, Object> reserve(User u) {
        JsonObject t = data.getAsJsonObject("reservation");
        if (t == null) {
            throw new Fail(-1, "没有可预约的日租订单");
        }
        Order o = new Order();
        for (Map.Entry<String, JsonElement> kv : t.entrySet()) {
            JsonElement v = kv.getValue();
            if (!kv.getKey().endsWith("InHours")) {
                o.f.put(kv.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? v.getAsBigDecimal() : v.getAsString());
            }
        }
        LocalDateTime now = LocalDateTime.now().withNano(0); // whole seconds, as the times are kept
        LocalDateTime pickup = now.plusHours(t.get("pickupInHours").getAsLong());
        LocalDateTime back = now.plusHours(t.get("returnInHours").getAsLong());
        o.f.put("orderSeq", next());
        times(o, now, pickup, back);
        long days = (java.time.Duration.between(pickup, back).toMinutes() + 1439) / 1440;
        o.renewUntil = back;
        o.renewAmount = amount(o.f.get("dayPrice")).multiply(BigDecimal.valueOf(days));
        o.renewBillId = Math.abs((long) (o.seq() + back).hashCode()) + 1;
        o.f.put("billPrice", m("amount", o.renewAmount.floatValue()));
        ordersOf(u).add(o);
        StubServer.log("outlet order " + o.seq() + " reserved: " + days + " day(s), prepayment " + State.money(o.renewAmount) + " due");
        return m("orderSeq", o.seq(), "prepayment", o.renewAmount.floatValue());
    }

    /** The bank account a user named for refunds of his prepayments (AdvanceBackInfo: name, bankName, account). */
    private final Map<User, Map<String, Object>> refundAccounts = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * api/queryOrderHistory (OrderHistoryInfo): the order's steps, each with its time once reached (desc, time;
     * paymentStatus the step's kind as the record page reads it: 21 booked and awaiting pick-up, 3 picked up, 8
     * returned, 9 paid, 24 cancelled; vehicleNo on the steps with the car). Steps not reached yet have no time. Newest
     * first: the record page turns the list round and reads the booking's time off its first row.
     */
    private List<Map<String, Object>> history(Order o) {
        List<Map<String, Object>> out = new ArrayList<>();
        String plate = String.valueOf(o.f.get("vehicleNo"));
        int s = o.status();
        out.add(m("desc", "下单成功", "time", o.f.get("createdTime"), "paymentStatus", 21,
                "statusDesc", s == 1 || s == 2 ? "等待取车" : "", "vehicleNo", "", "orderTag", 0));
        if (s == 0) {
            out.add(m("desc", "订单已取消", "time", o.f.get("updatedTime"), "paymentStatus", 24, "statusDesc", "订单已关闭",
                    "vehicleNo", "", "orderTag", 0));
            Collections.reverse(out);
            return out;
        }
        out.add(m("desc", "取车", "time", s >= 3 ? shown(o.f.get("pickupDateTime")) : "", "paymentStatus", 3,
                "statusDesc", "", "vehicleNo", s >= 3 ? plate : "", "orderTag", 0));
        out.add(m("desc", "还车", "time", s >= 5 ? shown(o.f.get("returnDateTime")) : "", "paymentStatus", 8,
                "statusDesc", "", "vehicleNo", s >= 5 ? plate : "", "orderTag", 0));
        out.add(m("desc", "支付完成", "time", s == 6 ? shown(o.f.get("paidTime")) : "", "paymentStatus", 9,
                "statusDesc", "", "vehicleNo", s == 6 ? plate : "", "orderTag", 0));
        Collections.reverse(out);
        return out;
    }

    /** A time kept as yyyyMMddHHmmss (or already shown) as the pages show it. */
    private static String shown(Object t) {
        LocalDateTime at = t == null ? null : State.parse(String.valueOf(t));
        return at == null ? (t == null ? "" : String.valueOf(t)) : at.format(SHOWN);
    }

    /**
     * api/getEffectiveActivityCardByOrder (ECardInfo): the member cards on sale in the city of the order's pick-up
     * outlet that the user may buy now (on sale, stock left, his limit not reached; the card shop's rows,
     * Wallet.java), each with what it takes off this bill (deductionAmount: the bill less its discount, 80 = 8折).
     */
    private List<Map<String, Object>> cardsFor(Req r) {
        User u = r.need();
        Order o = unpaid(u, r.req("orderSeq"));
        String city = "上海市";
        for (JsonObject s : st.catalog.stores) {
            if (Catalog.str(s, "storeName").equals(o.f.get("pickupShopName"))) {
                JsonObject c = st.catalog.city(s.get("cityId").getAsLong());
                city = c == null ? city : Catalog.str(c, "cityName");
            }
        }
        r.body.addProperty("city", city);
        Object shop = cardsOnSale == null ? null : cardsOnSale.handle(r);
        List<Map<String, Object>> out = new ArrayList<>();
        Object rows = shop instanceof Map ? ((Map<?, ?>) shop).get("discountCardInfo") : null;
        BigDecimal bill = due(o);
        if (rows instanceof List) {
            for (Object row : (List<?>) rows) {
                @SuppressWarnings("unchecked")
                Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) row);
                if (((Number) c.get("activityStatus")).intValue() != 2 || ((Number) c.get("purchaseLimitFlag")).intValue() != 0) {
                    continue;
                }
                c.put("deductionAmount", cardOff(c, bill).floatValue());
                out.add(c);
            }
        }
        return out;
    }

    private Api.Handler cardsOnSale;

    /** What a card on sale takes off an amount: the amount less its discount (80 = 8折). */
    private static BigDecimal cardOff(Map<String, Object> c, BigDecimal bill) {
        BigDecimal rate = BigDecimal.valueOf(((Number) c.get("discount")).intValue()).movePointLeft(2);
        return bill.subtract(bill.multiply(rate)).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** The card of activityId among those on sale for the bill (none asked: null); one not on sale to him is refused. */
    private static Map<String, Object> chosenCard(List<Map<String, Object>> cards, long activityId) {
        for (Map<String, Object> c : cards) {
            if (((Number) c.get("activityId")).longValue() == activityId) {
                return c;
            }
        }
        if (activityId > 0) {
            throw new Fail(-1, "该卡暂不可购买");
        }
        return null;
    }

    // ------------------------------------------------------------------ renewal

    /**
     * api/getOrderAdvanceAmount (AdvanceInfo): the prepayment for renewing an order in use to planReturnCarTime,
     * the hours past its planned return at the order's hourly price (hourPrice). The first ask opens a renewal
     * bill; asking with that billId (or for the same time) reads it again; another time replaces it. E-coin is
     * set against it when isUseECoin is 1 (up to the balance).
     */
    private Map<String, Object> advance(Req r) {
        User u = r.need();
        synchronized (st) {
            Order o = order(u, r.req("orderSeq"));
            if (o.status() != 3 && !(o.status() == 1 && o.renewBillId != null)) { // 1: a reservation's prepayment
                throw new Fail(-1, "订单当前状态不可续租");
            }
            LocalDateTime asked = State.parse(r.s("planReturnCarTime", ""));
            boolean same = o.renewBillId != null && (r.l("billId", -1) == o.renewBillId
                    || asked != null && asked.equals(o.renewUntil));
            if (!same) {
                LocalDateTime planned = State.parse((String) o.f.get("playReturnDateTime"));
                if (asked == null || planned == null || !asked.isAfter(planned)) {
                    throw new Fail(-1, "续租时间须晚于当前预计还车时间");
                }
                openBill(o, asked);
                StubServer.log("outlet order " + o.seq() + ": renewal to " + asked.format(State.TS) + " asked, prepayment "
                        + State.money(o.renewAmount));
            }
            BigDecimal coin = r.i("isUseECoin", 0) == 1 ? o.renewAmount.min(u.eBalance.max(BigDecimal.ZERO)) : BigDecimal.ZERO;
            LocalDateTime from = State.parse((String) o.f.get("pickupDateTime"));
            long useMs = from == null ? 0 : java.time.Duration.between(from, o.renewUntil).toMillis();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("billId", o.renewBillId);
            d.put("orderStatus", o.status());
            d.put("useCarTime", useMs);
            d.put("useCarTimeDay", (useMs + 86_399_999L) / 86_400_000L);
            d.put("returnCarTime", o.renewUntil.format(State.TS));
            d.put("advanceAmount", o.renewAmount.floatValue());
            d.put("eAmount", u.eBalance.floatValue());
            d.put("coinDeductibleAmount", coin.floatValue());
            d.put("realPayment", o.renewAmount.subtract(coin).floatValue());
            d.put("countDownTime", 0);
            d.put("payAdvance", 1);
            d.put("amountLimit", false);
            return d;
        }
    }

    /**
     * The renewal bill of an order in use prepaid until {@code until}: the rent to that time (each hour begun since
     * pick-up at the order's hourPrice) less the prepayment it holds.
     */
    private static void openBill(Order o, LocalDateTime until) {
        LocalDateTime from = State.parse((String) o.f.get("pickupDateTime"));
        long hours = from == null ? 0 : (java.time.Duration.between(from, until).toMinutes() + 59) / 60;
        BigDecimal rent = amount(o.f.getOrDefault("hourPrice", "10")).multiply(BigDecimal.valueOf(hours));
        o.renewUntil = until;
        o.renewAmount = rent.subtract(amount(o.f.get("prePayAmount"))).max(BigDecimal.ZERO);
        o.renewBillId = Math.abs((long) (o.seq() + until).hashCode()) + 1;
        o.f.put("billPrice", m("amount", o.renewAmount.floatValue()));
    }

    /**
     * An order in use whose prepayment does not cover the rent to its planned return owes the rest as its renewal
     * prepayment (续租预付款): the bill is opened the first time the order is read so.
     */
    private static void billDue(Order o) {
        LocalDateTime planned = State.parse((String) o.f.get("playReturnDateTime"));
        if (o.status() != 3 || o.renewBillId != null || planned == null || !o.f.containsKey("hourPrice")) {
            return;
        }
        openBill(o, planned);
        if (o.renewAmount.signum() == 0) {
            o.renewBillId = null;
            o.renewUntil = null;
            o.renewAmount = null;
            o.f.remove("billPrice");
        } else {
            StubServer.log("outlet order " + o.seq() + ": prepayment short of the planned return by " + State.money(o.renewAmount));
        }
    }

    /**
     * api/payOrder chargeType 10, the renewal's prepayment: E-coin alone (nothing left for a channel) pays it, the
     * planned return moves to the renewal's time and the prepayment joins the order's; a channel gets a trade number
     * and the bill stays unpaid, like every app payment here.
     */
    private Object payRenewal(Req r) {
        User u = r.need();
        synchronized (st) {
            Order o = order(u, r.req("orderSeq"));
            if (o.renewBillId == null || r.l("billPaymentId", -1) != o.renewBillId) {
                throw new Fail(-1, "没有待支付的续租预付款");
            }
            BigDecimal cash = amount(r.s("amount", "0"));
            BigDecimal coin = amount(r.s("eamount", "0"));
            int payType = r.i("payType", 3);
            if (coin.signum() < 0 || cash.signum() < 0 || cash.add(coin).compareTo(o.renewAmount) != 0) {
                throw new Fail(-1, "支付金额与预付款不符");
            }
            if (coin.compareTo(u.eBalance) > 0) {
                throw new Fail(-1, "E币余额不足，请选择其他支付方式");
            }
            int staging = r.i("stagingNum", 0);
            if (staging != 0 && instalments(cash.max(BigDecimal.ONE)).stream().noneMatch(x -> x.get("stagingNum").equals(staging))) {
                throw new Fail(-1, "不支持的花呗分期数");
            }
            String trade = next().replace('W', 'T');
            if (cash.signum() > 0) {
                StubServer.log("outlet renewal " + o.seq() + ": " + State.money(cash) + " via channel " + payType
                        + (staging > 0 ? " in " + staging + " Huabei instalments" : "") + ", third-party payment, left unpaid");
                return m("status", 0, "message", "", "additionalInfo", "", "payType", payType, "tradeSeq", trade,
                        "payableAmount", State.money(cash), "debitAmount", "0");
            }
            u.eBalance = u.eBalance.subtract(coin);
            o.f.put("playReturnDateTime", o.renewUntil.format(State.TS));
            o.f.put("prePayAmount", amount(o.f.get("prePayAmount")).add(o.renewAmount));
            o.f.put("orderStatus", o.status() == 1 ? 2 : o.status()); // a reservation prepaid awaits pick-up
            o.f.remove("billPrice");
            StubServer.log("outlet order " + o.seq() + (o.status() == 2 ? " prepaid until " : " renewed to ") + o.renewUntil.format(State.TS) + ": "
                    + State.money(coin) + " E-coin");
            o.renewBillId = null;
            o.renewUntil = null;
            o.renewAmount = null;
            return m("status", 0, "message", "支付成功", "payType", payType, "tradeSeq", trade, "payableAmount", "0",
                    "debitAmount", State.money(coin));
        }
    }

    // ------------------------------------------------------------------ bills

    /** What is owed for the order: its bill less the prepayment it holds. */
    static BigDecimal due(Order o) {
        BigDecimal bill = amount(o.f.get("realAmount"));
        BigDecimal pre = amount(o.f.get("prePayAmount"));
        return bill.subtract(pre.min(bill));
    }

    private static BigDecimal amount(Object v) {
        if (v == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(String.valueOf(v));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A bill has one id for as long as it stands unpaid. */
    private static long billId(Order o) {
        Object id = o.f.get("billId");
        if (id == null) {
            id = Math.abs((long) o.seq().hashCode()) + 1;
            o.f.put("billId", id);
        }
        return ((Number) id).longValue();
    }

    private Order unpaid(User u, String orderSeq) {
        Order o = order(u, orderSeq);
        if (o.status() != 5) {
            throw new Fail(-1, o.status() == 6 ? "订单已支付" : "订单当前没有待支付账单");
        }
        return o;
    }

    /** Minutes from pick-up to return (to now while the car is out). */
    private static long minutes(Order o) {
        LocalDateTime from = State.parse((String) o.f.get("pickupDateTime"));
        LocalDateTime to = o.status() >= 4 ? State.parse((String) o.f.get("returnDateTime")) : LocalDateTime.now();
        if (from == null || to == null || to.isBefore(from)) {
            return 0;
        }
        return java.time.Duration.between(from, to).toMinutes();
    }

    /**
     * The pay page's figures (OrderPaymentDetailsInfo): the rent of the bill by the standard fee only, the
     * prepayment held, the coupon asked for (couponSeq, one the user holds unused whose minAmount the bill
     * reaches: its amount, at most the bill), E-coin deducted when isUseECoin is 1 (up to the balance, on
     * what is left); no enterprise account is kept for outlet bills. A member card on sale to him (activityId,
     * cardsFor) is bought with the bill: it takes its discount off the rent owed (at most what the coupon leaves)
     * and its price joins what is paid; with none asked, the one taking most off is offered (activityId).
     */
    private Map<String, Object> payDetail(User u, Req r) {
        Order o = unpaid(u, r.req("orderSeq"));
        BigDecimal bill = amount(o.f.get("realAmount"));
        BigDecimal pre = amount(o.f.get("prePayAmount")).min(bill);
        BigDecimal owed = due(o);
        Map<String, Object> coupon = wallet == null ? null : wallet.usable(u, r.s("couponSeq", "-1"), owed);
        BigDecimal off = coupon == null ? BigDecimal.ZERO : Wallet.off(coupon, owed);
        owed = owed.subtract(off);
        List<Map<String, Object>> cards = cardsFor(r);
        Map<String, Object> card = chosenCard(cards, r.l("activityId", -1));
        BigDecimal cardOff = card == null ? BigDecimal.ZERO : cardOff(card, due(o)).min(owed);
        owed = owed.subtract(cardOff).add(card == null ? BigDecimal.ZERO : amount(card.get("salesPrice")));
        Map<String, Object> offer = card;
        for (Map<String, Object> c : card == null ? cards : Collections.<Map<String, Object>>emptyList()) {
            offer = offer != null && cardOff(offer, due(o)).compareTo(cardOff(c, due(o))) >= 0 ? offer : c;
        }
        int usable = wallet == null ? 0 : wallet.usableCount(u, due(o));
        BigDecimal balance;
        synchronized (st) {
            balance = u.eBalance;
        }
        BigDecimal coin = r.i("isUseECoin", 0) == 1 ? owed.min(balance.max(BigDecimal.ZERO)) : BigDecimal.ZERO;
        BigDecimal real = owed.subtract(coin);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderSeq", o.seq());
        d.put("amountType", o.f.getOrDefault("amountType", 0));
        d.put("orderAmount", bill.floatValue());
        d.put("rentAmount", bill.floatValue());
        d.put("standardFeeInfo", m("couponNum", usable, "couponTotalNum", usable, "rentAmount", bill.floatValue(), "userCardNum", 0,
                "userCardTotalNum", 0));
        d.put("feeDetails", Collections.singletonList(m("title", "租车费", "price", bill.floatValue(), "timeReduce", "",
                "priceDetailType", 1, "details", Collections.emptyList())));
        d.put("realPayAmount", real.floatValue());
        d.put("costTime", minutes(o));
        d.put("mileage", amount(o.f.get("mileage")).floatValue());
        d.put("couponSeq", coupon == null ? "-1" : coupon.get("couponSeq"));
        d.put("couponDeductibleAmount", off.floatValue());
        d.put("rentMins", balance.floatValue());
        d.put("coinDeductibleAmount", coin.floatValue());
        d.put("isEnableEnterprisePay", 0);
        d.put("reason", "暂不支持企业支付");
        d.put("prePayAmount", pre.floatValue());
        d.put("prePayDeductibleAmount", pre.floatValue());
        d.put("densityFree", 0);
        d.put("origin", 0);
        d.put("chooseMode", 2);
        d.put("billId", billId(o));
        d.put("userCardNo", -1);
        d.put("activityId", offer == null ? -1 : offer.get("activityId"));
        d.put("userCardDeductibleAmount", cardOff.floatValue());
        d.put("mileageUnitPrice", 0);
        return d;
    }

    /**
     * api/payOrder for an outlet bill (chargeType 4): the E-coin part (eamount) is taken from the balance
     * when nothing is left for a channel (payType 3, amount 0), and the order is completed; a third-party
     * channel gets a trade number and the bill stays unpaid, like every app payment here; password-free
     * payment (21) is not signed for anyone.
     */
    private Object pay(Req r) {
        User u = r.need();
        if (r.i("chargeType", 0) != 4) {
            throw new Fail(-1, "暂不支持该支付类型");
        }
        synchronized (st) {
            Order o = unpaid(u, r.req("orderSeq"));
            if (r.l("billPaymentId", billId(o)) != billId(o)) {
                throw new Fail(-1, "账单已变更，请刷新后支付");
            }
            BigDecimal owed = due(o);
            Map<String, Object> coupon = wallet == null ? null : wallet.usable(u, r.s("couponSeq", "-1"), owed);
            BigDecimal off = coupon == null ? BigDecimal.ZERO : Wallet.off(coupon, owed);
            owed = owed.subtract(off);
            // a card bought with the bill (activityId, its price cardAmount and discount cardDiscountAmount as the pay
            // page showed them): its discount off, its price on
            Map<String, Object> card = chosenCard(cardsFor(r), r.l("activityId", -1));
            BigDecimal cardOff = card == null ? BigDecimal.ZERO : cardOff(card, due(o)).min(owed);
            BigDecimal price = card == null ? BigDecimal.ZERO : amount(card.get("salesPrice"));
            if (card != null && (amount(r.s("cardAmount", "0")).compareTo(price) != 0
                    || amount(r.s("cardDiscountAmount", "0")).compareTo(cardOff) != 0)) {
                throw new Fail(-1, "账单已变更，请刷新后支付");
            }
            owed = owed.subtract(cardOff).add(price);
            BigDecimal cash = amount(r.s("amount", "0"));
            BigDecimal coin = amount(r.s("eamount", "0"));
            int payType = r.i("payType", 3);
            if (payType == 21) {
                throw new Fail(-1, "未开通免密支付，请选择其他支付方式");
            }
            if (coin.signum() < 0 || cash.signum() < 0 || cash.add(coin).compareTo(owed) != 0) {
                throw new Fail(-1, "支付金额与账单不符");
            }
            if (coin.compareTo(u.eBalance) > 0) {
                throw new Fail(-1, "E币余额不足，请选择其他支付方式");
            }
            String trade = next().replace('W', 'T');
            if (cash.signum() > 0) {
                o.f.put("pendingTrade", trade);
                StubServer.log("outlet bill " + o.seq() + ": " + State.money(cash) + " via channel " + payType
                        + ", third-party payment, left unpaid");
                return m("status", 0, "message", "", "additionalInfo", "", "payType", payType, "tradeSeq", trade,
                        "payableAmount", State.money(cash), "debitAmount", "0", "deposit", 0);
            }
            u.eBalance = u.eBalance.subtract(coin);
            LocalDateTime now = LocalDateTime.now();
            String at = now.format(SHOWN);
            String stamp = now.format(State.TS); // payTime as the payment record reads it (yyyyMMddHHmmss)
            if (coupon != null) {
                coupon.put("couponStatus", 1);
                o.payments.add(m("payTime", stamp, "amount", off.floatValue(), "tradePlat", "优惠券", "returnStatus", 0));
            }
            if (card != null) {
                o.payments.add(m("payTime", stamp, "amount", cardOff.floatValue(), "tradePlat", card.get("cardName"), "returnStatus", 0));
                wallet.cardSold(u, ((Number) card.get("activityId")).longValue(), price, trade);
            }
            if (coin.signum() > 0) {
                // cardPrice: what of it bought the card (not the bill's)
                o.payments.add(m("payTime", stamp, "amount", coin.floatValue(), "tradePlat", "E币", "returnStatus", 0,
                        "cardPrice", card == null ? 0f : price.floatValue()));
            }
            BigDecimal pre = amount(o.f.get("prePayAmount")).min(amount(o.f.get("realAmount")));
            if (pre.signum() > 0) {
                o.payments.add(m("payTime", stamp, "amount", pre.floatValue(), "tradePlat", "预付款", "returnStatus", 0));
            }
            o.f.put("orderStatus", 6);
            o.f.put("unPayBill", 0);
            o.f.put("paidTime", at);
            o.f.put("updatedTime", at);
            StubServer.log("outlet bill " + o.seq() + " paid: " + State.money(coin) + " E-coin"
                    + (card == null ? "" : " with " + card.get("cardName") + " bought (" + State.money(price) + ", "
                    + State.money(cardOff) + " off)") + "; balance of " + u.phone
                    + " now " + State.money(u.eBalance));
            return m("status", 0, "message", "支付成功", "additionalInfo", "", "payType", payType, "tradeSeq", trade,
                    "payableAmount", "0", "debitAmount", State.money(coin), "deposit", 0);
        }
    }

    /** E-coin taken for outlet bills (orderSeq, time yyyyMMddHHmmss, amount), for the E-coin history. */
    List<Map<String, Object>> eCoinPayments(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            for (Map<String, Object> p : o.payments) {
                if ("E币".equals(p.get("tradePlat"))) {
                    out.add(m("orderSeq", o.seq(), "time", State.parse((String) p.get("payTime")).format(State.TS),
                            "amount", State.money(BigDecimal.valueOf(((Number) p.get("amount")).doubleValue()))));
                }
            }
        }
        return out;
    }

    /**
     * The Me tab's counts: his orders going on (awaiting pick-up, in use, returning: 2-4, as the store contracts'
     * 2-4) and those under rescue (a rescue task whose latest step is neither 3 done nor 6 cancelled).
     */
    int[] goingOn(User u) {
        int going = 0;
        int rescue = 0;
        for (Order o : new ArrayList<>(ordersOf(u))) {
            going += o.status() >= 2 && o.status() <= 4 ? 1 : 0;
            Object t = o.f.get("rescueTasks");
            boolean rescuing = false;
            for (JsonElement e : t instanceof JsonArray ? (JsonArray) t : new JsonArray()) {
                JsonArray steps = e.getAsJsonObject().getAsJsonArray("steps");
                int last = steps.get(steps.size() - 1).getAsJsonObject().get("status").getAsInt();
                rescuing |= last != 3 && last != 6;
            }
            rescue += rescuing ? 1 : 0;
        }
        return new int[] {going, rescue};
    }

    /** Paid bills a user may ask an invoice for (WaitMakeInvoiceInfo: payType 1 = order). */
    List<Map<String, Object>> paidBills(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            if (o.status() == 6 && amount(o.f.get("realAmount")).signum() > 0) {
                out.add(m("outTradeSeq", o.seq(), "pickShopName", o.f.get("pickupShopName"), "returnShopName",
                        o.f.get("returnShopName"), "amount", amount(o.f.get("realAmount")), "payType", 1,
                        "gmtPayment", o.f.get("paidTime")));
            }
        }
        return out;
    }

    private static List<Map<String, Object>> payments(Order o) {
        return new ArrayList<>(o.payments);
    }

    /** The order's fee so far (DailyOrderRealFeeDetail): one rent item, paid or not. */
    private Map<String, Object> realFee(Order o) {
        BigDecimal bill = amount(o.f.get("realAmount"));
        boolean paid = o.status() == 6;
        double days = Math.max(1, Math.ceil(minutes(o) / 1440.0));
        Map<String, Object> item = m("title", "租车费", "price", bill.floatValue(), "priceDetailType", 1, "timeReduce", "",
                "details", Collections.emptyList());
        return m("oilLabel", 0, "oilPrice", 0, "orderTotalAmount", bill.floatValue(),
                "needPayAmount", paid ? 0 : due(o).floatValue(), "prePayRentAmount", amount(o.f.get("prePayAmount")).floatValue(),
                "prePayServiceAmount", 0, "hasRefundAmount", 0,
                "realFeeList", Collections.singletonList(m("dayNum", days, "payItemDtoList", Collections.singletonList(item),
                        "payStatus", paid ? 1 : 0, "payTime", paid ? o.f.get("paidTime") : "", "totalAmount", bill.floatValue(),
                        "planpickupdatetime", o.f.get("pickupDateTime"), "planreturndatetime", o.f.get("playReturnDateTime"),
                        "type", 0)));
    }

    /** The orders still going on (OrderInfo), reserving to returned-unpaid, newest first. */
    private List<Map<String, Object>> current(User u) {
        List<Order> all = new ArrayList<>(ordersOf(u));
        all.sort(Comparator.comparing((Order o) -> (String) o.f.get("sortTime")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : all) {
            if (o.status() < 1 || o.status() > 5) {
                continue;
            }
            billDue(o);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderSeq", o.seq());
            d.put("rentMethod", o.f.getOrDefault("rentMethod", 0));
            d.put("orderStatus", o.status());
            d.put("amountType", o.f.getOrDefault("amountType", 0));
            d.put("orderAmount", o.status() == 5 ? due(o).floatValue() : 0);
            d.put("chooseMode", "2");
            d.put("costTime", String.valueOf(minutes(o)));
            d.put("canChooseCardCoupon", 0);
            // renewing: the time left to renew (ms to the planned return, as the list has it) and the return the
            // renewal bill runs to (the renewal page preselects its day), "" when none is open
            LocalDateTime planned = State.parse((String) o.f.get("playReturnDateTime"));
            d.put("reRentTime", o.status() == 3 && planned != null
                    ? Math.max(0, java.time.Duration.between(LocalDateTime.now(), planned).toMillis()) : 0);
            d.put("reRentReturnCarTime", o.renewUntil == null ? "" : o.renewUntil.format(State.TS));
            d.put("pickupVehicleInfoDto", m("pickupDateTime", o.f.get("pickupDateTime"), "pickupStoreName", o.f.get("pickupShopName")));
            d.put("billInfoDto", m("advanceCharge", amount(o.f.get("prePayAmount")).floatValue(), "billInfos",
                    o.renewBillId == null ? Collections.emptyList() : Collections.singletonList(m("billId", o.renewBillId,
                            "billStatus", 1, "billAmount", o.renewAmount.floatValue(), "billType", 2))));
            d.put("vehicleInfoDto", m("vehicleNo", o.f.get("vehicleNo"), "vehicleModelSeq", o.f.get("vehicleModelSeq"),
                    "vehicleModelInfo", o.f.get("appVehicleModelName")));
            d.put("returnVehicleInfoDto", m("returnDateTime", o.f.get("returnDateTime"), "returnStoreName",
                    o.f.get("returnShopName"), "returnStoreSeq", String.valueOf(o.f.get("returnShopSeq")),
                    "planReturnDateTime", o.f.get("playReturnDateTime"), "planReturnStoreName", o.f.get("playReturnShopName"),
                    "takePhotoReturn", o.f.getOrDefault("takePhotoReturn", 0), "submitReturnPicture", o.returnPictures.isEmpty() ? 0 : 1, "takeVehiclePic", 0,
                    "submitVehiclePic", 0));
            out.add(d);
        }
        return out;
    }

    /** How many of the user's outlet orders are not finished (0 cancelled and 6 paid are). */
    int openOrders(User u) {
        int n = 0;
        for (Order o : new ArrayList<>(ordersOf(u))) {
            n += o.status() != 0 && o.status() != 6 ? 1 : 0;
        }
        return n;
    }

    /** Staff settle the user's outlet orders: those not picked up yet are cancelled (0), the others end paid (6). */
    synchronized Map<String, Object> settle(User u) {
        String at = LocalDateTime.now().format(SHOWN);
        for (Order o : ordersOf(u)) {
            if (o.status() == 0 || o.status() == 6) {
                continue;
            }
            o.f.put("orderStatus", o.status() <= 2 ? 0 : 6);
            o.f.put("unPayBill", 0);
            o.f.put("updatedTime", at);
            StubServer.log("outlet order " + o.seq() + " settled by staff: status " + o.status());
        }
        return m("openOrders", openOrders(u));
    }

    /** The orders of a user, made from the data file's templates the first time he asks. */
    private List<Order> ordersOf(User u) {
        return orders.computeIfAbsent(u, k -> {
            List<Order> out = new ArrayList<>();
            LocalDateTime now = LocalDateTime.now();
            for (JsonElement e : templates) {
                JsonObject t = e.getAsJsonObject();
                Order o = new Order();
                for (Map.Entry<String, JsonElement> kv : t.entrySet()) {
                    if (kv.getKey().startsWith("_") || kv.getKey().endsWith("InHours")) {
                        continue;
                    }
                    JsonElement v = kv.getValue();
                    o.f.put(kv.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                            ? v.getAsBigDecimal() : v.isJsonPrimitive() ? v.getAsString() : v);
                }
                LocalDateTime created = now.plusHours(t.has("createdInHours") ? t.get("createdInHours").getAsLong() : 0);
                LocalDateTime pickup = now.plusHours(t.has("pickupInHours") ? t.get("pickupInHours").getAsLong() : 0);
                LocalDateTime back = now.plusHours(t.has("returnInHours") ? t.get("returnInHours").getAsLong() : 24);
                o.f.put("orderSeq", next());
                o.f.put("orderStatus", t.has("orderStatus") ? t.get("orderStatus").getAsInt() : 2);
                times(o, created, pickup, back);
                out.add(o);
            }
            return out;
        });
    }

    /** An order's times: made, picked up, planned return. */
    private static void times(Order o, LocalDateTime created, LocalDateTime pickup, LocalDateTime back) {
        o.f.put("createdTime", created.format(SHOWN));
        o.f.put("updatedTime", created.format(SHOWN));
        o.f.put("sortTime", created.format(State.TS));
        o.f.put("pickupDateTime", pickup.format(State.TS));
        o.f.put("returnDateTime", back.format(State.TS));
        o.f.put("playReturnDateTime", back.format(State.TS));
    }

    /** For the admin page: each order's number, state, plate and the return photos it got. */
    List<Map<String, Object>> summary(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            out.add(m("orderSeq", o.seq(), "orderStatus", o.status(), "vehicleNo", o.f.get("vehicleNo"),
                    "returnPictures", new ArrayList<>(o.returnPictures), "planReturn", o.f.get("playReturnDateTime"),
                    "renewalDue", o.renewAmount == null ? 0 : o.renewAmount.floatValue()));
        }
        return out;
    }

    private synchronized String next() {
        return "W" + State.now() + String.format("%04d", seq++);
    }

    /** The user's order of that car (its plate) once he has his orders (listed them), else null; makes none. */
    Order existing(User u, String plate) {
        for (Order o : new ArrayList<>(orders.getOrDefault(u, Collections.emptyList()))) {
            if (String.valueOf(o.f.get("vehicleNo")).equals(plate)) {
                return o;
            }
        }
        return null;
    }

    /** The order of that number, else the one whose plate ends so (staff name an order by its plate). */
    Order named(User u, String name) {
        for (Order o : ordersOf(u)) {
            if (o.seq().equals(name) || String.valueOf(o.f.get("vehicleNo")).endsWith(name)) {
                return o;
            }
        }
        throw new Fail(-1, "订单不存在");
    }

    Order order(User u, String orderSeq) {
        for (Order o : ordersOf(u)) {
            if (o.seq().equals(orderSeq)) {
                return o;
            }
        }
        throw new Fail(-1, "订单不存在");
    }

    /**
     * Newest first; cancelled orders only when displayStatus is 1; ten a page, a page after the order
     * named by orderSeq when one is named.
     */
    private Object list(Req r) {
        User u = r.need();
        boolean showCancelled = r.i("displayStatus", 0) == 1;
        List<Order> all = new ArrayList<>(ordersOf(u));
        all.sort(Comparator.comparing((Order o) -> (String) o.f.get("sortTime")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        String after = r.s("orderSeq", "");
        boolean started = after.isEmpty();
        for (Order o : all) {
            if (!started) {
                started = o.seq().equals(after);
                continue;
            }
            if (o.status() == 0 && !showCancelled) {
                continue;
            }
            if (out.size() == 10) {
                break;
            }
            billDue(o);
            // reRentTime: the time left to renew an order in use (until its planned return), in milliseconds
            LocalDateTime planned = State.parse((String) o.f.get("playReturnDateTime"));
            o.f.put("reRentTime", o.status() == 3 && planned != null
                    ? Math.max(0, java.time.Duration.between(LocalDateTime.now(), planned).toMillis()) : 0);
            out.add(o.f);
        }
        return out;
    }

    private Map<String, Object> detail(Order o, Api api) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"orderSeq", "vehicleNo", "vehicleModelSeq", "pickupShopName", "returnShopName",
                "pickupDateTime", "returnDateTime", "orderStatus", "rentMethod", "assessInfo"}) {
            if (o.f.containsKey(k)) {
                d.put(k, o.f.get(k));
            }
        }
        d.put("vehicleModelName", o.f.get("appVehicleModelName"));
        Object amount = o.f.getOrDefault("realAmount", BigDecimal.ZERO);
        d.put("orderAmount", amount);
        d.put("orderTotalAmount", amount);
        d.put("billAmount", amount);
        d.put("returnPictureCount", o.returnPictures.size());
        if (o.f.containsKey("assessInfo")) {
            d.put("assessInfo", o.f.get("assessInfo")); // the rating (AssessInfo: starLevel, assessSeq), Assess.java
        }
        d.put("costTime", minutes(o));
        d.put("mileage", amount(o.f.get("mileage")).floatValue());
        if (o.status() == 5) {
            // a returned order owes its bill: the detail shows the rent to pay (waitPayDto, OrderPaymentDetailsInfo)
            d.put("waitPayDto", m("orderSeq", o.seq(), "orderAmount", amount(amount).floatValue(),
                    "rentAmount", amount(amount).floatValue()));
        }
        // the 费用明细 page's items (PayItemDto, priceType 0: shown as is) and what paid them, a row a payment
        d.put("payItemDtoList", Collections.singletonList(m("title", "租车费", "price", amount(amount).floatValue(),
                "priceType", 0, "priceDetailType", 0, "timeReduce", "", "details", Collections.emptyList())));
        List<Map<String, Object>> ways = new ArrayList<>();
        for (Map<String, Object> p : o.payments) {
            float price = ((Number) p.get("amount")).floatValue() - ((Number) p.getOrDefault("cardPrice", 0f)).floatValue();
            ways.add(m("title", p.get("tradePlat"), "price", price, "priceType", 0, "priceDetailType", 0));
        }
        d.put("payWayDtoList", ways);
        refundOf(o, d);
        String plate = (String) o.f.get("vehicleNo");
        if (plate != null && !plate.isEmpty()) {
            // the registration certificate (行驶证) of its car, front and supplementary page, as the store detail has it
            String car = "/static/vehicle-licence/" + plate.replaceAll("[^A-Za-z0-9]", "");
            d.put("drivingLicenseFrontPage", api.url(car + "-front.png"));
            d.put("drivingLicenseSupplementPage", api.url(car + "-back.png"));
        }
        return d;
    }

    private long refundItemSeq = 1;

    /**
     * Staff record that the refund of a completed order's prepayment left over (prePayAmount less its rent) to the
     * channel it was paid by (the order's prePayType: 1 支付宝, 2 微信, 3 银联) failed; the user then names a bank
     * account for it (api/submitPrepayRefundAccount).
     */
    synchronized Map<String, Object> refundFailed(Order o) {
        if (o.status() != 6) {
            throw new Fail(-1, "订单未完成");
        }
        BigDecimal left = amount(o.f.get("prePayAmount")).subtract(amount(o.f.get("realAmount")));
        if (left.signum() <= 0) {
            throw new Fail(-1, "该订单没有剩余预付款");
        }
        o.refund = m("payItemId", refundItemSeq++, "payType", amount(o.f.get("prePayType")).intValue(),
                "amount", new BigDecimal(left.stripTrailingZeros().toPlainString()), "returnStatus", 3);
        StubServer.log("outlet order " + o.seq() + ": refund of " + State.money(left) + " failed");
        return m("orderSeq", o.seq(), "refundFailAmount", left.floatValue(), "payItemId", o.refund.get("payItemId"));
    }

    /**
     * The order detail's refund of its prepayment: while failed, refundFailInfoDto (RefundFailInfoDto) with its record;
     * always its row among the refunds (refundDtoList, PayItemDetails: returnStatus 1 退还中, 3 失败; the account it goes
     * to), for the 费用明细 page.
     */
    private void refundOf(Order o, Map<String, Object> d) {
        Map<String, Object> rf = o.refund;
        if (rf == null) {
            return;
        }
        int status = (Integer) rf.get("returnStatus");
        Object amt = rf.get("amount");
        if (status == 3) {
            d.put("refundFailInfoDto", m("refundFailAmount", amt, "refundFailRecord", Collections.singletonList(
                    m("payType", rf.get("payType"), "refundAmount", amt, "failReason", "原路退还至支付账户失败",
                            "payItemId", rf.get("payItemId")))));
        }
        List<Map<String, Object>> to = new ArrayList<>();
        if (rf.get("account") != null) {
            to.add(m("title", rf.get("bankName"), "accountInfo", rf.get("account")));
        }
        d.put("refundDtoList", Collections.singletonList(m("title", "剩余预付款", "price", amt, "returnStatus", status,
                "returnAccountInfoDto", to)));
    }

    /** The account named for failed refunds (payItemIds "1,2,"): each of the user's failed refunds goes to it, 退还中. */
    private void refundToAccount(User u, String payItemIds, String bank, String account) {
        for (String id : payItemIds.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Order hit = null;
            for (Order o : ordersOf(u)) {
                if (o.refund != null && String.valueOf(o.refund.get("payItemId")).equals(id.trim())
                        && (Integer) o.refund.get("returnStatus") == 3) {
                    hit = o;
                }
            }
            if (hit == null) {
                throw new Fail(-1, "退款记录不存在");
            }
            hit.refund.put("returnStatus", 1);
            hit.refund.put("bankName", bank);
            hit.refund.put("account", "尾号" + account.substring(account.length() - 4));
            StubServer.log("outlet order " + hit.seq() + ": refund to " + bank + " " + account + " under way");
        }
    }

    /** Picture addresses of the request: a list or a comma list under picUrls / pictureUrls / picUrl, or the uploaded files. */
    private static List<String> pictures(Req r) {
        List<String> out = new ArrayList<>();
        for (String k : new String[]{"picture", "picUrls", "pictureUrls", "picUrl", "pictures"}) {
            JsonElement e = r.get(k);
            if (e == null) {
                continue;
            }
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                }
            } else {
                for (String s : e.getAsString().split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
        }
        out.addAll(r.files);
        return out;
    }
}
