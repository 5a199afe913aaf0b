package stubserver;

import stubserver.State.User;
import stubserver.StubServer.Fail;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Api.m;

/**
 * Damage / maintenance compensation: staff file a claim against a user's returned outlet order
 * (POST /__stub/claims/PHONE/AMOUNT); it joins the user's violation and risk order list
 * (api/queryIllegalAndRiskOrderList, as riskOrderType 1, unprocessed while unpaid) and its page
 * (api/queryRiskOrderInfo, order/queryOrderChannelInfo; other risk orders are the violation records Wallet.java serves). Claims are paid through the app's pay channels, which are third-party apps here,
 * so a claim stays unpaid.
 */
final class Compensation {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Outlet outlet;
    private final Map<User, List<Map<String, Object>>> claims = Collections.synchronizedMap(new WeakHashMap<>());
    private int seq = 1;

    Compensation(Outlet outlet) {
        this.outlet = outlet;
    }

    void register(Api api) {
        Api.Handler list = api.handler("api/queryIllegalAndRiskOrderList");
        api.on(r -> {
            List<Object> out = new ArrayList<>((List<?>) list.handle(r));
            int dealStatus = r.i("dealStatus", 0);
            for (Map<String, Object> c : claimsOf(r.need())) {
                if ((((Number) c.get("riskOrderStatus")).intValue() == 1 ? 1 : 0) == dealStatus) {
                    out.add(c);
                }
            }
            return out;
        }, "api/queryIllegalAndRiskOrderList");
        Api.Handler violationRisk = api.handler("api/queryRiskOrderInfo");
        Api.Handler violationChannel = api.handler("order/queryOrderChannelInfo");
        api.on(r -> {
            String seqNo = r.req("riskOrderSeq");
            for (Map<String, Object> c : claimsOf(r.need())) {
                if (seqNo.equals(c.get("riskOrderSeq"))) {
                    Map<String, Object> out = new java.util.LinkedHashMap<>(c);
                    out.put("images", Collections.emptyList());
                    return out;
                }
            }
            return violationRisk.handle(r);
        }, "api/queryRiskOrderInfo");
        api.on(r -> {
            String id = r.req("contractId");
            for (Map<String, Object> c : claimsOf(r.need())) {
                if (id.equals(c.get("riskOrderSeq"))) {
                    // claims come from orders made in the app, never through a channel partner
                    return m("thirdContractId", "", "channelName", "");
                }
            }
            return violationChannel.handle(r);
        }, "order/queryOrderChannelInfo");
        // paying a risk order (chargeType 7 a claim, 8 a violation penalty): the amount must be what it owes; the app
        // pays these through third-party channels only (its pay pages offer no E-coin for them), so the payment gets
        // a trade number and stays unpaid, as every app payment here; password-free payment (21) is signed by nobody
        Api.Handler pay = api.handler("api/payOrder");
        api.on(r -> {
            int type = r.i("chargeType", 0);
            return type == 7 || type == 8 ? payRisk(r, type, violationRisk) : pay.handle(r);
        }, "api/payOrder");
    }

    private Object payRisk(stubserver.StubServer.Req r, int type, Api.Handler violationRisk) {
        User u = r.need();
        String seqNo = r.req("riskOrderSeq");
        Map<String, Object> claim = null;
        for (Map<String, Object> c : claimsOf(u)) {
            if (seqNo.equals(c.get("riskOrderSeq"))) {
                claim = c;
            }
        }
        BigDecimal owed;
        int status;
        if (claim != null) {
            if (type != 7) {
                throw new Fail(-1, "支付类型与风险单不符");
            }
            owed = new BigDecimal(String.valueOf(claim.get("amount")));
            status = ((Number) claim.get("riskOrderStatus")).intValue();
        } else {
            // a violation penalty of the user's violation records (Wallet.java); unknown: 风险单不存在
            com.google.gson.JsonObject v = (com.google.gson.JsonObject) violationRisk.handle(r);
            if (type != 8 || !v.has("riskOrderType") || v.get("riskOrderType").getAsInt() != 0) {
                throw new Fail(-1, "支付类型与风险单不符");
            }
            owed = v.has("unPayAmount") ? v.get("unPayAmount").getAsBigDecimal()
                    : v.has("amount") ? v.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
            status = v.has("riskOrderStatus") ? v.get("riskOrderStatus").getAsInt() : 0;
        }
        if (status == 1 || owed.signum() <= 0) {
            throw new Fail(-1, "该订单已支付");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.s("amount", "0"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.compareTo(owed) != 0) {
            throw new Fail(-1, "支付金额与应付金额不符");
        }
        int payType = r.i("payType", 1);
        if (payType == 21) {
            throw new Fail(-1, "未开通免密支付，请选择其他支付方式");
        }
        String trade = "T" + State.now() + String.format("%04d", seq++);
        StubServer.log((type == 7 ? "claim " : "violation penalty ") + seqNo + ": " + State.money(owed) + " via channel "
                + payType + ", third-party payment, left unpaid");
        return m("status", 0, "message", "", "additionalInfo", "", "payType", payType, "tradeSeq", trade,
                "payableAmount", State.money(owed), "debitAmount", "0", "deposit", 0);
    }

    private List<Map<String, Object>> claimsOf(User u) {
        return claims.computeIfAbsent(u, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Staff file a claim of the amount against the user's latest returned (or completed) outlet order. */
    synchronized Map<String, Object> file(User u, String amount) {
        BigDecimal due;
        try {
            due = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad amount " + amount);
        }
        if (due.signum() <= 0) {
            throw new Fail(400, "the amount must be positive");
        }
        Map<String, Object> o = null;
        for (Map<String, Object> s : outlet.summary(u)) {
            int status = ((Number) s.get("orderStatus")).intValue();
            if (status == 5 || status == 6) {
                o = outlet.order(u, (String) s.get("orderSeq")).f;
            }
        }
        if (o == null) {
            throw new Fail(400, "no returned outlet order to claim against");
        }
        String now = LocalDateTime.now().format(SHOWN);
        Map<String, Object> c = m("isTitle", 0, "riskOrderSeq", "RC" + State.now() + String.format("%03d", seq++),
                "riskOrderType", 1, "riskOrderStatus", 0, "amountType", 0, "amount", due.floatValue(),
                "orderSeq", o.get("orderSeq"), "orderStatus", o.get("orderStatus"), "orderType", 0,
                "vehicleNo", o.get("vehicleNo"), "vehicleModelName", o.get("appVehicleModelName"), "vin", "", "engineId", "",
                "pickupDateTime", o.get("pickupDateTime"), "returnDateTime", o.get("returnDateTime"),
                "pickupShopName", o.get("pickupShopName"), "returnShopName", o.get("returnShopName"),
                "planPickPointName", "", "planReturnPointName", "", "updateTime", now, "densityFree", 0, "payWay", 0,
                "status", 0, "message", "", "reviewResult", "", "illegalSeq", 0, "illegalStatus", 0, "illegalTime", now,
                "illegalPlace", o.get("returnShopName"), "illegalContent", "还车验车发现车辆损伤，需维修赔偿", "illegalAmount", 0,
                "illegalPoint", 0, "voucherStatus", 0);
        claimsOf(u).add(c);
        StubServer.log("claim " + c.get("riskOrderSeq") + " of " + State.money(due) + " filed against " + o.get("orderSeq"));
        return c;
    }
}
