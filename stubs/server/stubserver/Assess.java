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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Api.m;

/**
 * Rating an outlet trip: the tags per star level (data file "assessTags"), and the user's rating of a
 * completed order of his (1-5 stars, ticked tags among those of that level, optional text of 5+ characters,
 * optional photo addresses), kept on the order as "assessInfo" (its stars and number) and read again by its number
 * (api/queryAssessById); an order is rated once.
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
                // the order carries the rating as the order pages read it (AssessInfo: starLevel, assessSeq); the rating
                // itself is kept here for api/queryAssessById
                List<String> contents = new ArrayList<>();
                for (JsonElement e : stars) {
                    for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tags")) {
                        if (e.getAsJsonObject().get("star").getAsInt() == level && tags.contains(t.getAsJsonArray().get(0).getAsInt())) {
                            contents.add(t.getAsJsonArray().get(1).getAsString());
                        }
                    }
                }
                List<String> pictures = new ArrayList<>();
                for (String p : r.s("otherQuestionPic", "").split(",")) {
                    if (!p.trim().isEmpty()) {
                        pictures.add(p.trim());
                    }
                }
                long assessSeq;
                synchronized (ratings) {
                    assessSeq = ratings.size() + 1;
                    ratings.put(assessSeq, m("user", u, "tagContent", contents, "pictureUrl", pictures, "assessDesc", desc,
                            "starLevel", level));
                }
                o.f.put("assessInfo", m("starLevel", level, "assessSeq", assessSeq));
                StubServer.log("order " + o.seq() + " rated " + level + " stars, tags " + tags + " (assessment " + assessSeq + ")");
            }
            return null;
        }, "api/submitAssessInfo/v2");
        // a rating by its number (AssessById), the rater's own only
        api.on(r -> {
            User u = r.need();
            Map<String, Object> a;
            synchronized (ratings) {
                a = ratings.get(r.l("assessSeq", -1));
            }
            if (a == null || a.get("user") != u) {
                throw new Fail(-1, "评价不存在");
            }
            Map<String, Object> out = new java.util.LinkedHashMap<>(a);
            out.remove("user");
            return out;
        }, "api/queryAssessById");
    }

    /** The ratings given, by their number (assessSeq). */
    private final Map<Long, Map<String, Object>> ratings = new java.util.HashMap<>();
}
