package stubserver;

import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Account routes of the user part: login by account and password (or by SMS code), checking an SMS
 * code before a password reset, setting a password through the reset (findPassword) and changing it (modifyPassword);
 * WeChat / Alipay login (thirdLogin/login: a bound account logs in, an unbound one answers 4 with its openId) and
 * binding a phone to it with an SMS code (thirdLogin/bindMobile, registering the phone if new); in the settings
 * the accounts bound to the user (thirdLogin/queryBindInfo), binding one while logged in (thirdLogin/bindThirdAccount),
 * unbinding it (thirdLogin/unBind), and the personalisation switch (api/config/info, api/config/update).
 * Passwords are kept per user as SHA-256 digests; a user has none until he sets one.
 * The mailing address: provinces, their cities and the cities' districts from the data file's "regions"
 * section (api/getProvinceList, api/getCityList by provinceId, api/getAreaList by cityId), and the address a user
 * submits (api/modifyMailingAddress: province, city and district must be one such chain), shown by queryUserInfo.
 */
final class Account {
    private final State st;
    /** Per user: the digest of his password. */
    private final Map<User, String> passwords = Collections.synchronizedMap(new WeakHashMap<>());
    /** Third-party accounts (type + ":" + openId) and the phone each is bound to. */
    private final Map<String, String> bound = Collections.synchronizedMap(new java.util.HashMap<>());
    /** Per phone: the SMS code that api/checkVerifyCode found right, which allows one password reset. */
    private final Map<String, String> resetPermits = Collections.synchronizedMap(new java.util.HashMap<>());

    /** The data file's "regions": provinces, each with its cities, each with its districts. */
    private final com.google.gson.JsonArray regions;

    Account(State st) {
        this.st = st;
        com.google.gson.JsonArray r;
        try {
            com.google.gson.JsonObject root = com.google.gson.JsonParser.parseString(new String(
                    java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(st.catalog.source)), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            r = root.has("regions") ? root.getAsJsonArray("regions") : new com.google.gson.JsonArray();
        } catch (java.io.IOException e) {
            r = new com.google.gson.JsonArray();
        }
        regions = r;
    }

    /** The entries as idKey/nameKey pairs. */
    private static java.util.List<Object> pairs(java.util.List<com.google.gson.JsonObject> from, String idKey, String nameKey) {
        java.util.List<Object> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject o : from) {
            out.add(Api.m(idKey, o.get(idKey).getAsInt(), nameKey, o.get(nameKey).getAsString()));
        }
        return out;
    }

