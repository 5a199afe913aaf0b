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
 * Customer-service routes: the FAQ groups and the question nodes of a group, read from the
 * "faq" part of the data file, and the user's problem feedback (kept per user, newest first); an answer page's
 * votes and written feedback; the versions of the terms in force.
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
        // an answer page's votes (有帮助 tag 0, 没帮助 tag 1): tagId 0 casts a vote and answers its number (AddNodeTag's
        // nodeId), which the page sends again to take that vote back (then the number is 0 again)
        api.on(r -> {
            User u = r.need();
            String node = r.s("nodeId", "");
            int tag = r.i("tag", -1);
            if (node.isEmpty() || tag < 0 || tag > 1) {
                throw new Fail(-1, "参数错误");
            }
            long tagId = r.l("tagId", 0);
            Map<Long, Map<String, Object>> mine = votes.computeIfAbsent(u, k -> Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
            if (tagId != 0) {
                Map<String, Object> v = mine.get(tagId);
                if (v == null || !node.equals(v.get("nodeId"))) {
                    throw new Fail(-1, "反馈记录不存在");
                }
                mine.remove(tagId);
                StubServer.log("FAQ vote " + tagId + " on " + node + " taken back by " + u.phone);
                return m("nodeId", 0);
            }
            long id;
            synchronized (votes) {
                id = ++voteSeq;
            }
            mine.put(id, m("nodeId", node, "type", r.i("type", 0), "tag", tag));
            StubServer.log("FAQ vote " + id + " on " + node + " by " + u.phone + ": " + (tag == 0 ? "有帮助" : "没帮助"));
            return m("nodeId", id);
        }, "api/addNodeTag");
        // an answer page's written feedback: kept with the user's problem feedback (empty text refused)
        api.on(r -> {
            User u = r.need();
            String content = r.s("content", "").trim();
            if (content.isEmpty()) {
                throw new Fail(-1, "请填写反馈内容");
            }
            String node = r.s("nodeId", "");
            list(u).add(0, m("reportType", 0, "feedbackDesc", content, "imageUrls", "", "shopAddressName", "",
                    "shopAddressDesc", "", "vehicleNo", "", "shopName", "", "parkNum", "", "nodeId", node,
                    "replyInfoList", new ArrayList<>()));
            StubServer.log("FAQ answer " + node + " feedback from " + u.phone + ": " + content);
            return null;
        }, "api/submitNodeFeedback");
        // the terms in force: the member rules and the privacy policy, their version and page (the clause pages
        // of api/queryMemberClauseAddress); the app sends the versions back with the login
        api.on(r -> {
            String h5 = provisionUrl.get().replace("/h5/provision", "/h5/");
            return m("membershipPolicyVersion", RULE_VERSION, "membershipPolicyAddress", h5 + "clauseUrl",
                    "privacyPolicyVersion", RULE_VERSION, "privacyPolicyVersionAddress", h5 + "privacyPolicyUrl");
        }, "api/queryMemberRuleVersion");
    }

    /** The version of the member rules and of the privacy policy in force (none has changed here). */
    private static final String RULE_VERSION = "1";
    /** The FAQ votes of each user, by their number. */
    private final Map<User, Map<Long, Map<String, Object>>> votes = Collections.synchronizedMap(new WeakHashMap<>());
    private long voteSeq;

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
