package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.Api.m;

/**
 * The channel (distribution) booking page (VehicleDetailChannelFragment): the price of a listed
 * model (vehicleCode = its goodsModelId) between takeTime and returnTime at the store of pickUpStoreCode,
 * priced like a store booking (daily price of the data file times the days, plus the chosen guarantee
 * service's daily fee); each quote gets a priceDetailId that order/reCalculatePrice prices again with
 * another guarantee service (selectAddServiceType, the app's service type: 5 basic, 4 premium); the order and its
 * deposits are asked for by the quote (order/createContract, deposit/getDepositType with its priceDetailId).
 * Fields of GetPriceDetailForDistributionRes and ReCalculatePriceRes.
 */
final class Distribution {
    private final State st;
    private final Catalog cat;
    private final AtomicLong ids = new AtomicLong(700000);
    /** priceDetailId -> the quote's model, times and store. */
    private final Map<Long, Quote> quotes = new ConcurrentHashMap<>();

    private static final class Quote {
        long modelId;
        String from;
        String to;
        JsonObject store;
    }

    Distribution(State st) {
        this.st = st;
        this.cat = st.catalog;
    }

    void register(Api api) {
        api.on(r -> priceDetail(r), "order/getPriceDetailForDistribution");
        api.on(r -> {
            Quote q = quotes.get(r.l("priceDetailId", 0));
            if (q == null) {
                throw new Fail(-1, "价格明细不存在");
            }
            JsonObject service = serviceOfType(r.i("selectAddServiceType", 0));
            Map<String, Object> p = price(q, service);
            return m("reAmount", p.get("total"), "detailFeeList", p.get("fees"));
        }, "order/reCalculatePrice");
        // the channel order page books and asks for its deposits by the quote alone (priceDetailId): the quote names
        // the model, the store (pick-up and return) and the times; the guarantee service is the one chosen
        // (selectAddServiceType); the store booking then takes it as any booking
        Api.Handler create = api.handler("order/createContract");
        api.on(r -> create.handle(fromQuote(r, true)), "order/createContract");
        Api.Handler depositType = api.handler("deposit/getDepositType");
        api.on(r -> depositType.handle(fromQuote(r, false)), "deposit/getDepositType");
    }

    /** A request naming a quote (priceDetailId) and no store or model gets the quote's booking fields. */
    private Req fromQuote(Req r, boolean booking) {
        if (r.s("priceDetailId") == null || r.s("planPickUpStoreId") != null || r.s("goodsModelId") != null
                || r.s("vehicleModelId") != null) {
            return r;
        }
        Quote q = quotes.get(r.l("priceDetailId", 0));
        if (q == null) {
            throw new Fail(-1, "价格明细不存在");
        }
        r.body.addProperty("goodsModelId", q.modelId);
        if (booking) {
            long store = q.store.get("id").getAsLong();
            r.body.addProperty("planPickUpStoreId", store);
            r.body.addProperty("planReturnStoreId", store);
            r.body.addProperty("planPickUpDateTime", q.from);
            r.body.addProperty("planReturnDateTime", q.to);
            JsonObject service = serviceOfType(r.i("selectAddServiceType", 5));
            if (service != null) {
                r.body.addProperty("chooseServiceId", Catalog.str(service, "serviceId"));
            }
        }
        return r;
    }

