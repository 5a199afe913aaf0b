package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Api.m;

/**
 * Road rescue of outlet orders: the rescue tasks of an order come from its data-file template
 * ("rescueTasks": type, content, inspector, position, steps with their status and minutes ago); the user lists
 * them (api/rescueTaskOrderList), follows the inspector (api/getInspectorLocation) and rates a finished task
 * once (api/submitRescueAssess, score 1-5; api/queryRescueAssess reads the ratings). Rating every finished
 * task turns the order's rescueAssess from 1 (to rate) to 2 (rated).
 */
final class Rescue {
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The arrival time as the step's row reads it (hour and minute at characters 8-11). */
    private static final DateTimeFormatter ARRIVE = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** One task: its fields as RoadRescueInfo names them, its position, and its rating (0 none yet). */
    static final class Task {
        final Map<String, Object> f;
        final double[] inspectorAt;
        final double[] vehicleAt;
        int score;
        String ratedAt;

        Task(Map<String, Object> f, double[] inspectorAt, double[] vehicleAt) {
            this.f = f;
            this.inspectorAt = inspectorAt;
            this.vehicleAt = vehicleAt;
        }

        int taskId() {
            return (Integer) f.get("taskOrderId");
        }

        /** The latest step's status: 3 and 6 are finished. */
        int status() {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> steps = (List<Map<String, Object>>) f.get("taskOrderStatus");
            return steps.isEmpty() ? -1 : (Integer) steps.get(0).get("status");
        }
    }

    private final State st;
    private final Outlet outlet;
    private final Map<User, Map<String, List<Task>>> tasks = Collections.synchronizedMap(new WeakHashMap<>());
    private int seq = 700001;

    Rescue(State st, Outlet outlet) {
        this.st = st;
        this.outlet = outlet;
    }

    void register(Api api) {
        api.on(r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Task t : tasksOf(r.need(), r.req("orderSeq"))) {
                Map<String, Object> row = new java.util.LinkedHashMap<>(t.f);
                row.put("appraiseScore", t.status() == 3 || t.status() == 6 ? String.valueOf(t.score) : "");
                out.add(row);
            }
            return out;
        }, "api/rescueTaskOrderList");
        api.on(r -> {
            Task t = byInspector(r.need(), r.req("inspectorId"));
            return m("inspectorLatitude", (long) (t.inspectorAt[0] * 1e6), "inspectorLongitude", (long) (t.inspectorAt[1] * 1e6),
                    "vehicleLatitude", (long) (t.vehicleAt[0] * 1e6), "vehicleLongitude", (long) (t.vehicleAt[1] * 1e6));
        }, "api/getInspectorLocation");
        api.on(r -> {
            User u = r.need();
            JsonElement list = r.get("submitRescueAssess");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                throw new Fail(-1, "请选择评分");
            }
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                int id = a.get("id").getAsInt();
                int score = a.has("rescueAssessStatus") ? a.get("rescueAssessStatus").getAsInt() : 0;
                rate(u, id, score);
            }
            return null;
        }, "api/submitRescueAssess");
        api.on(r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Task t : tasksOf(r.need(), r.req("orderSeq"))) {
                if (t.score > 0) {
                    out.add(m("id", t.taskId(), "rescueAssessStatus", t.score, "star", t.score, "assessTime", t.ratedAt,
                            "phone", r.user.phone));
                }
            }
            return m("queryRescueAccessInfos", out);
        }, "api/queryRescueAssess");
    }

    private synchronized void rate(User u, int id, int score) {
        if (score < 1 || score > 5) {
            throw new Fail(-1, "评分须为1-5星");
        }
        for (Map.Entry<String, List<Task>> order : tasks.getOrDefault(u, Collections.emptyMap()).entrySet()) {
            for (Task t : order.getValue()) {
                if (t.taskId() != id) {
                    continue;
                }
                if (t.status() != 3 && t.status() != 6) {
                    throw new Fail(-1, "救援尚未完成，暂不能评价");
                }
                if (t.score > 0) {
                    throw new Fail(-1, "已评价过本次救援服务");
                }
                t.score = score;
                t.ratedAt = LocalDateTime.now().format(SHOWN);
                boolean all = true;
                for (Task o : order.getValue()) {
                    all &= o.score > 0 || (o.status() != 3 && o.status() != 6);
                }
                if (all) {
                    // the order list's row reads the rating as appraiseScore (0: to rate)
                    outlet.order(u, order.getKey()).f.put("rescueAssess", 2);
                    outlet.order(u, order.getKey()).f.put("appraiseScore", score);
                }
                return;
            }
        }
        throw new Fail(-1, "救援单不存在");
    }

    private Task byInspector(User u, String inspectorId) {
        for (List<Task> l : tasks.getOrDefault(u, Collections.emptyMap()).values()) {
            for (Task t : l) {
                if (inspectorId.equals(t.f.get("inspectorAuthId"))) {
                    return t;
                }
            }
        }
        throw new Fail(-1, "查勘员不存在");
    }

    /** The tasks of one of the user's outlet orders, made from its template the first time they are asked for. */
    private synchronized List<Task> tasksOf(User u, String orderSeq) {
        Outlet.Order o = outlet.order(u, orderSeq);
        return tasks.computeIfAbsent(u, k -> new java.util.HashMap<>()).computeIfAbsent(orderSeq, k -> {
            List<Task> out = new ArrayList<>();
            Object t = o.f.get("rescueTasks");
            if (!(t instanceof JsonArray)) {
                return out;
            }
            LocalDateTime now = LocalDateTime.now();
            for (JsonElement e : (JsonArray) t) {
                JsonObject d = e.getAsJsonObject();
                List<Map<String, Object>> steps = new ArrayList<>();
                for (JsonElement s : d.getAsJsonArray("steps")) {
                    JsonObject step = s.getAsJsonObject();
                    LocalDateTime at = now.minusMinutes(step.get("minutesAgo").getAsLong());
                    steps.add(0, m("status", step.get("status").getAsInt(), "createTime", at.format(SHOWN),
                            "predictArriveTime", step.has("arriveInMinutes")
                                    ? at.plusMinutes(step.get("arriveInMinutes").getAsLong()).format(ARRIVE) : ""));
                }
                int id = seq++;
                Map<String, Object> f = m("taskOrderId", id, "vehicleNo", o.f.get("vehicleNo"),
                        "taskOrderType", d.get("taskOrderType").getAsString(), "taskOrderContent", d.get("taskOrderContent").getAsString(),
                        "taskOrderStatus", steps, "inspectorName", d.get("inspectorName").getAsString(),
                        "inspectorPhone", d.get("inspectorPhone").getAsString(), "inspectorAuthId", "I" + id,
                        "regionPhone", d.get("regionPhone").getAsString(), "vin", "VIN" + id);
                out.add(new Task(f, coords(d, "inspectorAt"), coords(d, "vehicleAt")));
            }
            return out;
        });
    }

    private static double[] coords(JsonObject d, String k) {
        JsonArray a = d.getAsJsonArray(k);
        return new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble()};
    }
}
