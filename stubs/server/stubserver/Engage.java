package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.Api.m;

/**
 * Engagement routes of the user part: the activity centre (job G2): the activities of the data file's
 * "activities" section that run in the city asked for (city "" = every city), pinned ones first, each
 * pointing at its H5 page of this server; the operators' licences on show (job G8): each company of the
 * "enterprises" section with its licence pictures (comma-separated addresses of this server).
 */
final class Engage {
    private final JsonArray activities;
    private final JsonArray enterprises;
    private final Function<String, String> url;

    Engage(State st, Function<String, String> url) {
        this.url = url;
        JsonArray a;
        JsonArray o;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(st.catalog.source)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            a = root.has("activities") ? root.getAsJsonArray("activities") : new JsonArray();
            o = root.has("enterprises") ? root.getAsJsonArray("enterprises") : new JsonArray();
        } catch (IOException e) {
            a = new JsonArray();
            o = new JsonArray();
        }
        this.activities = a;
        this.enterprises = o;
    }

    void register(Api api) {
        api.on(r -> activityCenter(r.s("city", ""), r.i("topFlag", -1)), "api/queryActivityCenter");
        api.on(r -> enterprises(), "api/getEnterprisePublicityInfoList");
    }

    /** topFlag -1 = all, else only the activities whose pin flag matches. */
    private List<Map<String, Object>> activityCenter(String city, int topFlag) {
        List<Map<String, Object>> pinned = new ArrayList<>();
        List<Map<String, Object>> rest = new ArrayList<>();
        for (JsonElement e : activities) {
            JsonObject a = e.getAsJsonObject();
            String where = a.get("city").getAsString();
            if (!where.isEmpty() && !where.equals(city)) {
                continue;
            }
            String top = a.get("topFlag").getAsString();
            if (topFlag != -1 && !top.equals(String.valueOf(topFlag))) {
                continue;
            }
            String page = a.get("page").getAsString();
            Map<String, Object> out = m("activitySeq", a.get("activitySeq").getAsInt(),
                    "activityTitle", a.get("activityTitle").getAsString(),
                    "activityContent", a.get("activityContent").getAsString(),
                    "webUrl", url.apply("/h5/" + page + "?"),
                    "smallPicUrl", url.apply("/static/" + page + "/small.png"),
                    "bigPicUrl", url.apply("/static/" + page + "/big.png"),
                    "topFlag", top, "hangPicUrl", "",
                    "activityType", a.get("activityType").getAsInt(),
                    "warterMark", a.get("warterMark").getAsInt());
            ("1".equals(top) ? pinned : rest).add(out);
        }
        pinned.addAll(rest);
        return pinned;
    }

    private List<Map<String, Object>> enterprises() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < enterprises.size(); i++) {
            JsonObject o = enterprises.get(i).getAsJsonObject();
            StringBuilder pics = new StringBuilder();
            for (JsonElement l : o.getAsJsonArray("licences")) {
                pics.append(pics.length() == 0 ? "" : ",").append(url.apply("/static/licences/" + (i + 1) + "/" + l.getAsString() + ".png"));
            }
            out.add(m("orgName", o.get("orgName").getAsString(), "publicImages", pics.toString()));
        }
        return out;
    }
}
