package stubserver;

import com.google.gson.JsonObject;
import stubserver.State.Contract;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Api.m;

/**
 * Stands in for the backend's card use: the SuiXiang card exchange codes staff issue (admin
 * {@code cdk/CODE/CARDID/DAYS}, checked by user/activateSuiXiangCardCdk beside the data file's), and a SuiXiang card
 * the user owns (a code's, or one paid with E-coin) on a store booking: api/getAvailableCardByUseCondition lists his
 * cards with what each takes off the booking, order/calContractAmountUseCardCouponAndService applies the one named
 * (userAccompanyingCardId: its days free of rent, the booking's rent per day times the days used, at most the
 * booking's days and the card's days left) and order/createContract books those days on the contract (they come back
 * when it is cancelled).
 */
final class Cards {
    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final State st;
    private final Catalog cat;
    private final Wallet wallet;
    /** Exchange codes staff issued, by code in upper case: cdkey, cardId, cardName, days, limitCondition. */
    private final Map<String, JsonObject> issued = new ConcurrentHashMap<>();
    /** The card a contract uses, by contract id: its cardUseId and the days booked on it. */
    private final Map<String, long[]> uses = new ConcurrentHashMap<>();

    Cards(State st, Wallet wallet) {
        this.st = st;
        this.cat = st.catalog;
        this.wallet = wallet;
    }

    /** Staff issue an exchange code for a SuiXiang card of the shop (or of the data file's codes) worth days. */
    JsonObject issue(String code, long cardId, int days) {
        JsonObject card = wallet.sxCardOf(cardId);
        if (card == null || days <= 0 || code.trim().isEmpty()) {
            throw new Fail(400, "no SuiXiang card " + cardId + " or no days");
        }
        JsonObject c = new JsonObject();
        c.addProperty("cdkey", code.trim().toUpperCase());
        c.addProperty("cardId", cardId);
        c.addProperty("cardName", card.get("cardName").getAsString());
        c.addProperty("days", days);
        c.addProperty("limitCondition", card.has("cityLimitDesc") ? card.get("cityLimitDesc").getAsString()
                : card.get("limitCondition").getAsString());
        issued.put(c.get("cdkey").getAsString(), c);
        StubServer.log("SuiXiang card exchange code " + c.get("cdkey").getAsString() + " issued: " + c.get("cardName").getAsString()
                + ", " + days + " days");
        return c;
    }

    /** A code staff issued, else null. */
    JsonObject issued(String code) {
        return issued.get(code.trim().toUpperCase());
    }

    /** The days of a card booked on contracts not cancelled. */
    int used(Object cardUseId) {
        int n = 0;
        for (Map.Entry<String, long[]> e : uses.entrySet()) {
            Contract c = st.contracts.get(e.getKey());
            if (e.getValue()[0] == ((Number) cardUseId).longValue() && (c == null || c.status != 7)) {
                n += (int) e.getValue()[1];
            }
        }
        return n;
    }

