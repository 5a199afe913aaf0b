package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.State.User;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Api.m;

/**
 * The shop (网点) picker of the vehicle part (SearchShopListFragment): a city's shops from the
 * catalogue's stores, by area, nearest first when the app sends its position, 20 a page; the shops a user
 * picked (api/addCommonlyUsedShop) are his commonly used and last shops. Fields of ShopInfo, CityShopInfo
 * and AreaInfo.
 */
final class Shops {
    private final State st;
    /** Shop sequence numbers each user picked, newest first. */
    private final Map<User, LinkedList<Long>> picked = Collections.synchronizedMap(new WeakHashMap<>());

    Shops(State st) {
        this.st = st;
    }

    void register(Api api) {
        api.on(r -> cityShops(r), "api/v2/getCityShopList");
        api.on(r -> {
            User u = r.need();
            long seq = Long.parseLong(r.req("shopSeq"));
            if (st.catalog.store(seq) == null) {
                throw new StubServer.Fail(-1, "网点不存在");
            }
            LinkedList<Long> list = picked.computeIfAbsent(u, k -> new LinkedList<>());
            synchronized (list) {
                list.remove(seq);
                list.addFirst(seq);
            }
            return null;
        }, "api/addCommonlyUsedShop");
        api.on(r -> pickedShops(r.need(), 0, r), "api/getLastShopList");
    }

    private Map<String, Object> cityShops(Req r) {
        JsonObject city = st.catalog.cityByName(r.s("city"));
        long cityId = city == null ? -1 : city.get("cityId").getAsLong();
        long area = r.l("area", 0);
        int pageNum = Math.max(1, r.i("pageNum", 1));
        int pageSize = Math.max(1, r.i("pageSize", 20));
        List<JsonObject> inCity = cityId < 0 ? new ArrayList<>() : st.catalog.storesOf(cityId);
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject s : inCity) {
            if (area == 0 || String.valueOf(area).equals(Catalog.str(s, "areaCode"))) {
                shops.add(s);
            }
        }
        boolean located = located(r);
        if (located) {
            shops.sort(Comparator.comparingInt(s -> metres(s, r)));
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < shops.size() && i < pageNum * pageSize; i++) {
            page.add(shop(shops.get(i), r));
        }
        List<Map<String, Object>> areas = new ArrayList<>();
        if (city != null && city.has("areas")) {
            for (JsonElement e : city.getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject();
                areas.add(m("areaid", Integer.parseInt(Catalog.str(a, "areaCode")), "area", Catalog.str(a, "areaName")));
            }
        }
        List<Map<String, Object>> nearest = new ArrayList<>();
        if (located && !inCity.isEmpty()) {
            JsonObject near = Collections.min(inCity, Comparator.comparingInt(s -> metres(s, r)));
            nearest.add(shop(near, r));
        }
        return m("shopList", page, "areaList", areas, "lastShopDetail", new ArrayList<>(), "nearestList", nearest,
                "transportationHubList", new ArrayList<>(),
                "commonlyUsedShopList", r.user == null ? new ArrayList<>() : pickedShops(r.user, cityId, r));
    }

    /** The shops the user picked, newest first; only those of the city when cityId is given. */
    private List<Map<String, Object>> pickedShops(User u, long cityId, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        LinkedList<Long> list = picked.get(u);
        if (list == null) {
            return out;
        }
        synchronized (list) {
            for (Long seq : list) {
                JsonObject s = st.catalog.store(seq);
                if (s != null && (cityId <= 0 || s.get("cityId").getAsLong() == cityId)) {
                    out.add(shop(s, r));
                }
            }
        }
        return out;
    }

    private Map<String, Object> shop(JsonObject s, Req r) {
        // A return shop must be in the pick-up shop's city (queryReturnShop 1 with pickUpShop).
        int canReturn = 0;
        if (r.i("queryReturnShop", 0) == 1) {
            JsonObject pick = st.catalog.store(r.l("pickUpShop", 0));
            if (pick != null && pick.get("cityId").getAsLong() != s.get("cityId").getAsLong()) {
                canReturn = 1;
            }
        }
        return m("shopSeq", s.get("shopSeq").getAsLong(), "shopName", Catalog.str(s, "storeName"),
                "address", Catalog.str(s, "detailAddress"), "navigateAddress", Catalog.str(s, "navigationAddress"),
                "latitude", micro(Catalog.str(s, "baiduLatitude")), "longitude", micro(Catalog.str(s, "baiduLongitude")),
                "distance", located(r) ? metres(s, r) : 0, "areaCode", Catalog.str(s, "areaCode"),
                "shopOpenTime", Catalog.str(s, "businessStartTime"), "shopCloseTime", Catalog.str(s, "businessEndTime"),
                "canReturn", canReturn, "businessTag", 2, "restrict", 0, "shopKind", 0, "shopType", 0);
    }

    private static boolean located(Req r) {
        return num(r.s("lat")) != 0 || num(r.s("lon")) != 0;
    }

    /** Metres from the app's position (lat/lon) to the store. */
    private static int metres(JsonObject s, Req r) {
        double slat = Math.toRadians(num(Catalog.str(s, "baiduLatitude")));
        double slon = Math.toRadians(num(Catalog.str(s, "baiduLongitude")));
        double rlat = Math.toRadians(num(r.s("lat")));
        double rlon = Math.toRadians(num(r.s("lon")));
        double h = Math.pow(Math.sin((slat - rlat) / 2), 2) + Math.cos(slat) * Math.cos(rlat) * Math.pow(Math.sin((slon - rlon) / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** Degrees as the app's integer millionths (ShopInfo.latitude / longitude). */
    private static long micro(String degrees) {
        return Math.round(num(degrees) * 1e6);
    }

    private static double num(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