    private static java.util.List<com.google.gson.JsonObject> children(com.google.gson.JsonArray list, String idKey, long id,
                                                                       String childKey) {
        java.util.List<com.google.gson.JsonObject> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : list) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (o.get(idKey).getAsLong() == id) {
                o.getAsJsonArray(childKey).forEach(c -> out.add(c.getAsJsonObject()));
            }
        }
        return out;
    }

    private java.util.List<com.google.gson.JsonObject> allCities() {
        java.util.List<com.google.gson.JsonObject> out = new java.util.ArrayList<>();
        regions.forEach(p -> p.getAsJsonObject().getAsJsonArray("cities").forEach(c -> out.add(c.getAsJsonObject())));
        return out;
    }

    /** True when the province holds the city and the city the district, by name. */
    private boolean regionChain(String province, String city, String area) {
        for (com.google.gson.JsonElement p : regions) {
            if (!p.getAsJsonObject().get("province").getAsString().equals(province)) {
                continue;
            }
            for (com.google.gson.JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                if (!c.getAsJsonObject().get("city").getAsString().equals(city)) {
                    continue;
                }
                for (com.google.gson.JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
                    if (a.getAsJsonObject().get("area").getAsString().equals(area)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private Api api;

    void register(Api api) {
        this.api = api;
        // ---- mailing address regions
        api.on(r -> {
            java.util.List<com.google.gson.JsonObject> all = new java.util.ArrayList<>();
            regions.forEach(p -> all.add(p.getAsJsonObject()));
            return pairs(all, "provinceId", "province");
        }, "api/getProvinceList");
        api.on(r -> pairs(children(regions, "provinceId", r.l("provinceId", -1), "cities"), "cityId", "city"),
                "api/getCityList");
        api.on(r -> {
            com.google.gson.JsonArray cities = new com.google.gson.JsonArray();
            allCities().forEach(cities::add);
            return pairs(children(cities, "cityId", r.l("cityId", -1), "areas"), "areaId", "area");
        }, "api/getAreaList");
        api.on(r -> {
            User u = r.need();
            String province = r.s("province", "");
            String city = r.s("city", "");
            String area = r.s("area", "");
            if (!regionChain(province, city, area)) {
                throw new Fail(-1, "请选择正确的省市区");
            }
            String address = r.s("address", "").trim();
            if (address.isEmpty()) {
                throw new Fail(-1, "请输入详细地址");
            }
            u.mailProvince = province;
            u.mailCity = city;
            u.mailArea = area;
            u.address = address;
            StubServer.log("mailing address of " + u.phone + ": " + province + city + area + " " + address);
            return null;
        }, "api/modifyMailingAddress");
        api.on(this::login, "api/v1/login");
        api.on(r -> {
            String phone = r.s("mobilePhone");
            String code = r.s("verifyCode");
            if (phone == null || code == null) {
                throw new Fail(-1, "缺少参数");
            }
            if (!code.equals(st.smsCodes.get(phone(phone)))) {
                throw new Fail(6, "验证码错误");
            }
            resetPermits.put(phone(phone), code);
            return null;
        }, "api/checkVerifyCode");
        api.on(r -> {
            String phone = phone(r.req("mobilePhone"));
            User u = st.users.get(phone);
            if (u == null) {
                throw new Fail(2, "该手机号未注册");
            }
            String code = r.s("verifyCode", "");
            String password = newPassword(r); // a refused password spends neither the permit nor the code
            boolean checked = code.isEmpty() ? resetPermits.remove(phone) != null
                    : st.checkSmsCode(phone, code);
            if (!checked) {
                throw new Fail(6, "验证码错误或已失效，请重新获取");
            }
            passwords.put(u, digest(password));
            StubServer.log("password set for " + phone);
            return null;
        }, "api/findPassword");
        api.on(r -> {
            User u = r.need();
            String old = passwords.get(u);
            if (old == null || !old.equals(digest(r.s("oldPassword", "")))) {
                throw new Fail(-1, "原密码错误");
            }
            passwords.put(u, digest(newPassword(r)));
            return null;
        }, "api/modifyPassword");
        api.on(r -> {
            int type = r.i("type", 1);
            String openId = openId(type, r.req("authCode"));
            String phone = bound.get(type + ":" + openId);
            if (phone != null && st.users.containsKey(phone)) {
                Map<String, Object> out = api.loginResponse(st.users.get(phone));
                out.put("openId", openId);
                return out;
            }
            // not bound yet: the app keeps the openId and asks for a phone to bind
            throw new Fail(4, "请绑定手机号", Api.m("openId", openId, "token", "", "authId", "", "mobile", "", "account", "",
                    "isLackCity", false, "serviceExp", 0, "privacyPolicyExp", 0, "isFirstRead", 1));
        }, "api/thirdLogin/login");
        api.on(r -> {
            String phone = phone(r.req("mobile"));
            int type = r.i("type", 1);
            String openId = r.req("openId");
            if (!openId.startsWith(type == 1 ? "wx_" : "ali_")) {
                throw new Fail(-1, "授权已失效，请重新授权");
            }
            if (!st.checkSmsCode(phone, r.s("smsVerifyCode", ""))) {
                throw new Fail(6, "验证码错误");
            }
            User u = st.userOrRegister(phone);
            bound.put(type + ":" + openId, phone);
            StubServer.log((type == 1 ? "WeChat" : "Alipay") + " account " + openId + " bound to " + phone);
            Map<String, Object> out = api.loginResponse(u);
            out.put("openId", openId);
            return out;
        }, "api/thirdLogin/bindMobile");
        settings(api);
    }

    /** Per user: the 个性化推送 setting (api/config/info, 1 on, 2 off as the app sends it; on until he turns it off). */
    private final Map<User, Integer> personalized = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Settings: the WeChat (type 1) and Alipay (type 2) accounts bound to the user, as the account page lists them
     * (api/thirdLogin/queryBindInfo), binding one by its authorisation code while logged in (bindThirdAccount: an
     * account bound to another phone is refused) and unbinding it (unBind); the personalisation switch.
     */
    private void settings(Api api) {
        api.on(r -> {
            User u = r.need();
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int type = 1; type <= 2; type++) {
                String openId = boundOpenId(type, u.phone);
                list.add(Api.m("type", type, "isBind", openId != null, "thirdAppId", type == 1 ? "wechat" : "alipay",
                        "thirdUserId", openId == null ? "" : openId, "bindType", type,
                        "thirdPlatform", type == 1 ? "微信" : "支付宝", "uid", u.authId, "updateTime", 0));
            }
            return Api.m("list", list);
        }, "api/thirdLogin/queryBindInfo");
        api.on(r -> {
            User u = r.need();
            int type = r.i("type", 1);
            String openId = openId(type, r.req("authCode"));
            String phone = bound.get(type + ":" + openId);
            if (phone != null && !phone.equals(u.phone)) {
                throw new Fail(-1, "该账号已绑定其他手机号");
            }
            if (boundOpenId(type, u.phone) != null) {
                throw new Fail(-1, "已绑定" + (type == 1 ? "微信" : "支付宝"));
            }
            bound.put(type + ":" + openId, u.phone);
            StubServer.log((type == 1 ? "WeChat" : "Alipay") + " account " + openId + " bound to " + u.phone);
            return null;
        }, "api/thirdLogin/bindThirdAccount");
        api.on(r -> {
            User u = r.need();
            int type = r.i("type", 1);
            String key = type + ":" + r.s("thirdUserId", "");
            if (!u.phone.equals(bound.get(key))) {
                throw new Fail(-1, "未绑定该账号");
            }
            bound.remove(key);
            StubServer.log((type == 1 ? "WeChat" : "Alipay") + " account unbound from " + u.phone);
            return null;
        }, "api/thirdLogin/unBind");
        api.on(r -> Api.m("personalizedRecommend", personalized.getOrDefault(r.need(), 1)), "api/config/info");
        api.on(r -> {
            User u = r.need();
            int v = r.i("personalizedRecommend", 0);
            if (v != 1 && v != 2) {
                throw new Fail(-1, "参数错误");
            }
            personalized.put(u, v);
            return null;
        }, "api/config/update");
    }

    /** The openId of the user's bound account of that type, else null. */
    private String boundOpenId(int type, String phone) {
        synchronized (bound) {
            for (Map.Entry<String, String> e : bound.entrySet()) {
                if (e.getKey().startsWith(type + ":") && e.getValue().equals(phone)) {
                    return e.getKey().substring(e.getKey().indexOf(':') + 1);
                }
            }
        }
        return null;
    }

    /** Login by account and password, or by account and the last SMS code issued to it. */
    private Object login(Req r) {
        String phone = phone(StubServer.firstNonEmpty(r.s("loginName"), r.s("mobilePhone")));
        String code = r.s("verifyCode", "");
        User u = st.users.get(phone);
        if (u == null) {
            throw new Fail(6, "该手机号未注册");
        }
        if (!code.isEmpty()) {
            if (!st.checkSmsCode(phone, code)) {
                throw new Fail(-1, "验证码错误");
            }
        } else {
            String want = passwords.get(u);
            if (want == null) {
                throw new Fail(-1, "该账号未设置密码，请用验证码登录或找回密码");
            }
            if (!want.equals(digest(r.s("password", "")))) {
                throw new Fail(-1, "账号或密码错误");
            }
        }
        return api.loginResponse(u);
    }

    /**
     * The account an authorisation code of the WeChat / Alipay stand-ins names: this machine cannot ask them, so the
     * code itself identifies the account (the same code, the same account).
     */
    private static String openId(int type, String authCode) {
        return (type == 1 ? "wx_" : "ali_") + digest("third:" + type + ":" + authCode).substring(0, 24);
    }

    private static String newPassword(Req r) {
        String p = r.s("newPassword", "");
        if (p.length() < 8 || p.length() > 20) {
            throw new Fail(-1, "密码须为8-20位");
        }
        return p;
    }

    private static String phone(String p) {
        if (p == null || !p.trim().matches("\\+?[0-9]{5,15}")) {
            throw new Fail(2, "请输入正确的手机号");
        }
        return p.trim();
    }

    private static String digest(String s) {
        try {
            return StubServer.hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
