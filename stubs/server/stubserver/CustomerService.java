package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Api.m;

/**
 * Customer-service routes (job G7): the FAQ groups and the question nodes of a group, read from the
 * "faq" part of the data file, and the user's problem feedback (kept per user, newest first).
 */
final class CustomerService {
    private final JsonArray groups;
    private final java.util.function.Supplier<String> provisionUrl;
    private final Map<User, List<Map<String, Object>>> feedback = Collections.synchronizedMap(new WeakHashMap<>());

    CustomerService(State st, java.util.function.Supplier<String> provisionUrl) {
        JsonArray g;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(st.catalog.source)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            g = root.has("faq") ? root.getAsJsonObject("faq").getAsJsonArray("groups") : new JsonArray();
        } catch (IOException e) {
            g = new JsonArray();
        }
        this.groups = g;
        this.provisionUrl = provisionUrl;
    }

    void register(Api api) {
        api.on(r -> m("groups", groupList(), "provisionId", 1, "version", "1", "provisionUrl", provisionUrl.get()), "api/getProvisionGroups");
        api.on(this::nodes, "api/getProvisionNodesOfGroup");
        api.on(this::report, "api/reportFeedback/reportProblemFeedback");
        api.on(r -> list(r.need()), "api/reportFeedback/queryProblemFeedbackList");
    }

    private List<Map<String, Object>> groupList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject();
            out.add(m("id", g.get("id").getAsInt(), "groupName", g.get("groupName").getAsString(),
                    "rankId", g.get("rankId").getAsInt(), "status", 1));
        }
        return out;
    }

    /** The nodes of group groupId; a group this stand-in does not know has none. */
    private Object nodes(Req r) {
        long id = r.l("groupId", -1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("id").getAsLong() != id) {
                continue;
            }
            for (JsonElement n : g.getAsJsonArray("nodes")) {
                JsonObject o = n.getAsJsonObject();
                out.add(m("groupId", (int) id, "id", o.get("id").getAsInt(), "nodeId", o.get("nodeId").getAsString(),
                        "nodeName", o.get("nodeName").getAsString(), "rankId", out.size() + 1, "status", 1));
            }
        }
        return out;
    }

    private Object report(Req r) {
        User u = r.need();
        String desc = r.s("feedbackDesc", "").trim();
        if (desc.isEmpty()) {
            throw new Fail(-1, "请填写问题描述");
        }
        Map<String, Object> f = m("reportType", (int) r.l("reportType", 0), "feedbackDesc", desc,
                "imageUrls", r.s("imageUrls", ""), "shopAddressName", "", "shopAddressDesc", "",
                "vehicleNo", r.s("vehicleNo", ""), "shopName", "", "parkNum", r.s("parkNum", ""),
                "replyInfoList", new ArrayList<>());
        list(u).add(0, f);
        return null;
    }

    private List<Map<String, Object>> list(User u) {
        return feedback.computeIfAbsent(u, k -> Collections.synchronizedList(new ArrayList<>()));
    }
}
