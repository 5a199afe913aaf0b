package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.State.User;
import stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Api.m;

/**
 * The order-complete page of a store contract or an outlet order: its ads (the data file's
 * "orderCompleteAds", OrderFinishAdInfo: linkType 0 an H5 page of this server, 1 the app's page of
 * internalPageType; each with its picture here), the clean-car activity for the car model and city asked
 * (the data file's "cleanActivities", QueryVehicleCleanBean; vehicleModelSeqs empty = every model, city "" =
 * every city), and the share of a completed order (counted once).
 */
final class OrderComplete {
    private final State st;
    private final Api api;
    private final Set<String> shared = java.util.concurrent.ConcurrentHashMap.newKeySet();

    OrderComplete(State st, Api api) {
        this.st = st;
        this.api = api;
    }

    /** The state of the user's order of that number: a store contract's, else an outlet order's (6 completed). */
    static int status(State st, Api api, User u, String orderSeq) {
        return st.contracts.containsKey(orderSeq) ? st.contractOf(u, orderSeq).status : api.outlet.order(u, orderSeq).status();
    }

    void register(Api a) {
        a.on(r -> {
            status(st, api, r.need(), r.req("orderSeq"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.catalog.section("orderCompleteAds")) {
                JsonObject o = e.getAsJsonObject();
                long id = o.get("id").getAsLong();
                int link = o.get("linkType").getAsInt();
                out.add(m("id", String.valueOf(id), "activityName", o.get("activityName").getAsString(),
                        "appUrl", link == 0 ? api.url("/h5/ad-" + id) : "", "linkType", link,
                        "internalPageType", o.has("internalPageType") ? o.get("internalPageType").getAsInt() : 0,
                        "adIcon", o.has("adIcon") ? o.get("adIcon").getAsInt() : 0,
                        "bannerPic", api.url("/static/orderComplete/" + id + ".png")));
            }
            return out;
        }, "api/queryOrderCompleteAdList");
        a.on(r -> {
            r.need();
            String city = r.s("city", "");
            long model = r.l("vehicleModelSeq", -1);
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : st.catalog.section("cleanActivities")) {
                JsonObject o = e.getAsJsonObject();
                JsonArray models = o.getAsJsonArray("vehicleModelSeqs");
                boolean cityOk = o.get("city").getAsString().isEmpty() || o.get("city").getAsString().equals(city);
                boolean modelOk = models.size() == 0 || models.contains(new com.google.gson.JsonPrimitive(model));
                if (cityOk && modelOk) {
                    out.add(m("activityTitle", o.get("activityTitle").getAsString(), "activityUrl", api.url("/h5/" + o.get("page").getAsString())));
                }
            }
            return out;
        }, "api/queryVehicleCleanActivity");
        a.on(r -> {
            User u = r.need();
            String seq = r.req("orderSeq");
            if (status(st, api, u, seq) != 6) {
                throw new Fail(-1, "订单未完成");
            }
            if (shared.add(u.phone + ":" + seq)) {
                StubServer.log("order " + seq + " shared by " + u.phone);
            }
            return null;
        }, "api/orderCompleteShare");
    }
}