    void register(Api api) {
        Api.Handler price = api.handler("order/calContractAmountUseCardCouponAndService");
        api.on(r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> p = (Map<String, Object>) price.handle(r);
            return r.user == null ? p : apply(p, r.user, r.l("planPickUpStoreId", 0), r.l("goodsModelId", 0),
                    r.l("userAccompanyingCardId", -1));
        }, "order/calContractAmountUseCardCouponAndService");
        api.on(r -> {
            User u = r.need();
            long storeId = r.l("pickupStoreId", 0);
            long modelId = r.l("goodsModelId", 0);
            int days = Math.max(1, r.i("orderCostTime", 1));
            BigDecimal rent = new BigDecimal(r.s("rentAmount", "0"));
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> card : wallet.sxCards(u)) {
                String why = unusable(card, storeId, modelId);
                int useDays = Math.min(days, left(card));
                BigDecimal off = rent.multiply(BigDecimal.valueOf(useDays)).divide(BigDecimal.valueOf(days), 2, RoundingMode.HALF_UP);
                mine.add(m("userCardNo", card.get("cardUseId"), "cardName", card.get("cardName"), "discount", 0,
                        "availabilityFlag", why == null ? 1 : 0, "unAvailableDesc", why == null ? "" : why,
                        "deductionAmount", why == null ? off.floatValue() : 0f, "userCardName", card.get("cardName"), "cardGroup", 4,
                        "days", left(card), "usedDays", used(card.get("cardUseId")), "holidayAvailable", 1, "peakSeasonDiscount", 0));
            }
            return m("myCardList", mine, "canSaleActivityCardList", Collections.emptyList());
        }, "api/getAvailableCardByUseCondition");
    }

    /** The card's days not booked yet (none once it has run out). */
    int left(Map<String, Object> card) {
        if (!LocalDateTime.parse((String) card.get("expiresTime"), F).isAfter(LocalDateTime.now())) {
            return 0;
        }
        return Math.max(0, ((Number) card.get("days")).intValue() - used(card.get("cardUseId")));
    }

    /** Why the card can't be used on a booking of the model from the store (its city, its model group, no days left), or null. */
    private String unusable(Map<String, Object> card, long storeId, long modelId) {
        if (left(card) <= 0) {
            return "随享卡已无剩余天数";
        }
        JsonObject shop = wallet.sxCardOf(((Number) card.get("cardId")).longValue());
        JsonObject store = storeId == 0 ? null : cat.store(storeId);
        if (shop != null && shop.has("allCityFlag") && shop.get("allCityFlag").getAsInt() == 0 && store != null) {
            JsonObject city = cat.city(store.get("cityId").getAsLong());
            if (city == null || !shop.getAsJsonArray("cities").contains(new com.google.gson.JsonPrimitive(Catalog.str(city, "cityName")))) {
                return String.valueOf(shop.get("cityLimitDesc").getAsString());
            }
        }
        String models = card.containsKey("priceId") ? wallet.sxModelsOf(((Number) card.get("priceId")).longValue()) : "";
        if (!models.isEmpty() && !("," + models + ",").contains("," + modelId + ",")) {
            return "该车型不在随享卡可用车型内";
        }
        return null;
    }

    private Map<String, Object> card(User u, long cardUseId) {
        for (Map<String, Object> card : wallet.sxCards(u)) {
            if (((Number) card.get("cardUseId")).longValue() == cardUseId) {
                return card;
            }
        }
        return null;
    }

    /** The user's card named for a booking, and the days it covers, else a refusal. */
    private Map<String, Object> usable(User u, long cardUseId, long storeId, long modelId) {
        Map<String, Object> card = card(u, cardUseId);
        String why = card == null ? "随享卡不存在" : unusable(card, storeId, modelId);
        if (why != null) {
            throw new Fail(-1, why);
        }
        return card;
    }

    /** The booking's price with the named card: its free days' rent off the amount, as accompanyingCardInfo. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> apply(Map<String, Object> p, User u, long storeId, long modelId, long cardUseId) {
        Map<String, Object> d = (Map<String, Object>) p.get("activityDeduction");
        int owned = 0;
        int usable = 0;
        for (Map<String, Object> card : wallet.sxCards(u)) {
            owned += left(card) > 0 ? 1 : 0;
            usable += unusable(card, storeId, modelId) == null ? 1 : 0;
        }
        d.put("userCardNo", 0); // no member card (userCardNo) is applied: none is owned
        d.put("userCardTotalNum", owned);
        d.put("userCardNum", usable);
        if (cardUseId <= 0) {
            return p;
        }
        Map<String, Object> card = usable(u, cardUseId, storeId, modelId);
        int days = ((Number) p.get("orderCostTime")).intValue();
        int useDays = Math.min(days, left(card));
        BigDecimal rent = new BigDecimal((String) p.get("rentAmount"));
        BigDecimal off = rent.multiply(BigDecimal.valueOf(useDays)).divide(BigDecimal.valueOf(Math.max(1, days)), 2, RoundingMode.HALF_UP)
                .min(rent.subtract(new BigDecimal((String) d.get("couponDeductibleAmount"))));
        p.put("amount", State.money(new BigDecimal((String) p.get("amount")).subtract(off)));
        d.put("discountTotalAmount", State.money(new BigDecimal((String) d.get("discountTotalAmount")).add(off)));
        Map<String, Object> offs = null;
        for (Object f : (List<Object>) p.get("newFeeDetail")) {
            offs = "优惠".equals(((Map<String, Object>) f).get("feeName")) ? (Map<String, Object>) f : offs;
        }
        if (offs == null) {
            offs = m("feeName", "优惠", "fee", "0.00", "feeType", 1, "details", new ArrayList<>(), "rentDetail", Collections.emptyList());
            ((List<Object>) p.get("newFeeDetail")).add(offs);
        }
        offs.put("fee", State.money(new BigDecimal((String) offs.get("fee")).add(off)));
        ((List<Object>) offs.get("details")).add(m("feeName", card.get("cardName"), "fee", State.money(off), "feeType", 0,
                "feeExplanation", "抵扣" + useDays + "天"));
        p.put("accompanyingCardInfo", m("buyAccompanyingCardActivityId", 0, "userAccompanyingCardId", cardUseId,
                "name", card.get("cardName"), "totalDays", card.get("days"), "availableDays", left(card), "useDays", useDays,
                "price", State.money(off), "buyPrice", "0", "discountPrice", State.money(off), "reducePrice", State.money(off),
                "reduceToBestMatchAmount", "", "reduceRentAmount", State.money(off), "reduceServiceAmount", "0.00",
                "rentAmount", State.money(rent.subtract(off)), "cardId", card.get("cardId")));
        return p;
    }

    /** order/createContract: the card the booking names (userAccompanyingCardId) has its days booked on the contract. */
    void book(Contract c, User u, Req r) {
        long cardUseId = r.l("userAccompanyingCardId", -1);
        if (cardUseId <= 0) {
            return;
        }
        Map<String, Object> card = usable(u, cardUseId, c.pickStoreId, c.modelId);
        int useDays = Math.min(State.days(c.pickTime, c.returnTime), left(card));
        uses.put(c.id, new long[]{cardUseId, useDays});
        StubServer.log("contract " + c.id + ": SuiXiang card " + cardUseId + " covers " + useDays + " day(s)");
    }

    /** What the contract's card takes off its rent: the rent per day of its days times the days booked on the card. */
    BigDecimal off(Contract c, BigDecimal couponOff) {
        long[] use = uses.get(c.id);
        if (use == null) {
            return BigDecimal.ZERO;
        }
        int days = Math.max(1, State.days(c.pickTime, c.returnTime));
        return c.rentAmount.multiply(BigDecimal.valueOf(use[1])).divide(BigDecimal.valueOf(days), 2, RoundingMode.HALF_UP)
                .min(c.rentAmount.subtract(couponOff));
    }
}