    private Object priceDetail(Req r) {
        r.need();
        Quote q = new Quote();
        q.modelId = r.l("vehicleCode", 0);
        q.from = r.s("takeTime");
        q.to = r.s("returnTime");
        q.store = storeOfCode(r.s("pickUpStoreCode"));
        JsonObject mdl = cat.model(q.modelId);
        if (mdl == null) {
            throw new Fail(-2522001, "车型不存在");
        }
        if (q.store == null) {
            throw new Fail(-1, "门店不存在");
        }
        if (State.days(q.from, q.to) <= 0) {
            throw new Fail(-1, "还车时间须晚于取车时间");
        }
        long id = ids.incrementAndGet();
        quotes.put(id, q);
        // the guarantee service checked first: the required one of the data file
        JsonObject base = null;
        for (JsonObject s : cat.services) {
            if (s.get("required").getAsInt() == 1) {
                base = s;
                break;
            }
        }
        Map<String, Object> p = price(q, base);
        List<Object> insurance = new ArrayList<>();
        for (JsonObject s : cat.services) {
            insurance.add(m("serviceName", Catalog.str(s, "serviceFeeDesc"), "serviceType", appType(s),
                    "serviceContent", Catalog.str(s, "serviceFeeInfo"), "damageInsurance", Catalog.str(s, "serviceFeeInfo"),
                    "threeInsurance", "", "freeOldAmount", "", "amount", Catalog.str(s, "dailyFee"), "checked", false));
        }
        String address = Catalog.str(q.store, "detailAddress");
        return m("useRuleList", Collections.emptyList(),
                "vehicleInfo", m("vehicleName", Catalog.str(mdl, "goodsModelName"), "approvedSeats", mdl.get("approvedSeats").getAsInt(),
                        "doorsNum", mdl.get("doorsNum").getAsInt(), "modelYear", "", "image", null, "oilType", mdl.get("oilType").getAsInt(),
                        "vehicleCapacity", Catalog.str(mdl, "vehicleCapacity"), "licensePlateType", 0),
                "supplierName", Catalog.str(q.store, "storeName"), "driverLimit", Collections.emptyList(),
                "pickCarIdentityList", Collections.emptyList(), "pickCarIdentityLimitList", Collections.emptyList(),
                "carInsuranceInfo", insurance, "detailFeeList", p.get("fees"),
                "totalAmount", p.get("total"), "couponAmount", "0.00", "originalTotalAmount", p.get("total"),
                "priceDetailId", id, "rentDays", State.days(q.from, q.to),
                "pickUpStoreAddress", address, "returnStoreAddress", address,
                "pickUpStoreLongitude", Catalog.str(q.store, "baiduLongitude"), "pickUpStoreLatitude", Catalog.str(q.store, "baiduLatitude"),
                "returnStoreLongitude", Catalog.str(q.store, "baiduLongitude"), "returnStoreLatitude", Catalog.str(q.store, "baiduLatitude"),
                "storeVehicleModelId", q.modelId);
    }

    /** Rent (daily price times days) plus the guarantee service's daily fee times days. */
    private Map<String, Object> price(Quote q, JsonObject service) {
        int days = State.days(q.from, q.to);
        BigDecimal day = st.dayPrice(q.modelId);
        BigDecimal rent = day.multiply(BigDecimal.valueOf(days));
        List<Object> fees = new ArrayList<>();
        fees.add(m("title", "车辆租金", "totalAmount", State.money(rent),
                "rentFeeList", Collections.singletonList(m("title", days + "天 × " + State.money(day), "amount", State.money(rent), "feeSort", 1))));
        BigDecimal total = rent;
        if (service != null) {
            BigDecimal fee = new BigDecimal(Catalog.str(service, "dailyFee")).multiply(BigDecimal.valueOf(days));
            total = total.add(fee);
            fees.add(m("title", Catalog.str(service, "serviceFeeDesc"), "totalAmount", State.money(fee),
                    "rentFeeList", Collections.singletonList(m("title", Catalog.str(service, "serviceFeeDesc"), "amount", State.money(fee), "feeSort", 2))));
        }
        return m("total", State.money(total), "fees", fees);
    }

    /** The app's service type of a guarantee service: basic (guaranteeServiceType 1) 5, premium (2) 4, other (3) 35. */
    private static int appType(JsonObject s) {
        int t = s.get("guaranteeServiceType").getAsInt();
        return t == 1 ? 5 : t == 2 ? 4 : 35;
    }

    private JsonObject serviceOfType(int appType) {
        for (JsonObject s : cat.services) {
            if (appType(s) == appType) {
                return s;
            }
        }
        return null;
    }

    private JsonObject storeOfCode(String code) {
        for (JsonObject s : cat.stores) {
            if (code != null && code.equals(Catalog.str(s, "operOrgCode"))) {
                return s;
            }
        }
        return null;
    }
}
