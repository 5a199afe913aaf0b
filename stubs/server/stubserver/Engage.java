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
 * Engagement routes of the user part: the activity centre: the activities of the data file's
 * "activities" section that run in the city asked for (city "" = every city), pinned ones first, each
 * pointing at its H5 page of this server; the operators' licences on show: each company of the
 * "enterprises" section with its licence pictures (comma-separated addresses of this server). The Me tab's
 * activity cards (api/getUserCenterAdditionalInfo's activityDisplayList): the "displays" section's cards of the city
 * asked for (city "" = every city), each with its picture on this server. The invitation poster
 * (api/queryInvitingBgPic) and the carbon poster (api/queryCo2BgPic) of the user: his invitation code (his
 * authId) in the share address and the QR picture; the carbon poster counts the CO2 his completed rentals saved.
 */
final class Engage {
    private final JsonArray activities;
    private final JsonArray enterprises;
    private final JsonArray displays;
    private final Function<String, String> url;
    private final State st;

    Engage(State st, Function<String, String> url) {
        this.url = url;
        this.st = st;
        this.displays = st.catalog.section("displays");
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
        Api.Handler additional = api.handler("api/getUserCenterAdditionalInfo");
        api.on(r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) additional.handle(r);
            out.put("activityDisplayList", displays(r.s("city", "")));
            return out;
        }, "api/getUserCenterAdditionalInfo");
        api.on(r -> invitePoster(r.need(), r.s("city", "")), "api/queryInvitingBgPic");
        // the home's banners: pageStaticInterface's bannerConfigRes and api/queryBannerConfig, of the city asked for
        Api.Handler pageStatic = api.handler("pageStaticInterface");
        api.on(r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) pageStatic.handle(r);
            out.put("bannerConfigRes", m("bookOrderBanner", banners(r.sub("bannerConfigReq").s("cityName", ""))));
            return out;
        }, "pageStaticInterface");
        api.on(r -> m("bookOrderBanner", banners(r.s("cityName", ""))), "api/queryBannerConfig");
        // the home's ad pop-up: api/homePageInfo's adPageInfo, the pop-ups of the city asked for
        Api.Handler homePage = api.handler("api/homePageInfo");
        api.on(r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) homePage.handle(r);
            out.put("adPageInfo", adPopups(r.s("cityName", "")));
            return out;
        }, "api/homePageInfo");
        api.on(r -> carbonPoster(r.need()), "api/queryCo2BgPic");
    }

    /** The entries of a data-file section that run in the city (city "" = every city), in file order. */
    private List<JsonObject> ofCity(String section, String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.catalog.section(section)) {
            JsonObject o = e.getAsJsonObject();
            String where = o.get("city").getAsString();
            if (where.isEmpty() || where.equals(city)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * HomeAdCityInfo rows of the "banners" section: linkType 1 opens the app's page of internalPageType, 2 a long
     * picture, 3 the H5 page of this server; the picture is a placeholder of this server.
     */
    private List<Map<String, Object>> banners(String city) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject b : ofCity("banners", city)) {
            long id = b.get("id").getAsLong();
            int link = b.get("linkType").getAsInt();
            int page = b.has("internalPageType") ? b.get("internalPageType").getAsInt() : 0;
            String pic = url.apply("/static/banners/" + id + ".png");
            String target = link == 2 ? url.apply("/static/banners/" + id + "-long.png") : link == 3 ? url.apply("/h5/banner-" + id) : "";
            out.add(m("id", String.valueOf(id), "activityName", b.get("activityName").getAsString(),
                    "adIcon", b.has("adIcon") ? b.get("adIcon").getAsInt() : 0,
                    "imageLinkType", link, "imageInternalPageType", page, "imageAppUrl", target, "imageHomeBannerPic", pic,
                    "linkType", link, "internalPageType", page, "appUrl", target, "homeBannerPic", pic,
                    "alipayApplet", "", "wechatApplet", ""));
        }
        return out;
    }

    /**
     * Advertising rows of the "adPopups" section (actionId 2, the home pop-up): linkType 1 opens the app's page of
     * internalPageType, else the H5 page of this server; a city's own pop-up carries the city as its cityFlag.
     */
    private List<Map<String, Object>> adPopups(String city) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : ofCity("adPopups", city)) {
            long id = a.get("id").getAsLong();
            out.add(m("id", id, "cityFlag", a.get("city").getAsString(), "adPicture", url.apply("/static/popups/" + id + ".png"),
                    "warterMark", a.has("warterMark") ? a.get("warterMark").getAsInt() : 0, "appKey", "", "actionId", 2,
                    "adUrl", url.apply("/h5/popup-" + id), "shortRent", 0, "skipTime", 0,
                    "shareTitle", a.get("title").getAsString(), "shareSubtitle", "", "shareIconUrl", "",
                    "linkType", a.get("linkType").getAsInt(),
                    "internalPageType", a.has("internalPageType") ? a.get("internalPageType").getAsInt() : 0));
        }
        return out;
    }

    /** ActivityDisplayInfo rows: the data file's cards of the city (city "" = every city), in file order. */
    private List<Map<String, Object>> displays(String city) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : displays) {
            JsonObject d = e.getAsJsonObject();
            String where = d.get("city").getAsString();
            if (!where.isEmpty() && !where.equals(city)) {
                continue;
            }
            long id = d.get("id").getAsLong();
            out.add(m("id", id, "cardType", d.get("cardType").getAsInt(), "cardMainTitle", d.get("cardMainTitle").getAsString(),
                    "cardSubtitle", d.get("cardSubtitle").getAsString(), "linkType", d.get("linkType").getAsInt(),
                    "urlLink", d.has("page") ? url.apply("/h5/" + d.get("page").getAsString()) : "",
                    "internalPageType", d.get("internalPageType").getAsInt(),
                    "cardBackgroundPic", url.apply("/static/display/" + id + ".png"), "adIcon", 0));
        }
        return out;
    }

    /** InvitingBgPicData: the poster inviting friends with the user's own code (his authId). */
    private Map<String, Object> invitePoster(State.User u, String city) {
        String share = url.apply("/h5/inviteFriends?invitationCode=" + u.authId);
        return m("title", "邀请好友注册租车", "content", u.name + "邀请您注册，注册时填写邀请码" + u.authId, "shareUrl", share,
                "type", 1, "qRcodeUrl", url.apply("/static/qrcode/" + u.authId + ".png"),
                "postBgPic", url.apply("/static/poster/invite" + (city.isEmpty() ? "" : "-" + city) + ".png"),
                "bgUrl", url.apply("/static/poster/invite-bg.png"), "postPic", url.apply("/static/poster/invite-post.png"),
                "activityRules", "好友通过邀请链接注册即可", "appPic", "", "h5Pic", "", "h5PicRegistered", "");
    }

    /** The carbon poster: 2.5 kg of CO2 saved per rental day of the user's completed store contracts. */
    private Map<String, Object> carbonPoster(State.User u) {
        long days = 0;
        for (State.Contract c : st.contractsOf(u)) {
            java.time.LocalDateTime a = State.parse(c.pickTime);
            java.time.LocalDateTime b = State.parse(c.returnTime);
            if (c.status == 6 && a != null && b != null) {
                days += Math.max(1, (java.time.Duration.between(a, b).toHours() + 23) / 24);
            }
        }
        String kg = java.math.BigDecimal.valueOf(days).multiply(new java.math.BigDecimal("2.5")).stripTrailingZeros().toPlainString();
        String share = url.apply("/h5/userCarbonEmissionsUrl?authId=" + u.authId);
        return m("title", "我的低碳出行", "content", "我已通过租车出行累计减少碳排放" + kg + "千克", "shareUrl", share, "type", 2,
                "qRcodeUrl", url.apply("/static/qrcode/" + u.authId + "-co2.png"), "postBgPic", url.apply("/static/poster/co2.png"),
                "bgUrl", url.apply("/static/poster/co2-bg.png"), "postPic", url.apply("/static/poster/co2-post.png"),
                "activityRules", "", "appPic", "", "h5Pic", "", "h5PicRegistered", "");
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
