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
 * Outlet (网点) orders, jobs D1, D3 and D5: the legacy hourly/daily rental orders of a user. Each user
 * starts with the orders of the "outlet" part of the data file (times counted from the moment he is
 * first seen here); their states then move with his calls: list (api/v2/getOrderList), detail
 * (api/queryOrderDetailInfo), cancel before pick-up (api/cancelOrderVehicle), return
 * (api/returnVehicle) and return photos (api/submitReturnVehiclePicture).
 * Order states as the app reads them: 0 cancelled, 1 reserving, 2 awaiting pick-up, 3 in use,
 * 4 returning, 5 returned (bill unpaid), 6 completed.
 */
final class Outlet {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One outlet order: its fields as MyOrderInfo names them, plus the return photos it got. */
    static final class Order {
        final Map<String, Object> f = new LinkedHashMap<>();
        final List<String> returnPictures = new ArrayList<>();

        String seq() {
            return (String) f.get("orderSeq");
        }

        int status() {
            return ((Number) f.get("orderStatus")).intValue();
        }
    }

    private final JsonArray templates;
    private final Map<User, List<Order>> orders = Collections.synchronizedMap(new WeakHashMap<>());
    private long seq = 1;

    Outlet(State st) {
        JsonArray t;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(st.catalog.source)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject o = root.has("outlet") ? root.getAsJsonObject("outlet") : new JsonObject();
            t = o.has("orders") ? o.getAsJsonArray("orders") : new JsonArray();
        } catch (IOException e) {
            t = new JsonArray();
        }
        this.templates = t;
    }

    void register(Api api) {
        api.on(r -> list(r), "api/v2/getOrderList");
        api.on(r -> detail(order(r.need(), r.req("orderSeq"))), "api/queryOrderDetailInfo");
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
        api.on(r -> {
            Order o = order(r.need(), r.req("orderSeq"));
            if (o.status() != 3 && o.status() != 4) {
                throw new Fail(-1, "订单当前状态不可还车");
            }
            o.f.put("orderStatus", 5);
            o.f.put("returnDateTime", LocalDateTime.now().format(State.TS));
            o.f.put("unPayBill", 1);
            StubServer.log("outlet order " + o.seq() + " returned");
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
                o.f.put("createdTime", created.format(SHOWN));
                o.f.put("updatedTime", created.format(SHOWN));
                o.f.put("sortTime", created.format(State.TS));
                o.f.put("pickupDateTime", pickup.format(State.TS));
                o.f.put("returnDateTime", back.format(State.TS));
                o.f.put("playReturnDateTime", back.format(State.TS));
                out.add(o);
            }
            return out;
        });
    }

    /** For the admin page: each order's number, state, plate and the return photos it got. */
    List<Map<String, Object>> summary(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            out.add(m("orderSeq", o.seq(), "orderStatus", o.status(), "vehicleNo", o.f.get("vehicleNo"),
                    "returnPictures", new ArrayList<>(o.returnPictures)));
        }
        return out;
    }

    private synchronized String next() {
        return "W" + State.now() + String.format("%04d", seq++);
    }

    private Order order(User u, String orderSeq) {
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
            out.add(o.f);
        }
        return out;
    }

    private Map<String, Object> detail(Order o) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"orderSeq", "vehicleNo", "vehicleModelSeq", "pickupShopName", "returnShopName",
                "pickupDateTime", "returnDateTime", "orderStatus", "rentMethod"}) {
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
        return d;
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
