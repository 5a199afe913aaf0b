package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Api.m;

/**
 * Door-to-door delivery (送车上门 / 上门取车): a store delivers when data.json gives it a {@code delivery}
 * section (service id, hours HHmmss, radius in metres around the store). {@code store/isSendOrPickUpArea} answers
 * the nearest delivering store of the city whose radius holds the point (IsSendOrPickUpAreaRes), and refuses a point
 * outside every radius; {@code store/getCitySendPickUpStore[ByGoodsModel]} lists the city's delivering stores (those
 * holding the car model, for the second) with their delivery area as a fence, a polygon inscribed in the radius
 * (SendPickUpStoreInfo); {@code store/recommendSendPoint} keeps a point a user would like served.
 */
final class SendCar {
    /** Metres per degree of latitude, on the sphere the app's distance uses. */
    private static final double EARTH_RADIUS = 6378137.0;
    private static final int FENCE_POINTS = 24;

    private final State st;
    /** Points users asked to be served (store/recommendSendPoint), oldest first. */
    final List<double[]> recommended = Collections.synchronizedList(new ArrayList<>());

    SendCar(State st) {
        this.st = st;
    }

    void register(Api api) {
        api.on(r -> area(r), "store/isSendOrPickUpArea");
        api.on(r -> m("storeInfo", cityStores(r.l("cityId", 0), 0)), "store/getCitySendPickUpStore");
        api.on(r -> m("storeInfo", cityStores(r.l("cityId", 0), r.l("goodsModelId", 0))), "store/getCitySendPickUpStoreByGoodsModel");
        api.on(r -> {
            recommended.add(new double[] {coordinate(r, "baiduLatitude"), coordinate(r, "baiduLongitude")});
            return null;
        }, "store/recommendSendPoint");
    }

    private Map<String, Object> area(Req r) {
        double lat = coordinate(r, "baiduLatitude");
        double lng = coordinate(r, "baiduLongitude");
        JsonObject best = null;
        double bestMetres = Double.MAX_VALUE;
        for (JsonObject s : st.catalog.storesOf(r.l("cityId", 0))) {
            JsonObject d = s.getAsJsonObject("delivery");
            if (d == null) {
                continue;
            }
            double metres = metres(lat, lng, Double.parseDouble(Catalog.str(s, "baiduLatitude")),
                    Double.parseDouble(Catalog.str(s, "baiduLongitude")));
            if (metres <= d.get("radius").getAsDouble() && metres < bestMetres) {
                best = s;
                bestMetres = metres;
            }
        }
        if (best == null) {
            throw new Fail(-1, "当前地址不在送车上门服务范围内");
        }
        Map<String, Object> out = store(best);
        long cityId = best.get("cityId").getAsLong();
        out.put("cityCode", String.valueOf(cityId));
        out.put("navigationAddress", Catalog.str(best, "navigationAddress"));
        out.put("locationDes", Catalog.str(best, "locationDes"));
        out.put("storePhone", Catalog.str(best, "storePhone"));
        out.put("storeTel", Catalog.str(best, "storeTel"));
        return out;
    }

    private List<Map<String, Object>> cityStores(long cityId, long modelId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject s : st.catalog.storesOf(cityId)) {
            if (s.has("delivery") && (modelId <= 0 || st.catalog.stock(s, modelId) > 0)) {
                out.add(store(s));
            }
        }
        return out;
    }

    /** The fields SendPickUpStoreBaseInfoForApp and IsSendOrPickUpAreaRes share, with the store's delivery service. */
    private Map<String, Object> store(JsonObject s) {
        JsonObject d = s.getAsJsonObject("delivery");
        JsonObject city = st.catalog.city(s.get("cityId").getAsLong());
        double lat = Double.parseDouble(Catalog.str(s, "baiduLatitude"));
        double lng = Double.parseDouble(Catalog.str(s, "baiduLongitude"));
        Map<String, Object> service = m("deliveryServiceId", d.get("deliveryServiceId").getAsLong(),
                "businessTimeStart", Catalog.str(d, "businessTimeStart"), "businessTimeEnd", Catalog.str(d, "businessTimeEnd"),
                "unableStatus", 0, "restStartTime", "", "restEndTime", "",
                "fenceInfo", fence(lat, lng, d.get("radius").getAsDouble()));
        return m("id", s.get("id").getAsLong(), "shopSeq", s.get("shopSeq").getAsLong(), "storeName", Catalog.str(s, "storeName"),
                "operOrgCode", Catalog.str(s, "operOrgCode"), "storeType", s.get("storeType").getAsInt(),
                "businessStartTime", Catalog.str(s, "businessStartTime"), "businessEndTime", Catalog.str(s, "businessEndTime"),
                "baiduLatitude", Catalog.str(s, "baiduLatitude"), "baiduLongitude", Catalog.str(s, "baiduLongitude"),
                "cityName", city == null ? "" : Catalog.str(city, "cityName"), "crossStoreReturnStatus", 1,
                "detailAddress", Catalog.str(s, "detailAddress"), "storeSubLabelId", "",
                "deliveryInfo", Collections.singletonList(service));
    }

    /** The delivery area as the app draws it: points on the radius around the store. */
    private static List<Map<String, Object>> fence(double lat, double lng, double radius) {
        List<Map<String, Object>> out = new ArrayList<>();
        double dLat = Math.toDegrees(radius / EARTH_RADIUS);
        double dLng = dLat / Math.cos(Math.toRadians(lat));
        for (int i = 0; i < FENCE_POINTS; i++) {
            double a = 2 * Math.PI * i / FENCE_POINTS;
            out.add(m("baiduLatitude", String.format(java.util.Locale.ROOT, "%.6f", lat + dLat * Math.cos(a)),
                    "baiduLongitude", String.format(java.util.Locale.ROOT, "%.6f", lng + dLng * Math.sin(a))));
        }
        return out;
    }

    /** Great-circle metres (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double coordinate(Req r, String key) {
        try {
            return Double.parseDouble(r.req(key));
        } catch (NumberFormatException e) {
            throw new Fail(-1, key + " 格式错误");
        }
    }
}
