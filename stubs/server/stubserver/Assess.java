package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.State.User;
import stubserver.StubServer.Fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Api.m;

/**
 * Rating an outlet trip (job D7): the tags per star level (data file "assessTags"), and the user's rating of a
 * completed order of his (1-5 stars, ticked tags among those of that level, optional text of 5+ characters,
 * optional photo addresses), kept on the order as "assessInfo"; an order is rated once.
 */
final class Assess {
    private final Outlet outlet;
    private final JsonArray stars;

    Assess(State st, Outlet outlet) {
        this.outlet = outlet;
        JsonArray a;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(st.catalog.source)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            a = root.has("assessTags") ? root.getAsJsonObject("assessTags").getAsJsonArray("stars") : new JsonArray();
        } catch (IOException e) {
            a = new JsonArray();
        }
        this.stars = a;
    }

    /** Rating numbers (assessSeq), as the backend numbers them. */
    private static final java.util.concurrent.atomic.AtomicLong ASSESS_SEQ = new java.util.concurrent.atomic.AtomicLong(880000);

    void register(Api api) {
        api.on(r -> {
            outlet.order(r.need(), r.req("orderSeq"));
            List<Map<String, Object>> starTags = new ArrayList<>();
            for (JsonElement e : stars) {
                JsonObject s = e.getAsJsonObject();
                List<Map<String, Object>> tags = new ArrayList<>();
                for (JsonElement t : s.getAsJsonArray("tags")) {
                    tags.add(m("id", t.getAsJsonArray().get(0).getAsInt(), "content", t.getAsJsonArray().get(1).getAsString(),
                            "click", false));
                }
                starTags.add(m("star", s.get("star").getAsInt(), "tagDetail", tags));
            }
            return m("starTags", starTags, "cancelTags", Collections.emptyList(), "satisfactionTags", Collections.emptyList());
        }, "api/queryAssessTags");
        api.on(r -> {
            User u = r.need();
            Outlet.Order o = outlet.order(u, r.req("orderSeq"));
            synchronized (o) {
                if (o.status() != 6) {
                    throw new Fail(-1, "订单完成后才能评价");
                }
                if (o.f.containsKey("assessInfo")) {
                    throw new Fail(-1, "该订单已评价");
                }
                int level = r.i("satisfactionStarLevel", 0);
                if (level < 1 || level > 5) {
                    throw new Fail(-1, "请选择星级");
                }
                List<Integer> allowed = new ArrayList<>();
                for (JsonElement e : stars) {
                    if (e.getAsJsonObject().get("star").getAsInt() == level) {
                        for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tags")) {
                            allowed.add(t.getAsJsonArray().get(0).getAsInt());
                        }
                    }
                }
                List<Integer> tags = new ArrayList<>();
                for (String id : r.s("otherQuestionTagIds", "").split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    int tag = Integer.parseInt(id.trim());
                    if (!allowed.contains(tag)) {
                        throw new Fail(-1, "评价标签不存在");
                    }
                    tags.add(tag);
                }
                String desc = r.s("otherQuestionDesc", "");
                if (!desc.trim().isEmpty() && desc.trim().length() < 5) {
                    throw new Fail(-1, "问题描述需５个汉字以上哦");
                }
                // the order list's row and detail read it as AssessInfo (starLevel, assessSeq): rated, no 去评价
                o.f.put("assessInfo", m("assessSeq", ASSESS_SEQ.incrementAndGet(), "starLevel", level, "satisfactionStarLevel", level, "tagIds", tags, "desc", desc,
                        "pictures", r.s("otherQuestionPic", ""), "time", LocalDateTime.now().format(State.TS)));
                StubServer.log("order " + o.seq() + " rated " + level + " stars, tags " + tags);
            }
            return null;
        }, "api/submitAssessInfo/v2");
    }
}
