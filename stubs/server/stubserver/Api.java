package stubserver;

import java.util.Collections;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.State.Contract;
import stubserver.State.PayOrder;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The endpoints the stand-in serves (notes/server.md section 9), keyed by the path after the base.
 * Each handler returns the envelope's data (null for a Void answer) or throws {@link Fail}.
 */
final class Api {

    interface Handler {
        Object handle(Req r);
    }

    private final StubServer server;
    private final State st;
    private final Catalog cat;
    private final Map<String, Handler> routes = new TreeMap<>();
    /** Outlet orders, also read by the admin routes. */
    final Outlet outlet;
    /** Compensation claims, filed by the admin route. */
    final Compensation compensation;
    /** The face check and Alipay withholding, whose users staff mark by admin routes. */
    final Face face;
    final Withholding withholding;
    /** E-coin, deposits, violations, invoices (also for the home's violation count and the staff steps). */
    final Wallet wallet;
    /** SuiXiang card exchange codes staff issue and a card the user owns on a store booking. */
    final Cards cards;

    Api(StubServer server) {
        this.server = server;
        this.st = server.state;
        this.cat = server.state.catalog;
        startup();
        login();
        user();
        stores();
        booking();
        orders();
        identity();
        passive();
        accountExtras();
        wallet = new Wallet(st);
        wallet.register(this);
        outlet = new Outlet(st);
        outlet.wallet = wallet;
        outlet.register(this);
        new CustomerService(st, () -> url("/h5/provision")).register(this);
        new Shops(st).register(this);
        new Distribution(st).register(this);
        new SendCar(st).register(this); // door-to-door delivery areas
        new Account(st).register(this); // api/v1/login, api/checkVerifyCode, passwords
        new Engage(st, this::url).register(this);
        new Survey(st).register(this); // satisfaction survey of a store order
        new Rescue(st, outlet).register(this);
        new AccountClosing(st, this, outlet).register(this); // closing an account
        new Assess(st, outlet).register(this);
        new OrderComplete(st, this).register(this); // the order-complete page's ads, clean-car activity and share
        compensation = new Compensation(outlet);
        compensation.register(this);
        face = new Face(st);
        face.register(this); // after booking(): it wraps order/createContract
        withholding = new Withholding(st);
        withholding.register(this);
        cards = new Cards(st, wallet);
        wallet.cards = cards;
        cards.register(this); // after booking(): it wraps the booking price and serves the booking's cards
    }

    /** The handler now serving a path (a part that extends an answer wraps it). */
    Handler handler(String route) {
        return routes.get(route);
    }

    boolean serves(String route) {
        return routes.containsKey(route);
    }

    Object call(String route, Req r) {
        return routes.get(route).handle(r);
    }

    /** The served paths, for the log and the admin page. */
    List<String> paths() {
        return new ArrayList<>(routes.keySet());
    }

    void on(Handler h, String... paths) {
        for (String p : paths) {
            routes.put(p, h);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }

    String url(String path) {
        return server.base() + path;
    }

    // ============================================================== A. start-up and home

    private void startup() {
        on(r -> pageStatic(r), "pageStaticInterface");
        on(r -> pageDynamic(r), "pageDynamicInterface");
        on(r -> m("cityId", cityForArea(r.s("areaId"))), "getCityId");
        on(r -> null, "user/openAppLog", "order/uploadTrace");
        on(r -> m("cancelNoticeList", cancelNotices(r.user)), "getCancelOrderNoticeList");
        on(r -> illegalCount(r.user), "api/queryUnprocessedIllegalCount");
        on(r -> {
            User u = r.user;
            if (u == null) {
                throw new Fail(1, "token无效，请重新登录");
            }
            return m("token", r.token, "authId", u.authId, "orgUser", u.orgUser, "agencyId", "", "orgName", "", "serviceExp", termsChanged(u),
                    "privacyPolicyExp", termsChanged(u), "isFirstRead", 1, "authenticationStatus", u.authenticationStatus(),
                    "city", cityName(u.cityId));
        }, "api/checkToken");
        on(r -> m("versionInfo", m("appFilename", "", "isForceUpgrade", 0, "version", r.query.getOrDefault("Release", "")),
                "adPageInfo", Collections.emptyList(), "illegalCount", illegalCount(r.user), "couponViews", Collections.emptyList(), "cardList", Collections.emptyList(),
                "healthCode", 0, "unLoginPic", ""), "api/homePageInfo");
        on(r -> m("storeMode", 1, "supportLongRent", 0, "sendVehServiceMinDiscount", 0, "pickUpCarMinDiscount", 0,
                "deliveryServiceStatus", 0), "supportStoreMode");
        on(r -> clauseAddresses(), "api/queryMemberClauseAddress");
        on(r -> m("version", r.query.getOrDefault("Release", ""), "grayScaleVersion", 0, "isForceUpgrade", 0, "releaseEnv", 0,
                "appFilename", "", "updateContent", "", "title", ""), "api/queryNewVersionInfo");
        on(r -> Collections.emptyList(), "api/queryShopIcon");
        on(r -> welcome(), "api/queryWelcomePage");
        on(r -> m("outletsPicOne", url("/static/outlets/1.png"), "outletsPicTwo", url("/static/outlets/2.png"),
                "outletsPicThree", url("/static/outlets/3.png"), "outletsPicFour", url("/static/outlets/4.png"),
                "outletsPicFive", url("/static/outlets/5.png"), "outletsPicSix", url("/static/outlets/6.png"),
                "carsPic", url("/static/cars.png")), "api/queryOutletsCarsIcon");
        // the server's clock (SystemTime): now, the earliest time a booking may take (the data file's timeDisplayRange
        // minutes on) and two days on
        on(r -> {
            LocalDateTime now = LocalDateTime.now();
            int range = cat.object("settings").get("timeDisplayRange").getAsInt();
            return m("currentDate", now.format(State.SHOWN), "currentAfterMinutes", now.plusMinutes(range).format(State.SHOWN),
                    "currentAfterTwoDate", now.plusDays(2).format(State.SHOWN), "timeDisplayRange", range);
        }, "api/querySystemTimeV2");
    }

    /**
     * The home's brand zone (QueryBrandModelActivityListRes): the data file's "brandZones" of the city (city "" every
     * city), each with its pictures on this server and the car models it names (relatedModelIds).
     */
    private Map<String, Object> brandZone(long cityId) {
        JsonObject city = cat.city(cityId);
        String name = city == null ? "" : Catalog.str(city, "cityName");
        List<Object> zones = new ArrayList<>();
        for (JsonElement e : cat.section("brandZones")) {
            JsonObject z = e.getAsJsonObject();
            String zc = Catalog.str(z, "city");
            if (zc.isEmpty() || zc.equals(name)) {
                long id = z.get("id").getAsLong();
                zones.add(m("id", id, "brandModelName", Catalog.str(z, "brandModelName"), "subtitleContent", Catalog.str(z, "subtitleContent"),
                        "listpageSlogan", Catalog.str(z, "listpageSlogan"), "activityStatus", 1,
                        "homePagePicUrl", url("/static/brands/" + id + "-home.png"), "listPagePicUrl", url("/static/brands/" + id + "-list.png"),
                        "detailPagePicUrl", url("/static/brands/" + id + "-detail.png"), "relatedModelIds", Catalog.str(z, "relatedModelIds"),
                        "relatedOrdersFlag", 0));
            }
        }
        return m("BrandModelActivityInfos", zones, "total", zones.size(), "size", zones.size());
    }

    private Object pageStatic(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("welcomePageRes", welcome());
        out.put("memberClauseAddressRes", clauseAddresses());
        Req near = r.sub("getNearestStoreReq");
        out.put("getNearestStoreRes", nearestStore(near));
        out.put("getStoreModeAllCityRes", storeCities());
        out.put("getQuickLinksConfigRes", m("configs", quickLinks()));
        out.put("registerRewardAmount", "0");
        // the SuiXiang card shop and the week/month rental activity: the city's settings in the data file
        long cityId = r.sub("getPrimeActByCityReq").l("cityId", r.sub("getNearestStoreReq").l("cityId", 0));
        JsonElement sx = cat.citySetting(cityId, "showSXCard");
        out.put("isShowSXCard", sx == null ? 0 : sx.getAsInt());
        out.put("getPrimeActByCityRes", primeAct(cityId));
        out.put("qeryBrandModelActivityListRes", brandZone(cityId));
        // the city's booking mode (1: store rental, the home card asks for its nearest store; 2: channel), from the
        // data file's city entry ("distributionType"), store rental where it names none
        JsonObject city = cat.cityByName(r.sub("welcomePageReq").s("city"));
        out.put("distributionInfo", m("distributionType", city != null && city.has("distributionType")
                ? city.get("distributionType").getAsInt() : 1, "secondAppKey", ""));
        return out;
    }

    /**
     * The city's week/month rental activity (GetPrimeActByCityRes): a city whose data-file entry has "weekMonthRent"
     * offers both, at its discounts; any other city none (the home then shows the long-rent banner).
     */
    private Map<String, Object> primeAct(long cityId) {
        JsonElement wm = cat.citySetting(cityId, "weekMonthRent");
        if (wm == null) {
            return m("isBothExist", false, "weekDiscount", "", "monthDiscount", "");
        }
        JsonObject o = wm.getAsJsonObject();
        return m("isBothExist", true, "weekDiscount", Catalog.str(o, "weekDiscount"), "monthDiscount", Catalog.str(o, "monthDiscount"));
    }

    /** The home's quick links (金刚区: linkType, linkTitle, ranking, isDisplay), the data file's "quickLinks" section. */
    private Object quickLinks() {
        try {
            JsonObject root = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get(cat.source)), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            return root.has("quickLinks") ? root.getAsJsonArray("quickLinks") : Collections.emptyList();
        } catch (java.io.IOException e) {
            return Collections.emptyList();
        }
    }

    private Object pageDynamic(Req r) {
        if (r.token != null && !r.token.isEmpty() && r.user == null) {
            throw new Fail(-2523001, "登录已失效，请重新登录");
        }
        User u = r.user;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("queryNotEvaluateContractIdRes", notEvaluated(u));
        out.put("queryReturnFailContractIdRes", m("contractIds", Collections.emptyList()));
        if (u != null) {
            Contract c = st.currentContract(u);
            out.put("searchCurrentStoreContractRes", c == null ? null : currentContractRes(c));
            out.put("getUserCenterDisplayInfoRes", userPage(u));
        }
        out.put("queryUnprocessedIllegalCountRes", illegalCount(u));
        out.put("cancelNoticeList", cancelNotices(u));
        return out;
    }

    private List<String> cancelNotices(User u) {
        return new ArrayList<>();
    }

    /** The user's untreated violations and penalties (the home's violation pop-up); none for a caller not logged in. */
    private Map<String, Object> illegalCount(User u) {
        return u == null ? m("illegalCount", 0, "overdueRentOrderCount", 0, "riskOrderCount", 0, "serviceOrderCount", 0)
                : wallet.unprocessed(u);
    }

    /** 1 when the terms changed (Admin terms/changed) after the user last accepted them (api/uploadServiceVer), else 0. */
    private int termsChanged(User u) {
        return !st.termsChangedAt.isEmpty() && u.termsAcceptedAt.compareTo(st.termsChangedAt) < 0 ? 1 : 0;
    }

    private Map<String, Object> welcome() {
        long ad = st.welcomeAdId;
        if (ad != 0) {
            // the picture ad published by POST /__stub/welcome/{id}: its pictures and its H5 page on this server
            return m("type", 0, "skipTime", 3, "startPicture", url("/static/welcome/" + ad + ".png"),
                    "androidPicAdditional", url("/static/welcome/" + ad + "-tall.png"), "webDetailUrl", url("/h5/welcome-" + ad),
                    "startVedio", "", "id", ad, "displayIconLayer", 0, "warterMark", 0, "downContent", "", "chargeAddress", "");
        }
        // no ad published: no picture, the same countdown (the splash skips at once when it has nothing to show; the
        // countdown it starts after that must outlast the splash, as a real one of several seconds does)
        return m("type", 0, "skipTime", 3, "startPicture", "", "androidPicAdditional", "", "webDetailUrl", "", "startVedio", "",
                "id", 1, "displayIconLayer", 0, "warterMark", 0, "downContent", "", "chargeAddress", "");
    }

    private static final List<String> CLAUSE_KEYS = Arrays.asList(("activeCenter inviteFriends exampleItem i3IstructionUrl "
            + "orderDetailInfo carSituation cancelReason userAppraise pickUpReturnShopUrl questionUrl clauseUrl privacyPolicyUrl "
            + "guideUrl acceptUrl invitedRecord invoiceDescription scanCodeChargeNote faceContractWord faceContractUrl rechargeEbi "
            + "urgentRescue dealIllegalInstructions redEnvelopeInfo serviceCharge submitRestrictShopApplyInfo stopExplain userAppeal "
            + "marvelExploreUrl marvelQuestionUrl marvelBuyUrl recommendShop submitRecommendShop userEvaluate vehicleBreakdown "
            + "chargingPileBreakdown newChargingPileBreakdown feedbackRecord otherProposal shareRedPacket storeModelRule "
            + "thirdPartyAgreement handoverGuide carbonEmissionViewUrl lotteryUrl userCarbonEmissionsUrl memberCenterUrl "
            + "redActivityTaskUrl currentTaskUrl licenseUrl couponsList couponGiftInfo useVehicleModelUrl useCarComplete "
            + "refundDepositTime privacyPolicyManageUrl orderDetailInfoHttp refreshStateSendCar appointmentSendCar homeDelivery "
            + "sendCarTimeDesc rejectVehicleNative chargeDetail shopTransferStation crossDistrictService shortRentUrl "
            + "personalInformationCollection summaryOfPrivacyPolicy claimProcess memberSignIn memberUserCenter "
            + "dayRentServiceCharge dayRentCharge buyCardUrl orderFeeDetailUrl weatherPlanUrl memberPrivilegeUrl "
            + "carRegistrationUrl emergencyRescueUrl supplementEnergyUrl insuranceGuaranteeUrl insuranceGuaranteeDetailUrl "
            + "returnGuideUrl").split(" "));

    /** QueryMemberClauseAddressrResult: every H5 address points at this server's /h5/KEY page. */
    private Map<String, Object> clauseAddresses() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : CLAUSE_KEYS) {
            out.put(k, url("/h5/" + k));
        }
        out.put("isDisplayLicenseEntrance", 0);
        out.put("zhimaAuthDesc", Collections.emptyList());
        out.put("zhiMaFraction", 0);
        out.put("registerReadDefaultTime", 0);
        out.put("updateReadDefaultTime", 0);
        return out;
    }

    // ============================================================== B. login

    private void login() {
        on(r -> false, "api/getshowverify");
        on(r -> {
            String phone = phone(r.s("mobilePhone"));
            st.issueSmsCode(phone);
            return null;
        }, "api/v1/getSMSVerifyCode");
        on(r -> {
            String phone = phone(r.s("mobilePhone"));
            String code = r.s("verifyCode", "");
            if (!st.checkSmsCode(phone, code)) {
                throw new Fail(6, "验证码错误");
            }
            if (st.registerInApp && !st.users.containsKey(phone)) {
                // the phone is proved; the app registers it (terms, invitation code, city: api/completeUserCity)
                st.awaitingRegistration.add(phone);
                throw new Fail(4, "用户不存在");
            }
            return loginResponse(st.userOrRegister(phone));
        }, "api/loginByVerifyCode");
        on(r -> {
            st.closeSession(r.token);
            return m("message", "success");
        }, "api/loginOut");
    }

    private static String phone(String p) {
        if (p == null || !p.trim().matches("\\+?[0-9]{5,15}")) {
            throw new Fail(2, "请输入正确的手机号");
        }
        return p.trim();
    }

    Map<String, Object> loginResponse(User u) {
        String token = st.openSession(u);
        StubServer.log("login " + u.phone + " -> token " + token);
        return m("token", token, "authId", u.authId, "displayName", u.name, "mobile", u.phone, "account", u.phone,
                "userName", u.name, "status", 0, "agencyId", "", "orgUser", u.orgUser, "orgName", "", "openId", "", "serviceExp", termsChanged(u),
                "privacyPolicyExp", termsChanged(u), "isFirstRead", 1, "isLackCity", u.cityId == 0, "cardStatus", 0,
                "authenticationStatus", u.authenticationStatus());
    }

    // ============================================================== C. user

    private void user() {
        on(r -> userInfo(r.need()), "api/queryUserInfo");
        on(r -> userPage(r.need()), "api/v1/getUserCenterDisplayInfo", "api/getUserLotteryInfo");
        on(r -> m("state", r.need().identityState(), "extra", ""), "user/auditStatus");
        on(r -> {
            User u = r.need();
            String name = r.s("userName");
            if (name != null && !name.isEmpty()) {
                u.name = name;
            }
            if (r.s("email") != null) {
                u.email = r.s("email");
            }
            if (r.s("address") != null) {
                u.address = r.s("address");
            }
            if (r.s("imageUrl") != null) {
                u.imageUrl = r.s("imageUrl");
            }
            profileKeys(r, u);
            return null;
        }, "api/modifyUserInformation");
        on(r -> {
            User u = r.need();
            u.email = r.req("email");
            return null;
        }, "api/modifyEmail");
        on(r -> {
            // the avatar: a picture the app put into the bucket, named without its env folder; the profile
            // shows it from this server
            User u = r.need();
            String img = r.req("imageUrl");
            requireUpload(img);
            String key = img.startsWith("http") ? null : st.blob(State.BUCKET + "/" + img) != null ? State.BUCKET + "/" + img : State.BUCKET + "/test/" + img;
            u.imageUrl = key == null ? img : url("/" + key);
            return null;
        }, "api/uploadUserImage");
        // registration: the user's city and invitation code; a phone a login proved (answer 4) comes without a
        // token and is registered here; the answer is the login (LoginResponse) either way
        on(r -> {
            User u = r.user;
            String phone = u != null ? u.phone : phone(r.req("mobile"));
            if (u == null && !st.awaitingRegistration.contains(phone)) {
                throw new Fail(1, "登录已失效，请重新登录");
            }
            String code = r.s("invitationCode", "").trim();
            if (!code.isEmpty() && !invitationCodeValid(code)) {
                throw new Fail(-1, "邀请码无效");
            }
            JsonObject c = cat.cityByName(r.s("city"));
            if (c == null) {
                c = cat.city(r.l("cityId", 0));
            }
            if (u == null) {
                u = c != null ? st.register(phone, c.get("cityId").getAsInt()) : st.userOrRegister(phone);
                st.awaitingRegistration.remove(phone);
            } else if (c != null) {
                u.cityId = c.get("cityId").getAsInt();
            }
            if (!code.isEmpty()) {
                u.invitedWith = code;
            }
            StubServer.log("registration of " + u.phone + ": city " + cityName(u.cityId) + ", invitation code '" + code + "'");
            return loginResponse(u);
        }, "api/completeUserCity");
        on(r -> {
            if (!invitationCodeValid(r.req("invitationCode").trim())) {
                throw new Fail(-1, "邀请码无效");
            }
            return null;
        }, "api/checkInvitationCode");
        on(r -> {
            r.need().termsAcceptedAt = LocalDateTime.now().format(State.TS);
            return null;
        }, "api/uploadServiceVer");
        // no member cards or points are kept for anyone: the answers say so (Engage.java adds the activity cards)
        on(r -> m("memberCardInfo", m("displayStatus", 0, "saveAmount", 0, "waitPayCardNum", 0),
                "activityDisplayList", Collections.emptyList()), "api/getUserCenterAdditionalInfo");
        on(r -> Collections.emptyList(), "api/queryActivityCenter");
        on(r -> m("pointDetail", Collections.emptyList()), "api/queryUserPointDetail");
        // api/queryUserDepositInfo: Wallet.java keeps the deposits
        on(r -> m("count", st.contractsOf(r.need()).size(), "totalAmount", State.money(totalPaid(r.user))),
                "ordercenter/queryTotalOrderAndAmount");
    }

    /** An invitation code is a registered user's own code (his authId). */
    private boolean invitationCodeValid(String code) {
        for (User u : st.users.values()) {
            if (u.authId.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> id = u.identity;
        Map<String, Object> lic = u.licence;
        return m("authId", u.authId, "userName", u.name, "mobilePhone", u.phone, "email", u.email, "address", u.address,
                "authenticationStatus", u.authenticationStatus(), "reviewStatus", u.authenticationStatus() == 2 ? 1 : 0,
                "reviewStatusDesc", u.authenticationStatus() == 2 ? "审核成功" : "未审核",
                "licenseAuthStatus", u.licenceState() == 3 ? 1 : 0, "licenseElementsAuthStatus", u.licenceState() == 3 ? 1 : 0,
                "deposit", "0", "reserveAmount", "0", "cardNo", String.valueOf(id.getOrDefault("identityNo", "")),
                "imageUrl", u.imageUrl, "cityId", u.cityId, "city", u.mailCity.isEmpty() ? cityName(u.cityId) : u.mailCity,
                "province", u.mailProvince, "area", u.mailArea, "idType", 1, "isForeign", 0,
                "isExpire", 0, "driverCode", String.valueOf(lic.getOrDefault("licenseNo", "")),
                "drivingLicenseType", String.valueOf(lic.getOrDefault("licenseType", "")),
                "fileNo", String.valueOf(lic.getOrDefault("fileNo", "")),
                "professionList", cat.section("professionList"), "educationalList", cat.section("educationalList"),
                "ownCarList", cat.section("ownCarList"), "profession", profile(u)[0], "educational", profile(u)[1], "ownCar", profile(u)[2]);
    }

    /** Each user's profile keys (profession, educational, ownCar; 0 not chosen): a key of the data file's lists. */
    private final Map<User, int[]> profiles = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private int[] profile(User u) {
        return profiles.computeIfAbsent(u, k -> new int[3]);
    }

    /** api/modifyUserInformation's profile keys: a key sent (0 or none leaves it) must be one of its list's. */
    private void profileKeys(Req r, User u) {
        String[] names = {"profession", "educational", "ownCar"};
        int[] keys = profile(u).clone();
        for (int i = 0; i < names.length; i++) {
            int key = r.i(names[i], 0);
            if (key == 0) {
                continue;
            }
            boolean listed = false;
            for (JsonElement e : cat.section(names[i] + "List")) {
                listed |= e.getAsJsonObject().get("key").getAsInt() == key;
            }
            if (!listed) {
                throw new Fail(-1, "选项不存在");
            }
            keys[i] = key;
        }
        profiles.put(u, keys);
        StubServer.log("profile of " + u.phone + ": profession " + keys[0] + ", educational " + keys[1] + ", ownCar " + keys[2]);
    }

    private Map<String, Object> userPage(User u) {
        int[] outletGoing = outlet.goingOn(u); // his outlet orders going on, and under rescue
        int current = outletGoing[0];
        for (Contract c : st.contractsOf(u)) {
            if (c.status >= 2 && c.status <= 4) {
                current++;
            }
        }
        int pending = 0; // what the home's violation pop-up counts
        for (Object n : wallet.unprocessed(u).values()) {
            pending += (Integer) n;
        }
        return m("mobilePhone", u.phone, "depositLevel", 0, "unReadMessageNum", wallet.unreadMessages(), "imageUrl", u.imageUrl,
                "reviewStatus", u.authenticationStatus() == 2 ? 1 : 0, "reviewStatusDesc", u.authenticationStatus() == 2 ? "审核成功" : "未审核",
                "authenticationStatus", u.authenticationStatus(), "licenseAuthStatus", u.licenceState() == 3 ? 1 : 0,
                "licenseElementsAuthStatus", u.licenceState() == 3 ? 1 : 0, "deposit", "0", "couponNum", outlet.wallet.unusedCoupons(u).size(),
                "orderCount", st.contractsOf(u).size(), "currentOrderNum", current, "rescueTaskOrder", outletGoing[1], "illegalPendingNum", pending,
                "vipPoints", u.vipPoints, "vipPointsDisplayFlag", u.vipPointsDisplayFlag, "displayMemberCenter", 0,
                "rentMins", State.money(u.eBalance), "rentMinsExpireRemind", 0,
                "companyRemainderAmountDesc", "E币：" + State.money(u.eBalance), "totalRent", totalPaid(u).floatValue());
    }

    private BigDecimal totalPaid(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Contract c : st.contractsOf(u)) {
            sum = sum.add(c.paid);
        }
        return sum;
    }

    // ============================================================== C2. recent cities, night fee, contract deposits,
    // Alipay sign-in parameters, changing the phone, the invoice page, the Me tab's activity cards

    /** The user looked at a city's stores: it heads his recently visited cities (six at most). */
    private void visit(User u, long cityId) {
        if (u == null || cat.city(cityId) == null) {
            return;
        }
        synchronized (u.visitedCities) {
            u.visitedCities.remove(cityId);
            u.visitedCities.addFirst(cityId);
            while (u.visitedCities.size() > 6) {
                u.visitedCities.removeLast();
            }
        }
    }

    private void accountExtras() {
        // CityInfoBean: the cities the user looked at stores of (or booked in), the latest first
        on(r -> {
            if (r.token == null || r.token.isEmpty()) {
                return m("city", Collections.emptyList());
            }
            User u = r.need();
            List<Object> list = new ArrayList<>();
            synchronized (u.visitedCities) {
                for (Long id : u.visitedCities) {
                    JsonObject c = cat.city(id);
                    list.add(m("cityId", String.valueOf(id), "cityName", Catalog.str(c, "cityName"),
                            "lon", num(Catalog.str(c, "longitude"), 0), "lat", num(Catalog.str(c, "latitude"), 0),
                            "abbrCityName", Catalog.str(c, "abbrCityName"), "secondAppKey", Catalog.str(c, "secondAppKey")));
                }
            }
            return m("city", list);
        }, "order/getRecentlyVisitedCity");
        // NightServiecFeeDetailRes: the organisation's night service hours (minutes after midnight) and fee, data file
        // "nightServiceFees"; an organisation it does not name has none (empty hours)
        on(r -> {
            String org = r.s("orgCode", "");
            for (JsonElement e : cat.section("nightServiceFees")) {
                JsonObject o = e.getAsJsonObject();
                if (org.equals(Catalog.str(o, "orgCode"))) {
                    return m("startServiceTime", Catalog.str(o, "startServiceTime"), "endServiceTime",
                            Catalog.str(o, "endServiceTime"), "nightServiceFee", Catalog.str(o, "nightServiceFee"));
                }
            }
            return m("startServiceTime", "", "endServiceTime", "", "nightServiceFee", "0");
        }, "goods/getNightServiecFeeDetailOrgCode");
        on(r -> {
            Outlet.Order o = outletOrder(r);
            return o == null ? contractDepositState(st.contractOf(r.need(), r.req("contractId")))
                    : depositState(deposits(o.f.get("vehicleModelSeq") == null ? 0 : ((Number) o.f.get("vehicleModelSeq")).longValue()),
                    o.status() >= 3 && o.status() <= 6, 3);
        }, "deposit/queryContractDepositState");
        on(r -> contractDepositStatus(st.contractOf(r.need(), r.req("contractId")), r), "deposit/getContractDepositStatus");
        on(r -> createContractDeposit(r), "deposit/createContractDeposit");
        // the deposit's pay order (createContractDeposit depositWay 4), paid from its pay page like any pay order
        on(r -> payOrder(r), "pay/payOrder");
        // AliPayAuthInfo, as AES ciphertext (the app sends secret both and decrypts the data itself): the Alipay
        // authorisation request for a quick login, a target id of its own per ask; this stand-in holds no merchant
        // key, so the request carries no signature and Alipay does not accept it
        on(r -> {
            String target = "T" + State.now() + st.nextId("").substring(8);
            StubServer.log("Alipay auth request " + target);
            return m("infoStr", "apiname=com.alipay.account.auth&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice"
                    + "&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + target);
        }, "api/thirdLogin/getALiReqParams");
        on(r -> modifyPhone(r), "api/modifyMobilePhoneNumber");
        // GetInvoicePageRes: where the user's invoices are made (1 the uni-app invoicing, 2 the app's own invoice
        // pages, whose routes Wallet.java serves); the data file's newUser "invoicePage"
        on(r -> {
            r.need();
            return m("invoicePage", cat.newUser.has("invoicePage") ? cat.newUser.get("invoicePage").getAsInt() : 2);
        }, "pay/getInvoicePage");
    }

    /**
     * The deposit of a contract: its model's vehicle and violation deposits (data file). It is guaranteed once the
     * user guarantees it (deposit/createContractDeposit: enterprise exemption, deposit balance, or its online pay
     * order paid), else staff take it when they hand over the car, so from pick-up (status 3) until the contract ends.
     */
    private boolean depositPaid(Contract c) {
        return c.depositWay > 0 || c.status >= 3 && c.status <= 6;
    }

    private BigDecimal[] deposits(Contract c) {
        return deposits(c.modelId);
    }

    private BigDecimal[] deposits(long modelId) {
        JsonObject mdl = cat.model(modelId);
        BigDecimal vehicle = mdl != null && mdl.has("vehicleDeposit") ? mdl.get("vehicleDeposit").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal illegal = mdl != null && mdl.has("illegalDeposit") ? mdl.get("illegalDeposit").getAsBigDecimal() : BigDecimal.ZERO;
        return new BigDecimal[]{vehicle, illegal};
    }

    /** The enterprise's deposit exemption quota of an enterprise member (data file newUser), null for anybody else. */
    private BigDecimal enterpriseQuota(User u) {
        return u != null && u.orgUser == 1 && cat.newUser.has("enterpriseDepositQuota")
                ? cat.newUser.get("enterpriseDepositQuota").getAsBigDecimal() : null;
    }

    /** isFreeEnterpriseDeposit: 1 the member's quota covers the deposit, 3 it is short (shown greyed), 2 not a member. */
    private int enterpriseRow(User u, BigDecimal need) {
        BigDecimal quota = enterpriseQuota(u);
        return quota == null ? 2 : quota.compareTo(need) >= 0 ? 1 : 3;
    }

    /**
     * QueryContractDepositStateRes: isShow 1 (the contract takes a deposit) and its state as the store screens read
     * depositStatus (1 to guarantee, 2 guaranteed; 4 failed and 5 to make up do not arise here), guaranteedAmount
     * the deposit it guarantees, depositWay how.
     */
    private Map<String, Object> contractDepositState(Contract c) {
        return depositState(deposits(c), depositPaid(c), c.depositWay > 0 ? c.depositWay : 3);
    }

    /**
     * QueryContractDepositStateRes of deposits d, held or not, guaranteed by way; an outlet order's (asked by its
     * orderSeq): its car model's, taken from the deposit balance (3) at pick-up until the order ends, as a contract's.
     */
    private Map<String, Object> depositState(BigDecimal[] d, boolean paid, int way) {
        String v = State.money(d[0]);
        String i = State.money(d[1]);
        return m("isShow", d[0].add(d[1]).signum() > 0 ? 1 : 0, "depositInfo", m("guaranteedAmount", State.money(d[0].add(d[1])),
                "offsetAmount", "0.00",
                "vehicleDeposit", v, "violationDeposit", i, "vehicleDepositBalance", paid ? v : "0.00",
                "violationDepositBalance", paid ? i : "0.00", "vehicleDeductAmount", "0.00", "violationDeductAmount", "0.00",
                "vehicleRefundAmount", "0.00", "violationRefundAmount", "0.00", "depositStatus", paid ? 2 : 1,
                "depositWay", way,
                "remark", "", "restDeposit", paid ? State.money(d[0].add(d[1])) : "0.00", "failReason", paid ? 0 : 1,
                "depositUserRole", 1, "isSeparate", 0));
    }

    /** GetContractDepositStatusRes: the contract's deposits, paid or not, and the ways the user can guarantee them. */
    private Map<String, Object> contractDepositStatus(Contract c, Req r) {
        BigDecimal[] d = deposits(c);
        boolean paid = depositPaid(c);
        BigDecimal held = new BigDecimal(String.valueOf(((Map<?, ?>) call("api/queryUserAccount", r)).get("depositAmount")));
        BigDecimal need = d[0].add(d[1]);
        BigDecimal quota = enterpriseQuota(r.user);
        return m("state", paid ? 1 : 0, "depositType", 3, "failReason", paid ? 0 : 1, "depositAmount", State.money(need),
                "vehicleDepositAmount", State.money(d[0]), "illegalDepositAmount", State.money(d[1]),
                "realVehicleDepositBalance", paid ? State.money(d[0]) : "0.00", "realIllegalDepositBalance", paid ? State.money(d[1]) : "0.00",
                "isShowZhimaDeposit", 0, "zhimaDepositScore", 0,
                "isShowDepositBalance", held.signum() <= 0 ? 2 : held.compareTo(need) >= 0 ? 1 : 3,
                "userDepositBalance", State.money(held), "isFreeEnterpriseDeposit", enterpriseRow(r.user, need),
                "enterpriseDepositAmount", quota == null ? "0.00" : State.money(quota));
    }

    /**
     * CreateContractDepositRes: the user guarantees his contract's deposit by depositWay. 1 (enterprise exemption)
     * and 3 (deposit balance) settle at once when the quota or the balance covers it (status 1, else 0); 4 opens a
     * pay order for it (status 9, to pay), paid the way any pay order is; 2 (sesame credit) is offered to nobody here.
     */
    private Map<String, Object> createContractDeposit(Req r) {
        User u = r.need();
        synchronized (st) {
            Contract c = st.contractOf(u, r.req("contractId"));
            BigDecimal[] d = deposits(c);
            BigDecimal need = d[0].add(d[1]);
            if (depositPaid(c)) {
                throw new Fail(-3048002, "押金已担保");
            }
            int way = (int) r.l("depositWay", 0);
            switch (way) {
                case 1:
                case 3: {
                    boolean covered = way == 1 ? enterpriseRow(u, need) == 1 : new BigDecimal(String.valueOf(
                            ((Map<?, ?>) call("api/queryUserAccount", r)).get("depositAmount"))).compareTo(need) >= 0;
                    if (covered) {
                        c.depositWay = way;
                        c.note(way == 1 ? "企业免押担保成功" : "押金余额担保成功");
                    }
                    return m("outOrderNo", "", "amount", State.money(need), "payOrderNo", "", "status", covered ? 1 : 0);
                }
                case 4: {
                    PayOrder p = st.newPayOrder(c, "deposit", need, Collections.emptyMap());
                    return m("outOrderNo", "", "amount", State.money(need), "payOrderNo", p.no, "status", 9);
                }
                default:
                    throw new Fail(-3048001, "不支持的押金担保方式");
            }
        }
    }

    /**
     * Changing the login phone, one route in three steps, each answered by code: (1) the SMS code sent to the
     * old phone (verifyCode, no new phone) proves the owner: 30001 for a user not yet verified, 30039 for a verified
     * one, who must then (2) name the last six characters of his driving licence (driverNum): 30017 when they match,
     * 30039 when not; (3) the new phone with the SMS code sent to it moves the account there (0) and ends its sessions.
     * checkMd5 stays empty: the proof is kept here, not handed to the app.
     */
    private Object modifyPhone(Req r) {
        User u = r.need();
        String now = r.s("newMobilePhoneNumber", "").trim();
        String code = r.s("verifyCode", "").trim();
        String driverNum = r.s("driverNum", "").trim();
        Map<String, Object> out = m("checkMd5", "");
        if (now.isEmpty() && !code.isEmpty()) {
            if (!st.checkSmsCode(u.phone, code)) {
                throw new Fail(6, "验证码错误");
            }
            u.phoneChangeStep = u.authenticationStatus() == 2 ? 1 : 2;
            throw new Fail(u.phoneChangeStep == 2 ? 30001 : 30039, "验证通过", out);
        }
        if (now.isEmpty()) {
            String licence = String.valueOf(u.licence.getOrDefault("licenseNo", ""));
            if (u.phoneChangeStep < 1 || driverNum.length() < 6 || !licence.toUpperCase().endsWith(driverNum.toUpperCase())) {
                throw new Fail(30039, "身份信息校验未通过", out);
            }
            u.phoneChangeStep = 2;
            throw new Fail(30017, "身份校验通过", out);
        }
        // the profile's form (no modifyType) comes from the user's own session, which proves his phone
        boolean session = r.s("modifyType", "").isEmpty() && u.phone.equals(r.s("oldMobilePhoneNumber", "").replace(" ", ""));
        if (u.phoneChangeStep < 2 && !session) {
            throw new Fail(-1, "请先验证原手机号");
        }
        String phone = phone(now);
        if (st.users.containsKey(phone)) {
            throw new Fail(-1, "该手机号已注册");
        }
        if (!st.checkSmsCode(phone, code)) {
            throw new Fail(6, "验证码错误");
        }
        u.phoneChangeStep = 0;
        st.changePhone(u, phone);
        if (!session) {
            st.sessions.values().removeIf(p -> p.equals(phone));
        }
        return out;
    }

    // ============================================================== D. stores and cars

    private void stores() {
        on(r -> storeCities(), "store/getStoreModeAllCityNew");
        on(r -> {
            Map<String, Object> s = nearestStore(r);
            if (s == null) {
                throw new Fail(-1, "附近没有门店");
            }
            return s;
        }, "store/getNearestStore");
        on(r -> cityStores(r), "store/getCurCityAllStore", "store/getCurCityStoreReturnList", "store/getCurCityAllStoreByGoodsModel");
        // the cities with a store of the pick-up store's organisation to return to (every city with stores when no
        // organisation is sent): GetAllCityStoreReturnListRes.cityBaseInfo for the home card, StoreCityInfo.dalrebexCityInfo
        // for the store list
        on(r -> {
            String org = r.s("orgCode", "");
            List<Object> list = new ArrayList<>();
            for (JsonObject c : cat.cities) {
                for (JsonObject s : cat.storesOf(c.get("cityId").getAsLong())) {
                    if (org.isEmpty() || org.equals(Catalog.str(s, "operOrgCode"))) {
                        list.add(cityBean(c));
                        break;
                    }
                }
            }
            return m("cityBaseInfo", list, "dalrebexCityInfo", list, "cityInfo", list);
        }, "store/getAllCityStoreReturnList");
        // the city's hub stores (GetHubStoreByCityRes.info), nearest first
        on(r -> m("info", cityStores(r).get("storeBaseInfoForApp")), "store/getHubStoreByCity");
        on(r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Long id : State.parseIds(idsOf(r, "storeIds", "ids"))) {
                JsonObject s = cat.store(id);
                if (s != null) {
                    out.add(storeInfo(s, r));
                }
            }
            return m("storeBaseInfoForApp", out);
        }, "store/getStoreListByIds");
        on(r -> storeDetail(store(r.l("storeId", r.l("shopSeq", 0))), r), "store/getStoreDetailInfoForApp");
        on(r -> calendar(r), "earliestOrderCalendarNew");
        on(r -> timeAvailable(store(r.l("storeId", r.l("shopSeq", 0))), r.s("time")), "store/getTakeReturnCarTimeAvailable");
        on(r -> m("canReturnVehicleStatus", canReturn(r) ? 1 : 0), "store/canReturnVehicle");
        on(r -> {
            r.need();
            List<Object> inner = new ArrayList<>();
            JsonElement innerReq = r.get("innerReq");
            if (innerReq != null && innerReq.isJsonArray()) {
                for (JsonElement e : innerReq.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    long id = o.has("storeId") && !o.get("storeId").isJsonNull() ? o.get("storeId").getAsLong() : 0;
                    String time = o.has("time") && !o.get("time").isJsonNull() ? o.get("time").getAsString() : null;
                    inner.add(timeAvailable(store(id), time));
                }
            }
            return m("canReturnVehicleStatus", canReturn(r) ? 1 : 0, "innerRes", inner);
        }, "store/appStoreCheckGroup");
        on(r -> goodsModels(r, false), "availableGoodsModelListNew");
        on(r -> goodsModels(r, true), "availableGoodsModelListNewLogin");
        on(r -> m("info", Collections.emptyList()), "store/getRestrictTravelRuleByCity", "store/getRestrictTravelRuleById");
        on(r -> {
            if (r.s("contractId") != null) {
                // a renewal keeps the contract's car from its planned return to returnTime (the contract itself
                // left out of the count)
                Contract c = st.contractOf(r.need(), r.req("contractId"));
                return m("checkStock", st.available(store(c.pickStoreId), c.modelId, c.returnTime, r.req("returnTime"), c.id) > 0 ? 1 : 0);
            }
            JsonObject s = store(r.l("storeId", r.l("planPickUpStoreId", 0)));
            long model = r.l("goodsModelId", 0);
            String from = r.s("planPickUpDateTime", r.s("takeTime"));
            String to = r.s("planReturnDateTime", r.s("returnTime"));
            return m("checkStock", st.available(s, model, from, to, null) > 0 ? 1 : 0);
        }, "order/checkVehicleModelStock");
        on(r -> cityList(), "api/getAllCityList"); // api/getCityList (cities of a province): Account.java
        // the data file holds no week/month packages or discounts (banners: Engage.java); long-rent offers: a
        // long-rent city's longRentModels (model and monthly price), the model's deposit and figures from the catalogue
        on(r -> longRentModels(r.s("cityName", "")), "api/getLongRentVehicleModelList");
        on(r -> {
            User u = r.need();
            synchronized (st) {
                longRentApplications.computeIfAbsent(u.phone, k -> new ArrayList<>()).add(r.body);
            }
            StubServer.log("long-rent application of " + u.phone + ": " + r.s("vehicleModelName", "") + " in " + r.s("cityName", ""));
            return null;
        }, "api/submitLongRentApplication");
        // long-term rental cities: the data file's cities marked "longRent"
        on(r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : cat.cities) {
                if (c.has("longRent") && c.get("longRent").getAsBoolean()) {
                    list.add(m("orgId", "", "orgName", "", "cityId", c.get("cityId").getAsLong(), "cityName", Catalog.str(c, "cityName"),
                            "fatherId", 0, "lon", Catalog.str(c, "longitude"), "lat", Catalog.str(c, "latitude"), "cityStatus", 1,
                            "inCommonUse", 0, "abbrCityName", Catalog.str(c, "abbrCityName")));
                }
            }
            return m("list", list);
        }, "dataProxy/getLongRentCityList");
        on(r -> primeAct(r.l("cityId", 0)), "getPrimeActByCity");
        on(r -> m("canUsePackageCal", Collections.emptyList(), "moreTimeCanUsePackage", Collections.emptyList()),
                "getPackageRentAmountList");
        on(r -> m("pickUpDiscount", Collections.emptyList(), "sendDiscount", Collections.emptyList()), "goods/getDiscountServiceFeeList");
        on(r -> m("cardList", Collections.emptyList()), "user/queryUserSuiXiangCardList");
        on(r -> m("carUserInfoList", new ArrayList<>(r.need().carUsers.values())), "order/getCarUserList", "order/getCarUserListDistribution");
        on(r -> {
            User u = r.need();
            String name = r.s("relateName", "");
            String phone = r.s("phone", "");
            String no = r.s("relateIdentityNo", "");
            List<Integer> errors = new ArrayList<>();
            // validateError 1: saved; else validateErrorCodeList names the fields refused (1 name, 2 document
            // number, 3 phone), as AddVehicleUserActivity reads them
            if (name.trim().isEmpty()) errors.add(1);
            if (no.trim().isEmpty()) errors.add(2);
            if (!phone.matches("1\\d{10}")) errors.add(3);
            if (!errors.isEmpty()) {
                return m("validateError", 0, "validateErrorCodeList", errors);
            }
            long id = r.l("dataId", 0);
            if (id <= 0 || !u.carUsers.containsKey(id)) {
                id = u.carUsers.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
            }
            int type = r.i("relateIdentityType", 1);
            // the document types as the app names them (1 居民身份证, 2 外籍护照, 3 港澳通行证, 4 台湾通行证, 5 军人身份证)
            String[] typeNames = {"证件", "身份证", "护照", "港澳通行证", "台湾通行证", "军人身份证"};
            String typeName = type >= 0 && type < typeNames.length ? typeNames[type] : "证件";
            String masked = no.length() > 4 ? no.substring(0, 2) + "****" + no.substring(no.length() - 2) : no;
            u.carUsers.put(id, m("dataId", id, "relateName", name, "relateIdentityType", type,
                    "relateIdentityTypeName", typeName, "relateIdentityTypeNameSimple", typeName,
                    "relateIdentityNo", no, "relateIdentityNoAlias", masked, "phone", phone,
                    "phoneAlias", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
                    "authenticationStatus", 0, "tag", 0));
            return m("dataId", id, "validateError", 1, "validateErrorCodeList", Collections.emptyList());
        }, "order/carUserUpdateOrSave");
        on(r -> {
            r.need().carUsers.remove(r.l("dataId", 0));
            return null;
        }, "order/carUserDelete");
        on(r -> {
            JsonObject mdl = cat.model(r.l("goodsModelId", 0));
            if (mdl == null) {
                throw new Fail(-2522001, "车型不存在");
            }
            Map<String, Object> out = modelItem(mdl, cat.stores.get(0), 1);
            out.remove("isAvailable");
            out.remove("stock");
            out.put("modelYear", "2024");
            out.put("licensePlateType", 0);
            out.put("vehicleRemark", "");
            return out;
        }, "goods/getVehicleDetailInfoForAppNew", "goods/getVehicleDetailInfoForApp");
        on(r -> priceCalendar(r), "getPriceCalendarNew");
        // NightServiecFeeOrgCodeRes: the night service fee of the pick-up (tekeOrgCode, tekeTime) and the return
        // (alsoOrgCode, alsoTime) when its time (minutes after midnight, or yyyyMMddHHmm...) lies in its organisation's
        // night hours (data file "nightServiceFees"), else empty: no dialog (the renewal calendar goes on only with an answer)
        on(r -> {
            String take = nightFee(r.s("tekeOrgCode", ""), r.s("tekeTime", ""));
            String back = nightFee(r.s("alsoOrgCode", ""), r.s("alsoTime", ""));
            return m("tekeCarServiecFee", take, "returnCarServiecFee", back);
        }, "order/getNightServiecFeeOrgCode");
    }

    /** Renewal calendar of a contract: from its return time on, priced by its model. */
    private Map<String, Object> priceCalendar(Req r) {
        User u = r.need();
        String id = r.s("contractId", "");
        Contract c = id.isEmpty() ? null : st.contractOf(u, id);
        long modelId = c != null ? c.modelId : r.l("goodsModelId", 0);
        String start = c != null ? c.returnTime : r.s("planPickUpDateTime", LocalDateTime.now().format(State.TS));
        LocalDateTime from = State.parse(start);
        if (from == null) {
            from = LocalDateTime.now();
        }
        BigDecimal price = st.dayPrice(modelId);
        List<Object> days = new ArrayList<>();
        DateTimeFormatter d = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        for (int i = 0; i < 60; i++) {
            LocalDate x = from.toLocalDate().plusDays(i);
            days.add(m("dayDate", x.format(d), "dayPrice", State.money(price).replace(".00", ""),
                    "dayType", x.getDayOfWeek().getValue() >= 6 ? 1 : 0));
        }
        String last = from.plusDays(60).format(State.TS);
        return m("canReRentStartTime", from.format(State.TS), "latestReturnTime", last, "canReRentMaxDays", "60",
                "queryStartOrderDate", from.format(State.TS), "calendarEndDate", last,
                "orderPlanReturnTime", c != null ? c.returnTime : "", "maxDays", 60, "restTime", Collections.emptyList(),
                "calDayPrice", days);
    }

    /** The organisation's night service fee when the time falls in its night hours, else "". */
    private String nightFee(String org, String time) {
        int minutes;
        try {
            minutes = time.length() >= 12 ? Integer.parseInt(time.substring(8, 10)) * 60 + Integer.parseInt(time.substring(10, 12))
                    : Integer.parseInt(time);
        } catch (NumberFormatException e) {
            return "";
        }
        for (JsonElement e : cat.section("nightServiceFees")) {
            JsonObject o = e.getAsJsonObject();
            if (!org.equals(Catalog.str(o, "orgCode"))) {
                continue;
            }
            int from = Integer.parseInt(Catalog.str(o, "startServiceTime"));
            int to = Integer.parseInt(Catalog.str(o, "endServiceTime"));
            boolean night = from <= to ? minutes >= from && minutes < to : minutes >= from || minutes < to;
            return night ? Catalog.str(o, "nightServiceFee") : "";
        }
        return "";
    }

    private String idsOf(Req r, String... keys) {
        for (String k : keys) {
            JsonElement e = r.get(k);
            if (e != null) {
                if (e.isJsonArray()) {
                    List<String> parts = new ArrayList<>();
                    e.getAsJsonArray().forEach(x -> parts.add(x.getAsString()));
                    return String.join(",", parts);
                }
                return e.getAsString();
            }
        }
        return "";
    }

    private JsonObject store(long id) {
        JsonObject s = cat.store(id);
        if (s == null) {
            throw new Fail(-2521001, "门店不存在");
        }
        return s;
    }

    private String cityName(long cityId) {
        JsonObject c = cat.city(cityId);
        return c == null ? "" : Catalog.str(c, "cityName");
    }

    private long cityForArea(String areaId) {
        if (areaId != null && areaId.length() >= 4) {
            for (JsonObject c : cat.cities) {
                String id = c.get("cityId").getAsString();
                if (areaId.startsWith(id.substring(0, 4))) {
                    return c.get("cityId").getAsLong();
                }
            }
        }
        return cat.cities.get(0).get("cityId").getAsLong();
    }

    private Map<String, Object> cityBean(JsonObject c) {
        return m("cityId", c.get("cityId").getAsInt(), "cityName", Catalog.str(c, "cityName"), "abbrCityName",
                Catalog.str(c, "abbrCityName"), "longitude", Catalog.str(c, "longitude"), "latitude", Catalog.str(c, "latitude"),
                "fatherId", 0, "versionNo", "1", "secondAppKey", Catalog.str(c, "secondAppKey"));
    }

    private Map<String, Object> storeCities() {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : cat.cities) {
            if (!cat.storesOf(c.get("cityId").getAsLong()).isEmpty()) {
                list.add(cityBean(c));
            }
        }
        return m("cityInfo", list, "dalrebexCityInfo", Collections.emptyList());
    }

    private List<Object> cityList() {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : cat.cities) {
            list.add(cityBean(c));
        }
        return list;
    }

    private static double num(String s, double def) {
        try {
            return s == null || s.isEmpty() ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Whole kilometres from the request's Baidu position (0 when it sends none). */
    private static int distanceKm(JsonObject store, Req r) {
        double lat = num(r.s("baiduLatitude", r.s("latitude")), Double.NaN);
        double lon = num(r.s("baiduLongitude", r.s("longitude")), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return 0;
        }
        double slat = Math.toRadians(num(Catalog.str(store, "baiduLatitude"), 0));
        double slon = Math.toRadians(num(Catalog.str(store, "baiduLongitude"), 0));
        double rlat = Math.toRadians(lat);
        double rlon = Math.toRadians(lon);
        double h = Math.pow(Math.sin((slat - rlat) / 2), 2) + Math.cos(slat) * Math.cos(rlat) * Math.pow(Math.sin((slon - rlon) / 2), 2);
        return (int) Math.round(2 * 6371 * Math.asin(Math.sqrt(h)));
    }

    private Map<String, Object> storeInfo(JsonObject s, Req r) {
        long cityId = s.get("cityId").getAsLong();
        return m("id", s.get("id").getAsLong(), "shopSeq", s.get("shopSeq").getAsLong(), "storeName", Catalog.str(s, "storeName"),
                "operOrgCode", Catalog.str(s, "operOrgCode"), "storeType", s.get("storeType").getAsInt(),
                "cityCode", String.valueOf(cityId), "realCityCode", String.valueOf(cityId), "cityName", cityName(cityId),
                "areaCode", Catalog.str(s, "areaCode"), "areaName", Catalog.str(s, "areaName"),
                "detailAddress", Catalog.str(s, "detailAddress"), "navigationAddress", Catalog.str(s, "navigationAddress"),
                "locationDes", Catalog.str(s, "locationDes"),
                "businessStartTime", Catalog.str(s, "businessStartTime"), "businessEndTime", Catalog.str(s, "businessEndTime"),
                "restStartTime", "", "restEndTime", "", "storePhone", Catalog.str(s, "storePhone"), "storeTel", Catalog.str(s, "storeTel"),
                "baiduLongitude", Catalog.str(s, "baiduLongitude"), "baiduLatitude", Catalog.str(s, "baiduLatitude"),
                "canReturnStatus", 1, "canReturnVehicleStatus", 1, "crossStoreReturnStatus", 1, "crossStoreReturnCar", 1,
                "crossRegionReturnCar", 0, "deliveryServiceStatus", 0, "distanceKm", r == null ? 0 : distanceKm(s, r),
                "labelDict", Collections.emptyList(), "updatedTime", State.now());
    }

    private Map<String, Object> nearestStore(Req r) {
        long cityId = r.l("cityId", 0);
        visit(r.user, cityId);
        List<JsonObject> candidates = cat.storesOf(cityId);
        if (candidates.isEmpty()) {
            candidates = cat.stores;
        }
        JsonObject best = null;
        int bestKm = Integer.MAX_VALUE;
        for (JsonObject s : candidates) {
            int km = distanceKm(s, r);
            if (best == null || km < bestKm) {
                best = s;
                bestKm = km;
            }
        }
        return best == null ? null : storeInfo(best, r);
    }

    private Map<String, Object> cityStores(Req r) {
        long cityId = r.l("cityId", r.l("cityCode", 0));
        visit(r.user, cityId);
        List<Map<String, Object>> list = new ArrayList<>();
        long modelId = r.l("goodsModelId", 0);
        // the store search sends its keyword as storeName: the stores whose name or address holds it
        String keyword = r.s("storeName", "");
        for (JsonObject s : cat.storesOf(cityId)) {
            if (modelId > 0 && cat.stock(s, modelId) == 0) {
                continue;
            }
            if (!keyword.isEmpty() && !Catalog.str(s, "storeName").contains(keyword) && !Catalog.str(s, "detailAddress").contains(keyword)) {
                continue;
            }
            list.add(storeInfo(s, r));
        }
        list.sort((a, b) -> Integer.compare((Integer) a.get("distanceKm"), (Integer) b.get("distanceKm")));
        // the city's areas (data file), under which the store list groups the stores
        JsonObject city = cat.city(cityId);
        return m("areaInfo", city != null && city.has("areas") ? city.getAsJsonArray("areas") : Collections.emptyList(),
                "storeBaseInfoForApp", list, "supportLongRent", 0);
    }

    private Map<String, Object> storeDetail(JsonObject s, Req r) {
        Map<String, Object> out = storeInfo(s, r);
        out.put("pickUpStoreGuide", Collections.singletonList(m("step", "1", "guideDesc", Catalog.str(s, "pickUpStoreGuide"),
                "fileUrl", url("/static/guide/" + s.get("id").getAsLong() + "-pick.png"))));
        out.put("dropOffStoreGuide", Collections.singletonList(m("step", "1", "guideDesc", Catalog.str(s, "dropOffStoreGuide"),
                "fileUrl", url("/static/guide/" + s.get("id").getAsLong() + "-drop.png"))));
        out.put("ossPrefixUrl", "");
        out.put("customerServiceTel", Catalog.str(s, "storeTel"));
        out.put("minLicenseYear", 0);
        out.put("grayFlag", 0);
        out.put("storePicList", Collections.emptyList());
        return out;
    }

    private static LocalTime hhmm(String s, LocalTime def) {
        if (s == null || s.length() < 4) {
            return def;
        }
        try {
            return LocalTime.of(Integer.parseInt(s.substring(0, 2)) % 24, Integer.parseInt(s.substring(2, 4)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 1 when the time lies in the store's business hours (or no time is given), else 2. */
    private static int timeStatus(JsonObject s, String time) {
        LocalDateTime t = State.parse(time);
        if (t == null) {
            return 1;
        }
        LocalTime open = hhmm(Catalog.str(s, "businessStartTime"), LocalTime.MIN);
        LocalTime close = hhmm(Catalog.str(s, "businessEndTime"), LocalTime.MAX);
        LocalTime at = t.toLocalTime();
        return !at.isBefore(open) && !at.isAfter(close) ? 1 : 2;
    }

    private static Map<String, Object> timeAvailable(JsonObject s, String time) {
        int open = Integer.parseInt(Catalog.str(s, "businessStartTime").substring(0, 4));
        int close = Integer.parseInt(Catalog.str(s, "businessEndTime").substring(0, 4));
        return m("takeReturnTimeStatus", timeStatus(s, time), "minBookTime", open, "maxBookTime", close);
    }

    private boolean canReturn(Req r) {
        long take = r.l("takeStoreId", r.l("pickUpStoreId", 0));
        long ret = r.l("returnStoreId", 0);
        if (take == 0 || ret == 0) {
            return true;
        }
        JsonObject a = cat.store(take);
        JsonObject b = cat.store(ret);
        // a car goes back to a store of the city it was taken in
        return a != null && b != null && a.get("cityId").getAsLong() == b.get("cityId").getAsLong();
    }

    /** The earliest time a car can be taken: the next half hour from now, inside business hours. */
    static LocalDateTime earliest(JsonObject s) {
        LocalDateTime t = LocalDateTime.now().withSecond(0).withNano(0);
        t = t.plusMinutes(t.getMinute() < 30 ? 30 - t.getMinute() : 60 - t.getMinute());
        LocalTime open = hhmm(Catalog.str(s, "businessStartTime"), LocalTime.of(8, 0));
        LocalTime close = hhmm(Catalog.str(s, "businessEndTime"), LocalTime.of(20, 0));
        if (t.toLocalTime().isBefore(open)) {
            t = t.with(open);
        } else if (t.toLocalTime().isAfter(close)) {
            t = t.toLocalDate().plusDays(1).atTime(open);
        }
        return t;
    }

    private Map<String, Object> calendar(Req r) {
        JsonObject s = store(r.l("storeId", r.l("shopSeq", 0)));
        long modelId = r.l("goodsModelId", 0);
        BigDecimal price = modelId > 0 ? st.dayPrice(modelId) : cheapest(s);
        LocalDateTime first = earliest(s);
        List<Object> days = new ArrayList<>();
        DateTimeFormatter d = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 90; i++) {
            LocalDate x = day.plusDays(i);
            int type = x.getDayOfWeek().getValue() >= 6 ? 1 : 0;
            days.add(m("dayDate", x.format(d), "dayPrice", State.money(price).replace(".00", ""), "dayType", type));
        }
        return m("minDays", 1, "maxDays", 90, "maxReserveTime", 90, "startTime", first.format(State.TS),
                "endTime", Catalog.str(s, "businessEndTime"), "canTakeTime", first.format(State.TS),
                "calendarStartTime", day.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "000000", "canTakeTimeType", 0,
                "canTakeDateType", 0, "canTakeHour", 0, "fullSkyTime", 0, "orgCode", Catalog.str(s, "operOrgCode"),
                "storeId", s.get("id").getAsLong(), "storeType", s.get("storeType").getAsInt(), "shopSeq", s.get("shopSeq").getAsLong(),
                "calDayPrice", days, "restTime", Collections.emptyList());
    }

    private BigDecimal cheapest(JsonObject s) {
        BigDecimal best = null;
        for (JsonObject mdl : cat.models) {
            if (cat.stock(s, mdl.get("goodsModelId").getAsLong()) > 0) {
                BigDecimal p = new BigDecimal(Catalog.str(mdl, "dailyPrice"));
                best = best == null || p.compareTo(best) < 0 ? p : best;
            }
        }
        return best == null ? BigDecimal.ZERO : best;
    }

    private String pic(JsonObject model) {
        return url("/static/model/" + model.get("goodsModelId").getAsLong() + ".png");
    }

    private Map<String, Object> modelItem(JsonObject mdl, JsonObject store, int available) {
        long id = mdl.get("goodsModelId").getAsLong();
        return m("goodsModelId", id, "goodsModelName", Catalog.str(mdl, "goodsModelName"),
                "approvedSeats", mdl.get("approvedSeats").getAsInt(), "doorsNum", mdl.get("doorsNum").getAsInt(),
                "mileage", mdl.get("mileage").getAsInt(), "oilType", mdl.get("oilType").getAsInt(), "grade", mdl.get("grade").getAsInt(),
                "iosPicUrl", pic(mdl), "androidPicUrl", pic(mdl), "vehicleModelType", 0, "vehicleModelZhiMaIntegral", 0,
                "vehicleHelpUrl", url("/h5/vehicleHelp"), "isCrvalier", 0, "vehicleTag", Arrays.asList(Catalog.str(mdl, "category")),
                "vehicleCapacity", Catalog.str(mdl, "vehicleCapacity"), "dailyAverageFee", State.money(st.dayPrice(id)),
                "showVehicleDetail", 1, "categoryItemCapacity", Collections.emptyList(), "isAvailable", available > 0 ? 1 : 0,
                "isDuplicate", 1, "vehicleBodyStyle", Catalog.str(mdl, "vehicleBodyStyle"), "brandType", 0,
                "isRecommendVehicle", 0, "isNonStockVehicle", available > 0 ? 0 : 1, "topPriority", 0, "priceMark", "",
                "storeCommentScore", "5.0", "storeCommentCount", 0, "pickUpType", 1, "pickUpTypeName", "到店取车",
                "returnType", 1, "returnTypeName", "到店还车", "pickUpStoreCode", Catalog.str(store, "operOrgCode"),
                "returnStoreCode", Catalog.str(store, "operOrgCode"), "vehicleCode", String.valueOf(id), "companyId", "",
                "expand", false, "stock", available);
    }

    /**
     * A car list row's price (GoodsVehicleModelCategoryItemCapacity): the model at the pick-up store for the span asked
     * for, its average day and total before and after the week/month discount ({@link #rent}).
     */
    private List<Object> capacity(JsonObject mdl, JsonObject store, String from, String to, int available) {
        long id = mdl.get("goodsModelId").getAsLong();
        Rent x = rent(store.get("id").getAsLong(), id, from, to);
        return Collections.singletonList(m("storeVehicleModelId", id, "modelYear", "", "vehicleCapacity", Catalog.str(mdl, "vehicleCapacity"),
                "dailyAverageFee", State.money(x.average()), "licensePlateType", "", "averageRent", State.money(x.average()),
                "orgAverageRent", State.money(x.day), "beforeTotalAmount", State.money(x.full), "afterTotalAmount", State.money(x.net),
                "selfOperatedDiscountAmount", State.money(x.off), "selfOperatedDiscountName", x.name, "couponDeductionAmount", "0.00",
                "totalDeductionAmount", State.money(x.off), "isNonStock", available == 0));
    }

    /** Long-rent applications by phone (admin page). */
    final Map<String, List<Object>> longRentApplications = new LinkedHashMap<>();

    /** A long-rent city's offers (LongRentVehicleModel): its longRentModels with the catalogue's model figures. */
    private List<Object> longRentModels(String cityName) {
        List<Object> out = new ArrayList<>();
        JsonObject city = cat.cityByName(cityName);
        if (city == null || !city.has("longRentModels")) {
            return out;
        }
        for (JsonElement e : city.getAsJsonArray("longRentModels")) {
            JsonObject offer = e.getAsJsonObject();
            long id = offer.get("goodsModelId").getAsLong();
            for (JsonObject mdl : cat.models) {
                if (mdl.get("goodsModelId").getAsLong() == id) {
                    out.add(m("billingType", 0, "vehicleModelSeq", id, "vehicleModelName", Catalog.str(mdl, "goodsModelName"),
                            "vehicleModelPic", pic(mdl), "amount", offer.get("monthlyPrice").getAsInt(),
                            "vehicleDeposit", new BigDecimal(Catalog.str(mdl, "vehicleDeposit")).intValue(),
                            "seat", mdl.get("approvedSeats").getAsInt(), "oilType", mdl.get("oilType").getAsInt(),
                            "driveMileageMax", mdl.get("mileage").getAsInt()));
                }
            }
        }
        return out;
    }

    private Map<String, Object> businessTime(JsonObject s) {
        return m("businessStartTime", Catalog.str(s, "businessStartTime"),
                "businessEndTime", Integer.parseInt(Catalog.str(s, "businessEndTime")));
    }

    private Object goodsModels(Req r, boolean loggedIn) {
        if (loggedIn) {
            r.need();
        }
        long takeId = r.l("storeId", r.l("takeStoreId", 0));
        // a channel (distribution) list names no store but the pick-up city: that city's first store serves it
        long channelCity = r.l("pickUpCityCode", 0);
        if (takeId == 0 && channelCity > 0 && !cat.storesOf(channelCity).isEmpty()) {
            takeId = cat.storesOf(channelCity).get(0).get("id").getAsLong();
        }
        JsonObject take = store(takeId);
        long retId = r.l("returnStoreId", 0);
        JsonObject ret = retId > 0 ? store(retId) : take;
        String from = r.s("takeTime", r.s("planPickUpDateTime"));
        String to = r.s("returnTime", r.s("planReturnDateTime"));
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (String c : cat.categories) {
            byCategory.put(c, new ArrayList<>());
        }
        List<Object> nonStock = new ArrayList<>();
        for (JsonObject mdl : cat.models) {
            long id = mdl.get("goodsModelId").getAsLong();
            if (cat.stock(take, id) == 0) {
                continue;
            }
            int left = st.available(take, id, from, to, null);
            Map<String, Object> item = modelItem(mdl, take, left);
            item.put("categoryItemCapacity", capacity(mdl, take, from, to, left));
            if (left == 0) {
                nonStock.add(item);
            }
            byCategory.computeIfAbsent(Catalog.str(mdl, "category"), k -> new ArrayList<>()).add(item);
        }
        List<Object> categories = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byCategory.entrySet()) {
            if (!e.getValue().isEmpty()) {
                categories.add(m("title", e.getKey(), "amount", String.valueOf(e.getValue().size()),
                        "goodsVehicleModelCategoryItem", e.getValue()));
            }
        }
        Map<String, Object> rest = m("restStartTime", "", "restEndTime", "");
        Map<String, Object> info = m("takeStoreId", take.get("id").getAsLong(), "takeStoreTimeStatus", timeStatus(take, from),
                "takeStoreBusinessTime", businessTime(take), "takeStoreRestTime", rest,
                "returnStoreId", ret.get("id").getAsLong(), "returnStoreTimeStatus", timeStatus(ret, to),
                "returnStoreBusinessTime", businessTime(ret), "returnStoreRestTime", rest);
        return m("goodsVehicleModelCategory", categories, "storeInfo", info, "recommendedCityInfo", Collections.emptyList(),
                "recommendedStoreInfo", Collections.emptyList(), "recommendedVehicleInfo", Collections.emptyList(), "nonStockVehicleInfo", nonStock,
                "vehicleTagOptions", new ArrayList<>(byCategory.keySet()));
    }

    // ============================================================== E/F. price, create, pay

    private void booking() {
        on(r -> {
            List<Object> fees = new ArrayList<>();
            int days = State.days(r.s("planPickUpDateTime", r.s("takeTime")), r.s("planReturnDateTime", r.s("returnTime")));
            for (JsonObject s : cat.services) {
                boolean req = s.get("required").getAsInt() == 1;
                fees.add(m("serviceId", s.get("serviceId").getAsLong(), "serviceFee", Catalog.str(s, "dailyFee"),
                        "serviceFeeCheck", req ? "1" : "0", "serviceFeeDesc", Catalog.str(s, "serviceFeeDesc"),
                        "serviceChecked", req, "serviceFeeInfo", Catalog.str(s, "serviceFeeInfo"),
                        "totalServiceFee", State.money(new BigDecimal(Catalog.str(s, "dailyFee")).multiply(BigDecimal.valueOf(days)))));
            }
            long base = 0;
            for (JsonObject s : cat.services) {
                if (s.get("required").getAsInt() == 1) {
                    base = s.get("serviceId").getAsLong();
                    break;
                }
            }
            return m("baseServiceFeeId", base, "sendServiceFeeId", 0, "serviceFee", fees);
        }, "goods/getEffectiveServiceFeeForApp");
        on(r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject s : cat.services) {
                boolean req = s.get("required").getAsInt() == 1;
                String fee = State.money(new BigDecimal(Catalog.str(s, "dailyFee")));
                list.add(m("id", s.get("serviceId").getAsLong(), "guaranteeServiceType", s.get("guaranteeServiceType").getAsInt(),
                        "guaranteeServiceName", Catalog.str(s, "serviceFeeDesc"), "vehicleDamageProtection", Catalog.str(s, "serviceFeeInfo"),
                        "threePartyGuaranteeLimit", 0, "depreciationCharge", 0, "freeStopShipping", 0, "noNeedForAdvancePayment", 0,
                        "updateTime", State.now(), "days", 1, "unitAmount", fee, "totalAmount", fee, "hasBuy", 0, "capped", 0,
                        "maxChargingDays", 0, "checked", req, "baseServiceFeeType", s.get("serviceId").getAsInt()));
            }
            return m("serviceFeeInfo", list, "oldServiceFeesDetails", list, "qlServiceFeesDetails", Collections.emptyList(), "grayFlag", 0);
        }, "order/getServiceFeesDetails");
        // the store's battery service rules: the store alone (car list) all of them, a model named (booking: its
        // storeVehicleModelId; order pages: the order's vehicleModelId) those that cover its battery
        on(r -> batteryServiceFee(r.l("storeId", 0), r.l("mdModelId", 0)), "goods/getBatteryServiceFee");
        on(r -> price(r.l("planPickUpStoreId", 0), r.s("planPickUpDateTime"), r.s("planReturnDateTime"), r.l("goodsModelId", 0),
                State.parseIds(r.s("chooseServiceFeeId", r.s("chooseServiceId"))), r.user, r.l("couponSeq", -1)),
                "order/calContractAmountUseCardCouponAndService");
        orderCoupons(); // the coupons and cards a store booking may use
        on(r -> {
            int n = 0;
            if (r.user != null) {
                for (Contract c : st.contractsOf(r.user)) {
                    n += c.active() ? 1 : 0;
                }
            }
            return m("count", n, "unFinishOrderCount", n, "isLimit", n >= 3);
        }, "order/unFinishOrderCount");
        on(r -> {
            JsonObject mdl = cat.model(r.l("goodsModelId", 0));
            if (mdl == null) {
                throw new Fail(-2522001, "车型不存在");
            }
            List<Object> detail = new ArrayList<>();
            detail.add(m("title", "基本信息", "name", "座位数", "value", String.valueOf(mdl.get("approvedSeats").getAsInt())));
            detail.add(m("title", "基本信息", "name", "车门数", "value", String.valueOf(mdl.get("doorsNum").getAsInt())));
            return m("goodsModelName", Catalog.str(mdl, "goodsModelName"), "iosPicUrl", pic(mdl), "androidPicUrl", pic(mdl),
                    "oilType", mdl.get("oilType").getAsInt(), "enhance", 0, "displacement", Catalog.str(mdl, "displacement"),
                    "fuelTankCapacity", Catalog.str(mdl, "fuelTankCapacity"), "doorsNum", mdl.get("doorsNum").getAsInt(),
                    "approvedSeats", mdl.get("approvedSeats").getAsInt(), "detail", detail);
        }, "goods/getGoodsModelDetail");
        on(r -> createContract(r), "order/createContract");
        on(r -> {
            User u = r.need();
            String id = r.s("contractId", "");
            Contract c = id.isEmpty() ? st.currentContract(u) : st.contractOf(u, id);
            // no current order: an empty contract (no contractId), which the app reads as none
            return c == null ? m("contractId", "", "contractStatus", 0) : currentContractRes(c);
        }, "order/searchCurrentStoreContract");
        on(r -> prepayment(r), "order/getStoreOrderPrepaymentInfo");
        on(r -> payOrder(r), "order/payOrder");
        on(r -> waitPay(r), "order/searchWaitPayContractFee", "order/searchWaitPayContractFeeNoPay");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            return prePayInfo(c);
        }, "order/getContractPrePayInfo", "order/getSupplementPrePayInfo");
    }

    /** CalContractAmountUseCardCouponAndServiceRes for a model, span and chosen services (no store: no discount). */
    private Map<String, Object> price(String from, String to, long modelId, List<Long> chosen) {
        return price(0, from, to, modelId, chosen, null, -1);
    }

    /**
     * The same at a pick-up store, for a user: the rent less the store city's week/month discount ({@link #rent}), less
     * the coupon chosen ({@link #couponFor}: couponSeq -2, the app's default, the one taking most off). A SuiXiang card
     * the user owns is applied by {@link Cards}; member cards (userCardNo) take nothing off: their orders stay unpaid.
     */
    private Map<String, Object> price(long storeId, String from, String to, long modelId, List<Long> chosen, User u, long couponSeq) {
        if (cat.model(modelId) == null) {
            throw new Fail(-2522001, "车型不存在");
        }
        Rent x = rent(storeId, modelId, from, to);
        int days = x.days;
        BigDecimal day = x.day;
        BigDecimal rent = x.net;
        Map<String, Object> coupon = couponFor(u, couponSeq, rent);
        BigDecimal couponOff = coupon == null ? BigDecimal.ZERO : Wallet.off(coupon, rent);
        List<Long> services = st.withRequiredServices(chosen);
        BigDecimal serviceAmount = st.serviceAmount(services, days);
        BigDecimal amount = rent.add(serviceAmount).subtract(couponOff);
        BigDecimal standard = x.full.add(serviceAmount);
        List<Object> fee = new ArrayList<>();
        fee.add(m("feeName", "车辆租金", "fee", State.money(x.full), "feeType", 1, "averageRent", State.money(x.average()),
                "orgAverageRent", State.money(day), "details", Collections.emptyList(), "rentDetail", Collections.emptyList()));
        for (Long id : services) {
            JsonObject s = cat.service(id);
            BigDecimal f = new BigDecimal(Catalog.str(s, "dailyFee")).multiply(BigDecimal.valueOf(days));
            fee.add(m("feeName", Catalog.str(s, "serviceFeeDesc"), "fee", State.money(f), "feeType", 2, "details", Collections.emptyList(),
                    "rentDetail", Collections.emptyList()));
        }
        List<Object> offs = new ArrayList<>();
        if (x.off.signum() > 0) {
            offs.add(m("feeName", x.name, "fee", State.money(x.off), "feeType", 0, "feeExplanation", x.days + "天"));
        }
        if (couponOff.signum() > 0) {
            offs.add(m("feeName", coupon.get("couponName"), "fee", State.money(couponOff), "feeType", 0, "feeExplanation", ""));
        }
        if (!offs.isEmpty()) {
            fee.add(m("feeName", "优惠", "fee", State.money(x.off.add(couponOff)), "feeType", 1, "details", offs,
                    "rentDetail", Collections.emptyList()));
        }
        int usable = 0;
        int held = 0;
        if (u != null) {
            for (Map<String, Object> c : outlet.wallet.unusedCoupons(u)) {
                held++;
                usable += rent.compareTo(BigDecimal.valueOf(((Number) c.get("minAmount")).doubleValue())) >= 0 ? 1 : 0;
            }
        }
        Map<String, Object> deduction = m("activityId", 0, "couponSeq", coupon == null ? null : couponNo(coupon),
                "couponDeductibleAmount", State.money(couponOff), "couponNum", usable, "couponTotalNum", held,
                "discountTotalAmount", State.money(x.off.add(couponOff)), "discountRate", 0, "reduceAmount", "0.00",
                "recommendCarActivityDeductibleAmount", "0.00", "userCardDeductibleAmount", "0.00", "cardUseStatus", 0,
                "userCardNum", 0, "userCardTotalNum", 0, "selfOperatedDiscountAmount", State.money(x.off),
                "selfOperatedDiscountDesc", x.name, "selfOperatedDiscountType", x.activity, "selfOperatedDiscountDays",
                x.activity == 0 ? 0 : days, "activityDay", x.activity == 0 ? 0 : days);
        return m("amount", State.money(amount), "rentAmount", State.money(rent), "standardCalAmount", State.money(standard),
                "activityDeduction", deduction,
                "canUseCardRentAmount", State.money(rent), "canUseCouponRentAmount", State.money(rent), "orderCostTime", days,
                "packageRentAmount", m("packageId", 0, "packageDayNum", days, "rentDay", days, "packageAmount", State.money(rent),
                        "totalAmount", State.money(rent), "unitPrice", State.money(day), "averageAmount", State.money(x.average()),
                        "isUseEarlyBird", 0, "canUpgradeEarlyBird", 0),
                "newFeeDetail", fee, "accompanyingCardInfoExemptionAmount", Collections.emptyList(), "selfOperatedDiscountId", x.activity);
    }

    /** A rent: the days, daily price, full rent, the week/month discount (its name, activity 1 week, 2 month) and the rent to pay. */
    static final class Rent {
        int days;
        BigDecimal day;
        BigDecimal full;
        BigDecimal off = BigDecimal.ZERO;
        BigDecimal net;
        String name = "";
        int activity;

        BigDecimal average() {
            return days == 0 ? day : net.divide(BigDecimal.valueOf(days), 2, java.math.RoundingMode.HALF_UP);
        }
    }

    /**
     * A model's rent for a span from a pick-up store: the daily price times the days, less the discount of the store
     * city's week/month rental (data file weekMonthRent, per cent: 85 = 8.5折), the week's from 7 days, the month's from 30.
     */
    private Rent rent(long storeId, long modelId, String from, String to) {
        Rent x = new Rent();
        x.days = State.days(from, to);
        x.day = st.dayPrice(modelId);
        x.full = x.day.multiply(BigDecimal.valueOf(x.days));
        JsonObject store = storeId == 0 ? null : cat.store(storeId);
        JsonElement wm = store == null ? null : cat.citySetting(store.get("cityId").getAsLong(), "weekMonthRent");
        if (wm != null && x.days >= 7) {
            int activity = x.days >= 30 ? 2 : 1;
            String pct = Catalog.str(wm.getAsJsonObject(), activity == 2 ? "monthDiscount" : "weekDiscount");
            if (!pct.isEmpty()) {
                BigDecimal rate = new BigDecimal(pct);
                x.activity = activity;
                x.off = x.full.subtract(x.full.multiply(rate).divide(BigDecimal.valueOf(100), 2, java.math.RoundingMode.HALF_UP));
                x.name = (activity == 2 ? "月租" : "周租") + rate.divide(BigDecimal.TEN).stripTrailingZeros().toPlainString() + "折";
            }
        }
        x.net = x.full.subtract(x.off);
        return x;
    }

    /**
     * The coupon a booking uses: couponSeq -2 (the app's default) the user's unused coupon that takes most off the rent,
     * among those whose minAmount it reaches; another number that coupon of his when the rent reaches its minAmount;
     * -1 or 0 none.
     */
    private Map<String, Object> couponFor(User u, long couponSeq, BigDecimal rent) {
        if (u == null || couponSeq == -1 || couponSeq == 0) {
            return null;
        }
        Map<String, Object> best = null;
        for (Map<String, Object> c : outlet.wallet.unusedCoupons(u)) {
            if (rent.compareTo(BigDecimal.valueOf(((Number) c.get("minAmount")).doubleValue())) < 0) {
                continue;
            }
            if (couponSeq == couponNo(c)) {
                return c;
            }
            if (couponSeq == -2 && (best == null || Wallet.off(c, rent).compareTo(Wallet.off(best, rent)) > 0)) {
                best = c;
            }
        }
        return best;
    }

    /**
     * What a store booking's offer page may use. api/queryBeforePlaceOrderCoupon (CouponNewInfo list): the user's
     * unused coupons, those whose minAmount the rent sent as amount (the price's canUseCouponRentAmount) reaches usable
     * (availability) and listed first; sort 1 by what they take off, else in the order he got them; couponSeq as the
     * number the order page prices with (calContractAmountUseCardCouponAndService's couponSeq).
     * api/getAvailableCardByUseCondition (AvailableCardByOrderInfo): the member cards he owns and those on sale for the
     * booking: {@link Cards} serves it (his SuiXiang cards; a member card comes only with its paid order, which no
     * channel the app offers pays here, and the price names no card activity, activityId 0, so none is on sale).
     */
    private void orderCoupons() {
        on(r -> {
            User u = r.need();
            BigDecimal amount = new BigDecimal(r.s("amount", "0"));
            List<Map<String, Object>> usable = new ArrayList<>();
            List<Map<String, Object>> other = new ArrayList<>();
            for (Map<String, Object> c : outlet.wallet.unusedCoupons(u)) {
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("couponSeq", String.valueOf(couponNo(c)));
                boolean ok = amount.compareTo(BigDecimal.valueOf(((Number) c.get("minAmount")).doubleValue())) >= 0;
                row.put("availability", ok);
                (ok ? usable : other).add(row);
            }
            if (r.i("sort", 0) == 1) {
                java.util.Comparator<Map<String, Object>> most = (a, b) -> Wallet.off(b, amount).compareTo(Wallet.off(a, amount));
                usable.sort(most);
                other.sort(most);
            }
            usable.addAll(other);
            return usable;
        }, "api/queryBeforePlaceOrderCoupon");
        on(r -> {
            r.need();
            return m("myCardList", Collections.emptyList(), "canSaleActivityCardList", Collections.emptyList());
        }, "api/getAvailableCardByUseCondition");
    }

    /** A coupon's number as the store pages carry it (a Long): its couponSeq's digits. */
    private static long couponNo(Map<String, Object> coupon) {
        String digits = String.valueOf(coupon.get("couponSeq")).replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** The coupon each contract uses (its booking's preCouponSeq, as priced), by contract id. */
    private final Map<String, Map<String, Object>> contractCoupons = new java.util.concurrent.ConcurrentHashMap<>();
    /** The driver each contract names (its booking's userDataId: one of the booker's drivers), by contract id. */
    private final Map<String, Map<String, Object>> contractDrivers = new java.util.concurrent.ConcurrentHashMap<>();

    /** The booking's driver (userDataId: 0 the booker himself) and coupon (preCouponSeq). */
    private void driverAndCoupon(Contract c, User u, Req r) {
        long dataId = r.l("userDataId", 0);
        if (dataId > 0) {
            Map<String, Object> driver = u.carUsers.get(dataId);
            if (driver == null) {
                throw new Fail(-1, "用车人不存在");
            }
            contractDrivers.put(c.id, new LinkedHashMap<>(driver));
        }
        Map<String, Object> coupon = couponFor(u, r.l("preCouponSeq", -1), rent(c.pickStoreId, c.modelId, c.pickTime, c.returnTime).net);
        if (coupon != null) {
            contractCoupons.put(c.id, coupon);
        }
    }

    /** What the contract's coupon takes off its rent. */
    private BigDecimal couponOff(Contract c) {
        Map<String, Object> coupon = contractCoupons.get(c.id);
        return coupon == null ? BigDecimal.ZERO : Wallet.off(coupon, c.rentAmount);
    }

    private Object createContract(Req r) {
        User u = r.need();
        if (u.authenticationStatus() != 2) {
            throw new Fail(-2529017, "请先完成身份认证和驾照认证");
        }
        long modelId = r.l("goodsModelId", 0);
        JsonObject model = cat.model(modelId);
        JsonObject take = store(r.l("planPickUpStoreId", 0));
        JsonObject ret = store(r.l("planReturnStoreId", take.get("id").getAsLong()));
        String from = r.req("planPickUpDateTime");
        String to = r.req("planReturnDateTime");
        if (model == null) {
            throw new Fail(-2522001, "车型不存在");
        }
        LocalDateTime a = State.parse(from);
        LocalDateTime b = State.parse(to);
        if (a == null || b == null || !b.isAfter(a)) {
            throw new Fail(-2529002, "取还车时间有误");
        }
        if (timeStatus(take, from) != 1 || timeStatus(ret, to) != 1) {
            throw new Fail(-2529003, "取还车时间不在门店营业时间内");
        }
        if (take.get("cityId").getAsLong() != ret.get("cityId").getAsLong()) {
            throw new Fail(-2529004, "暂不支持异地还车");
        }
        synchronized (st) {
            for (Contract c : st.contractsOf(u)) {
                if (c.status == 1) {
                    throw new Fail(-2529005, "您有未支付的订单，请先支付或取消");
                }
            }
            if (st.available(take, modelId, from, to, null) <= 0) {
                throw new Fail(-2529006, "该车型已租完，请选择其他车型");
            }
            Contract c = new Contract(st.nextId(""), u.phone); // the backend's contract ids are numbers
            c.modelId = modelId;
            c.pickStoreId = take.get("id").getAsLong();
            c.returnStoreId = ret.get("id").getAsLong();
            visit(u, take.get("cityId").getAsLong());
            c.pickTime = from;
            c.returnTime = to;
            c.services = st.withRequiredServices(State.parseIds(r.s("chooseServiceId")));
            c.appVersion = r.query.getOrDefault("Release", "");
            c.chooseSendService = r.i("chooseSendService", 2);
            c.choosePickUpService = r.i("choosePickUpService", 2);
            c.sendPoint = c.chooseSendService == 1 ? doorPoint(r, "Send", take) : null;
            c.pickUpPoint = c.choosePickUpService == 1 ? doorPoint(r, "PickUp", ret) : null;
            driverAndCoupon(c, u, r);
            cards.book(c, u, r);
            reprice(c);
            PayOrder p = st.newPayOrder(c, "contract", c.amount, null);
            c.payOrderNo = p.no;
            c.note("下单");
            st.contracts.put(c.id, c);
            StubServer.log("contract " + c.id + " created for " + u.phone + ": model " + modelId + ", " + from + " - " + to
                    + ", amount " + State.money(c.amount) + ", pay order " + p.no);
            return m("contractId", c.id, "zhimaStatus", 0, "withHoldSignStatus", 0, "isSeparate", c.pickStoreId == c.returnStoreId ? 0 : 1);
        }
    }

    /**
     * A door-to-door point of a booking (kind Send: the delivery, PickUp: the collection at the return) as createContract
     * sends it: the store must deliver by the service id sent and hold the point within its radius (as
     * store/isSendOrPickUpArea checks).
     */
    private Map<String, Object> doorPoint(Req r, String kind, JsonObject store) {
        JsonObject d = store.getAsJsonObject("delivery");
        String name = r.s("plan" + kind + "PointName", "");
        double lat, lng;
        try {
            lat = Double.parseDouble(r.s("plan" + kind + "PointLatitude", ""));
            lng = Double.parseDouble(r.s("plan" + kind + "PointLongitude", ""));
        } catch (NumberFormatException e) {
            throw new Fail(-2529007, "请选择上门服务地址");
        }
        if (name.isEmpty() || d == null || d.get("deliveryServiceId").getAsLong() != r.l("plan" + kind + "DeliveryServiceId", 0)
                || SendCar.metres(lat, lng, Double.parseDouble(Catalog.str(store, "baiduLatitude")),
                        Double.parseDouble(Catalog.str(store, "baiduLongitude"))) > d.get("radius").getAsDouble()) {
            throw new Fail(-2529008, "已选地址不支持上门服务");
        }
        return m("name", name, "address", r.s("plan" + kind + "PointAddress", ""), "serviceId", d.get("deliveryServiceId").getAsLong());
    }

    private void reprice(Contract c) {
        Rent x = rent(c.pickStoreId, c.modelId, c.pickTime, c.returnTime);
        int days = x.days;
        c.rentAmount = x.net;
        c.serviceAmount = st.serviceAmount(c.services, days);
        c.amount = c.rentAmount.add(c.serviceAmount).add(c.penalty).subtract(couponOff(c)).subtract(cards.off(c, couponOff(c)));
        if (c.chargeCareFree != null) {
            c.amount = c.amount.add(c.chargeCareFree);
        }
    }

    private String storeName(long id) {
        JsonObject s = cat.store(id);
        return s == null ? "" : Catalog.str(s, "storeName");
    }

    private Map<String, Object> currentContractRes(Contract c) {
        JsonObject model = cat.model(c.modelId);
        JsonObject take = cat.store(c.pickStoreId);
        JsonObject ret = cat.store(c.returnStoreId);
        long takeCity = take.get("cityId").getAsLong();
        long retCity = ret.get("cityId").getAsLong();
        int days = State.days(c.pickTime, c.returnTime);
        Map<String, Object> out = m("contractId", c.id, "contractStatus", c.status,
                // once the car is out, a pay order shows here only while one is open (renewal, settlement)
                "payOrderNo", c.status >= 3 && c.pendingPayOrderNo == null ? "" : payOrderFor(c),
                "planPickUpStoreId", c.pickStoreId, "planPickUpStoreName", storeName(c.pickStoreId),
                "planPickUpShopSeq", take.get("shopSeq").getAsLong(), "planReturnStoreId", c.returnStoreId,
                "planReturnStoreName", storeName(c.returnStoreId), "planReturnShopSeq", ret.get("shopSeq").getAsLong(),
                "planPickUpDateTime", c.pickTime, "planReturnDateTime", c.returnTime, "lastReturnDateTime", c.returnTime,
                "currentTime", State.now(), "goodsModelId", c.modelId, "vehicleModelId", c.modelId,
                "goodsModelName", Catalog.str(model, "goodsModelName"), "androidPicUrl", pic(model), "vehicleNo", c.vehicleNo,
                "vin", c.vin, "cityName", cityName(takeCity), "planPickUpCityId", takeCity, "planPickUpCityName", cityName(takeCity),
                "planReturnCityId", retCity, "planReturnCityName", cityName(retCity), "planPickUpOrgCode", Catalog.str(take, "operOrgCode"),
                "pickUpBaiduLongitude", Catalog.str(take, "baiduLongitude"), "pickUpBaiduLatitude", Catalog.str(take, "baiduLatitude"),
                "oilType", model.get("oilType").getAsInt(), "approvedSeats", model.get("approvedSeats").getAsInt(),
                "doorsNum", model.get("doorsNum").getAsInt(), "chooseSendService", c.chooseSendService, "choosePickUpService", c.choosePickUpService,
                // before the car is handed over: 1 until the planned pick-up, then 2 (late: 取车延迟 / 送车延迟)
                "continueUseCarType", c.status > 2 ? 0 : LocalDateTime.now().isAfter(State.parse(c.pickTime)) ? 2 : 1,
                "billingType", 0, "chooseServiceIds", c.services, "rollMessage", Collections.emptyList(),
                "realPickUpTime", c.realPickUpTime, "realReturnTime", c.realReturnTime,
                "realPickUpStoreId", c.status >= 3 ? c.pickStoreId : 0, "realPickUpStoreName", c.status >= 3 ? storeName(c.pickStoreId) : "",
                "realReturnStoreId", c.status >= 5 ? c.returnStoreId : 0, "realReturnStoreName", c.status >= 5 ? storeName(c.returnStoreId) : "",
                "planUseDaysNew", days, "planUseHoursNew", 0, "isNotActivePickOrder", 1, "damageAmount", "0.00", "paymentType", 0,
                "planUseDays", days, "realUseDays", c.realPickUpTime.isEmpty() ? 0 : State.days(c.realPickUpTime, State.now()),
                "iosPicUrl", pic(model), "planReturnOrgCode", Catalog.str(ret, "operOrgCode"),
                "realPickUpOrgCode", c.status >= 3 ? Catalog.str(take, "operOrgCode") : "",
                "orderRemainTime", c.status == 1 ? mmss(LocalDateTime.parse(c.createdAt, State.TS).plusMinutes(State.PAY_MINUTES)) : "",
                "distributionType", 1, "billStartTime", c.realPickUpTime.isEmpty() ? c.pickTime : c.realPickUpTime,
                "orderStatus", c.status, "currentPayAmount", State.money(c.pendingPayOrderNo != null
                        ? st.payOrders.get(c.pendingPayOrderNo).amount : c.due()));
        // the car handed over (plate, vin) and the return guide of the planned return store (its id and code), which
        // the car-in-use page's 还车 opens
        out.put("sendPointName", c.sendPoint == null ? "" : c.sendPoint.get("name"));
        out.put("sendPointAddress", c.sendPoint == null ? "" : c.sendPoint.get("address"));
        out.put("pickUpPointName", c.pickUpPoint == null ? "" : c.pickUpPoint.get("name"));
        out.put("pickUpPointAddress", c.pickUpPoint == null ? "" : c.pickUpPoint.get("address"));
        out.put("currentVehicle", c.vehicleNo == null || c.vehicleNo.isEmpty() ? null : m("plateNo", c.vehicleNo, "vid", c.vin));
        out.put("cupdId", String.valueOf(c.returnStoreId));
        out.put("cupdCode", String.valueOf(ret.get("shopSeq").getAsLong()));
        out.put("isExistHassleFreeCharge", c.chargeCareFree != null ? 1 : 0);
        out.put("baserServiceInfo", chargeServiceInfo(c));
        return out;
    }

    /** The user's car in use with this vin. */
    private Contract carByVin(User u, String vin) {
        for (Contract c : st.contractsOf(u)) {
            if (c.status == 3 && vin.equals(c.vin)) {
                return c;
            }
        }
        throw new Fail(-2532004, "车辆不存在");
    }

    /**
     * GetCarInfoRes of the car in use: plate, model, charge, its seek and Bluetooth-key support (2: the
     * Kostal key, whose virtual key names the car) and whether the doors may be worked.
     */
    private Map<String, Object> carInfo(Contract c) {
        if (c.status != 3) {
            throw new Fail(-2532001, "订单未在用车中");
        }
        JsonObject model = cat.model(c.modelId);
        String key = "{\"vkno\":\"" + c.id + "\",\"vin\":\"" + c.vin + "\",\"startTime\":\"" + c.realPickUpTime
                + "\",\"endTime\":\"" + c.returnTime + "\"}";
        return m("vehicleNo", c.vehicleNo, "deviceId", c.vin, "carModelName", Catalog.str(model, "goodsModelName"),
                "supportSeek", 1, "findCarWay", "鸣笛", "supportBlueToothStatus", c.bluetoothBox ? 0 : 2, "bindTerminal", -1,
                "blueToothInfo", c.bluetoothBox ? boxKey(c) : m("virtualKey", key, "virtualKeyType", 1, "bluetoothName", c.vin),
                "takeEleAmount", "80", "curEleAmount", "80", "takeEleMileage", "400", "curEleMileage", "400",
                "endurancePercent", "80", "calculateType", 0, "rentMoney", "0", "rentMoneyXuJin", "0",
                "openDoorStatus", true, "isCharging", 0);
    }

    /**
     * The rental's key for the Dalrebex box: the box advertises as DLB + the vin's last six; the key (32 hex), the
     * dynamic code (8 digits) and the order time (epoch seconds of the pick-up, 8 hex) follow from the contract; the
     * card id is the renter's phone's last ten digits.
     */
    private Map<String, Object> boxKey(Contract c) {
        String h;
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest((c.id + c.vin).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            h = String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        long pickUp = State.parse(c.realPickUpTime).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        String phone = c.phone;
        return m("bluetoothName", "DLB" + c.vin.substring(c.vin.length() - 6), "virtualKeyType", 1, "bluetoothVer", 1,
                "secretKey", h, "dynamicCode", String.format("%08d", Long.parseLong(h.substring(0, 7), 16) % 100000000L),
                "orderTimeHex", String.format("%08x", pickUp), "cardID", phone.substring(Math.max(0, phone.length() - 10)));
    }

    /**
     * The battery service rules of a store (GetBatteryServiceFeeRes): the data file's, none for a store not named; for a
     * model (mdModelId above 0) those whose capacity range holds its battery (vehicleCapacity in kWh; a car without one
     * has none).
     */
    private Map<String, Object> batteryServiceFee(long storeId, long modelId) {
        JsonObject s = cat.store(storeId);
        BigDecimal battery = null;
        if (modelId > 0) {
            JsonObject model = cat.model(modelId);
            String cap = model == null ? "" : Catalog.str(model, "vehicleCapacity");
            battery = cap.endsWith("kWh") ? new BigDecimal(cap.substring(0, cap.length() - 3)) : null;
        }
        List<Object> rules = new ArrayList<>();
        if (s != null && s.has("batteryServiceRules") && (modelId <= 0 || battery != null)) {
            for (com.google.gson.JsonElement e : s.getAsJsonArray("batteryServiceRules")) {
                JsonObject x = e.getAsJsonObject();
                if (battery != null && (battery.compareTo(new BigDecimal(Catalog.str(x, "minCapacity"))) < 0
                        || battery.compareTo(new BigDecimal(Catalog.str(x, "maxCapacity"))) > 0)) {
                    continue;
                }
                rules.add(m("id", x.get("id").getAsLong(), "minCapacity", Catalog.str(x, "minCapacity"),
                        "maxCapacity", Catalog.str(x, "maxCapacity"), "price", Catalog.str(x, "price")));
            }
        }
        return m("rules", rules);
    }

    /**
     * 添加免费充电: opens the pay order of the charge-care-free service at the price of the pick-up store's first battery
     * service rule (the one the order pages show), which the amount sent must match; an open one is answered again.
     */
    private Object addChargeCareFree(Contract c, Req r) {
        synchronized (st) {
            if (c.chargeCareFree != null) {
                throw new Fail(-2529104, "订单已添加充电无忧服务");
            }
            List<?> rules = (List<?>) batteryServiceFee(c.pickStoreId, c.modelId).get("rules");
            if (rules.isEmpty()) {
                throw new Fail(-2529103, "当前门店暂无充电无忧服务");
            }
            BigDecimal price = new BigDecimal((String) ((Map<?, ?>) rules.get(0)).get("price"));
            if (new BigDecimal(r.s("chargeWayAmount", "0")).compareTo(price) != 0) {
                throw new Fail(-2529105, "充电无忧服务价格已变更，请刷新后重试");
            }
            PayOrder open = c.pendingPayOrderNo == null ? null : st.payOrders.get(c.pendingPayOrderNo);
            if (open != null && !open.paid && !"charge".equals(open.kind)) {
                throw new Fail(-2529106, "订单有待支付的费用，请先支付");
            }
            if (open == null || open.paid) {
                c.pendingPayOrderNo = st.newPayOrder(c, "charge", price, null).no;
                c.note("加购充电无忧服务");
            }
            return null;
        }
    }

    /** The charge-care-free pay order still open (the order page's 充电无忧服务费待支付, payStatus 1), else null. */
    private Map<String, Object> chargeServiceInfo(Contract c) {
        PayOrder p = c.pendingPayOrderNo == null ? null : st.payOrders.get(c.pendingPayOrderNo);
        if (p == null || p.paid || !"charge".equals(p.kind)) {
            return null;
        }
        return m("payStatus", 1, "cancelTime", p.createdAt.plusMinutes(State.PAY_MINUTES).format(State.TS),
                "totalAmount", State.money(p.amount), "item", ((Map<?, ?>) withChargeCareFree(p, m()).get("serviceAmount")).get("serviceAmountItem"));
    }

    /** The pay page of a charge-care-free pay order names it as its one service fee (充电无忧). */
    private Map<String, Object> withChargeCareFree(PayOrder p, Map<String, Object> out) {
        if (p != null && "charge".equals(p.kind)) {
            String amount = State.money(p.amount);
            out.put("serviceAmount", m("serviceAmount", amount, "serviceAmountItem", Collections.singletonList(
                    m("feeName", "充电无忧", "amountType", "49", "unitPrice", amount, "num", 1, "desc", "还车时无需充电", "amount", amount))));
        }
        return out;
    }

    /** The pay order still open for the contract (renewal or modification first), else its booking order. */
    private String payOrderFor(Contract c) {
        return c.pendingPayOrderNo != null ? c.pendingPayOrderNo : c.payOrderNo;
    }

    private Object prepayment(Req r) {
        User u = r.need();
        Contract c = st.contractOf(u, r.req("contractId"));
        PayOrder p = st.payOrders.get(payOrderFor(c));
        BigDecimal due = p == null || p.paid ? BigDecimal.ZERO : p.amount;
        boolean useCoin = r.i("isUseECoin", 1) == 1;
        BigDecimal offset = useCoin ? due.min(u.eBalance).max(BigDecimal.ZERO) : BigDecimal.ZERO;
        JsonObject take = cat.store(c.pickStoreId);
        // a renewal or modification is paid within its own time from when it was asked for, not the booking's
        LocalDateTime stop = (p != null && !"contract".equals(p.kind) ? p.createdAt : LocalDateTime.parse(c.createdAt, State.TS))
                .plusMinutes(State.PAY_MINUTES);
        return withChargeCareFree(p, m("contractId", c.id, "payOrderNo", p == null ? "" : p.no, "totalAmount", State.money(due),
                "realAmount", State.money(due.subtract(offset)), "cardAmount", "0.00", "eCoinOffset", State.money(offset),
                "eBalance", State.money(u.eBalance), "useECoinPay", 1, "pickUpStoreId", c.pickStoreId,
                "pickUpStoreName", storeName(c.pickStoreId), "returnStoreId", c.returnStoreId, "returnStoreName", storeName(c.returnStoreId),
                "planPickUpStoreId", c.pickStoreId, "planPickUpShopSeq", take.get("shopSeq").getAsLong(),
                "planPickUpOrgCode", Catalog.str(take, "operOrgCode"), "pickUpDateTime", c.pickTime, "returnDateTime", c.returnTime,
                "useVehicleDays", State.days(c.pickTime, c.returnTime), "remainPayTime", mmss(stop), "stopPayTime", stop.format(State.TS),
                "pickUpBaiduLongitude", Catalog.str(take, "baiduLongitude"), "pickUpBaiduLatitude", Catalog.str(take, "baiduLatitude"),
                "isEnableEnterprisePay", 0, "mergeAmount", State.money(due), "discountAmount", "0.00", "stagingNum", 0,
                "renewTime", p != null && "renew".equals(p.kind) ? String.valueOf(p.change.get("planReturnDateTime")) : ""));
    }

    /**
     * Pays a pay order. Channel "3" settles it from the user's E-coin balance (ebAmount) and must leave
     * nothing for a third party; any other channel is a third-party app, which this machine cannot
     * reach: the order stays unpaid and payInfo is empty.
     */
    private Object payOrder(Req r) {
        User u = r.need();
        synchronized (st) {
            PayOrder p = st.payOrders.get(r.req("payOrderNo"));
            if (p == null) {
                throw new Fail(-2530001, "支付单不存在");
            }
            Contract c = st.contractOf(u, p.contractId);
            if (p.paid) {
                throw new Fail(-2530002, "订单已支付");
            }
            if (c.status == 7) {
                throw new Fail(-2530003, "订单已取消");
            }
            String channel = r.s("payChannel", "");
            p.channel = channel;
            BigDecimal eb = new BigDecimal(r.s("ebAmount", "0").isEmpty() ? "0" : r.s("ebAmount", "0"));
            if (!"3".equals(channel)) {
                StubServer.log("pay order " + p.no + " via channel " + channel + ": third-party payment, left unpaid");
                return m("payOrderNo", p.no, "payInfo", "", "merId", "");
            }
            if (eb.compareTo(p.amount) < 0) {
                throw new Fail(-2530004, "E币余额不足，请选择其他支付方式");
            }
            if (u.eBalance.compareTo(p.amount) < 0) {
                throw new Fail(-2530004, "E币余额不足，请选择其他支付方式");
            }
            u.eBalance = u.eBalance.subtract(p.amount);
            p.paid = true;
            c.paid = c.paid.add(p.amount);
            c.eCoinPaid = c.eCoinPaid.add(p.amount);
            c.payments.add(m("payOrderNo", p.no, "payTime", State.now(), "payAmount", State.money(p.amount), "payType", "E币", "payWay", "E币",
                    "payChannel", channel));
            applyPaid(c, p);
            StubServer.log("pay order " + p.no + " paid with " + State.money(p.amount) + " E-coin; balance of " + u.phone + " now "
                    + State.money(u.eBalance) + "; contract " + c.id + " status " + c.status);
            return m("payOrderNo", p.no, "payInfo", "", "merId", "");
        }
    }

    private void applyPaid(Contract c, PayOrder p) {
        switch (p.kind) {
            case "contract":
                if (c.status == 1) {
                    c.status = 2;
                }
                if (contractCoupons.containsKey(c.id)) {
                    contractCoupons.get(c.id).put("couponStatus", 1); // the booking's coupon is spent
                }
                c.note("支付成功");
                break;
            case "renew":
                c.returnTime = String.valueOf(p.change.get("planReturnDateTime"));
                reprice(c);
                c.pendingPayOrderNo = null;
                c.note("续租成功");
                break;
            case "deposit":
                c.depositWay = 4;
                c.note("在线支付押金担保成功");
                break;
            case "settle":
                c.pendingPayOrderNo = null;
                c.status = 6;
                c.note("结算完成");
                break;
            case "charge":
                c.chargeCareFree = p.amount;
                c.amount = c.amount.add(p.amount);
                c.pendingPayOrderNo = null;
                c.note("添加充电无忧服务");
                break;
            case "modify":
                applyChange(c, p.change);
                c.pendingPayOrderNo = null;
                c.note("修改订单成功");
                break;
            default:
                break;
        }
    }

    /**
     * Settles a contract the staff took back: a return after the planned time is charged by the day;
     * what is then due is an open "settle" pay order and the contract waits in status 5, else it is
     * completed (6).
     */
    void settle(Contract c) {
        LocalDateTime back = State.parse(c.realReturnTime);
        LocalDateTime plan = State.parse(c.returnTime);
        if (back != null && plan != null && back.isAfter(plan.plusMinutes(30))) {
            int planned = State.days(c.pickTime, c.returnTime);
            int used = State.days(c.pickTime, c.realReturnTime);
            if (used > planned) {
                String keep = c.returnTime;
                c.returnTime = c.realReturnTime;
                reprice(c);
                c.returnTime = keep;
                c.note("超时还车 " + (used - planned) + " 天");
            }
        }
        BigDecimal due = c.due();
        if (due.signum() > 0) {
            PayOrder p = st.newPayOrder(c, "settle", due, null);
            c.pendingPayOrderNo = p.no;
            c.status = 5;
        } else {
            c.status = 6;
        }
    }

    private Map<String, Object> waitPay(Req r) {
        User u = r.need();
        Contract c = st.contractOf(u, r.req("contractId"));
        BigDecimal due = c.status == 5 ? c.due() : BigDecimal.ZERO;
        // isUseECoin 1 use the balance, 2 don't, anything else (3 on the pages' first load) as the server sees fit: use it
        boolean useCoin = r.i("isUseECoin", 1) != 2;
        BigDecimal coin = useCoin ? due.min(u.eBalance).max(BigDecimal.ZERO) : BigDecimal.ZERO;
        // the guarantee services as the fee pages read them (assureService) and as the pay page sums its 服务费 (service)
        return m("rent", rentAmount(c), "service", serviceAmount(c), "assureService", serviceAmount(c), "rentMins", State.money(u.eBalance),
                "damage", m("damageAmount", State.money(c.penalty)), "prePayDescType", 1, "prePayAmount", State.money(c.paid),
                "amountType", amountType(c),
                "totalAmount", State.money(c.amount), "prePayAmount", State.money(c.paid), "prePayDeductibleAmount", State.money(c.paid),
                "supplyAmount", State.money(due), "supplyPayAmount", State.money(due), "coinDeductibleAmount", State.money(coin),
                "realPayAmount", State.money(due.subtract(coin)), "settlementOrderNo", c.status == 5 ? c.pendingPayOrderNo : "",
                "costTime", State.days(c.pickTime, c.realReturnTime.isEmpty() ? c.returnTime : c.realReturnTime) * 24 * 60,
                "mileage", 0, "isEnableEnterprisePay", 0, "payChannel", "", "contractStatusNew", c.status,
                "storeDiscountTotalAmount", "0.00", "customerDiscountTotalAmount", "0.00", "reason", "");
    }

    /** The days a contract is priced for: the planned ones, or those used when it came back late ({@link #settle}). */
    private static int pricedDays(Contract c) {
        int planned = State.days(c.pickTime, c.returnTime);
        LocalDateTime back = State.parse(c.realReturnTime);
        LocalDateTime plan = State.parse(c.returnTime);
        return back != null && plan != null && back.isAfter(plan.plusMinutes(30))
                ? Math.max(planned, State.days(c.pickTime, c.realReturnTime)) : planned;
    }

    /** RentAmount of a contract: the rent and its one item (days × daily price). */
    private Map<String, Object> rentAmount(Contract c) {
        int days = pricedDays(c);
        String day = State.money(st.dayPrice(c.modelId));
        return m("rentAmount", State.money(c.rentAmount), "averageRent", day, "orgAverageRent", day,
                "rentAmountItem", Collections.singletonList(m("feeName", "车辆租金", "feeDesc", days + "天 × " + day + "元",
                        "amount", State.money(c.rentAmount), "packageId", 0, "isUseEarlyBird", 0, "feeType", 1,
                        "rentDetail", Collections.emptyList(), "lastSubOrderFeeDesc", "")));
    }

    /** The guarantee services' fees of a contract (保障服务费), one item a service. */
    private Map<String, Object> serviceAmount(Contract c) {
        int days = pricedDays(c);
        List<Object> items = new ArrayList<>();
        for (Long id : c.services) {
            JsonObject s = cat.service(id);
            if (s != null) {
                BigDecimal unit = new BigDecimal(Catalog.str(s, "dailyFee"));
                items.add(m("feeName", Catalog.str(s, "serviceFeeDesc"), "amountType", "1", "unitPrice", State.money(unit),
                        "num", days, "desc", Catalog.str(s, "serviceFeeInfo"), "amount", State.money(unit.multiply(BigDecimal.valueOf(days)))));
            }
        }
        return m("serviceAmount", State.money(c.serviceAmount), "serviceAmountItem", items);
    }

    /** Time left until the pay deadline as four digits, minutes then seconds ("1530"). */
    private static String mmss(LocalDateTime stop) {
        long s = Math.max(0, java.time.Duration.between(LocalDateTime.now(), stop).getSeconds());
        return String.format("%02d%02d", Math.min(99, s / 60), s % 60);
    }

    private Map<String, Object> prePayInfo(Contract c) {
        return m("contractId", c.id, "pickUpStoreId", c.pickStoreId, "returnStoreId", c.returnStoreId,
                "pickUpStoreName", storeName(c.pickStoreId), "returnStoreName", storeName(c.returnStoreId),
                "pickUpDateTime", c.pickTime, "returnDateTime", c.returnTime, "totalAmount", State.money(c.amount),
                "rent", rentAmount(c), "assureService", serviceAmount(c));
    }

    // ============================================================== G/H. orders: list, detail, cancel, modify, renew, return

    private void orders() {
        on(r -> {
            User u = r.need();
            String cursor = r.s("contractId", "");
            List<Object> out = new ArrayList<>();
            boolean skipping = !cursor.isEmpty();
            for (Contract c : st.contractsOf(u)) {
                if (skipping) {
                    skipping = !c.id.equals(cursor);
                    continue;
                }
                if (out.size() >= 10) {
                    break;
                }
                out.add(contractInfo(c));
            }
            return m("info", out);
        }, "order/searchStoreContractList");
        on(r -> contractDetail(st.contractOf(r.need(), r.req("contractId"))), "order/searchContractDetailInfo");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            return m("isConfigFreeCancel", 1, "isUseEarlyBird", 0, "remainCount", 3, "damageAmount", "0", "contractId", c.id,
                    "inspectorDelayUserRight", m("cancelCouponAmount", "0", "continueUseCarCouponAmount", "0",
                            "continueUseCarReduceAmount", "0"));
        }, "order/getCancelContractCondition");
        on(r -> cancel(r), "order/cancelContract");
        on(r -> notEvaluated(r.user), "order/queryNotEvaluateContractId");
        // cancelling is free in this stand-in: no fee steps
        on(r -> m("id", 0, "keepHours", 0, "fee", Collections.emptyList(), "isOldVersion", 0), "order/getNewCancelContractCard");
        // deposit modes for a car model: its vehicle and violation deposits (data file, models) and the
        // deposit the user holds (api/queryUserAccount): 1 it covers them, 3 it is short (shown greyed),
        // 2 none held; the same for an enterprise member's exemption quota. No sesame-credit exemption here.
        on(r -> {
            JsonObject mdl = cat.model(r.l("goodsModelId", r.l("vehicleModelId", 0)));
            if (mdl == null) {
                throw new Fail(-2522001, "车型不存在");
            }
            BigDecimal vehicle = mdl.has("vehicleDeposit") ? mdl.get("vehicleDeposit").getAsBigDecimal() : BigDecimal.ZERO;
            BigDecimal illegal = mdl.has("illegalDeposit") ? mdl.get("illegalDeposit").getAsBigDecimal() : BigDecimal.ZERO;
            BigDecimal need = vehicle.add(illegal);
            BigDecimal held = BigDecimal.ZERO;
            if (r.user != null) {
                Object amount = ((Map<?, ?>) call("api/queryUserAccount", r)).get("depositAmount");
                held = new BigDecimal(String.valueOf(amount));
            }
            int balance = held.signum() <= 0 ? 2 : held.compareTo(need) >= 0 ? 1 : 3;
            return m("depositAmount", State.money(need), "vehicleDepositAmount", State.money(vehicle),
                    "illegalDepositAmount", State.money(illegal), "isShowZhimaDeposit", 0, "zhimaDepositScore", 0,
                    "isShowDepositBalance", balance, "userDepositBalance", State.money(held),
                    "isFreeEnterpriseDeposit", enterpriseRow(r.user, need),
                    "enterpriseDepositAmount", enterpriseQuota(r.user) == null ? "0.00" : State.money(enterpriseQuota(r.user)));
        }, "deposit/getDepositType");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            return m("distributionBaseInfo", m("companyName", "", "orderDistributionType", "0"), "vehicleNo", c.vehicleNo,
                    "useRuleList", Collections.emptyList(), "pickUpInfo", pickReturnInfo(c.pickStoreId, c.pickTime),
                    "returnInfo", pickReturnInfo(c.returnStoreId, c.returnTime));
        }, "order/getOrderDistributionInfo");
        on(r -> {
            // the orders of the contracts asked for (a list of ids): here each one's booking, with the app version it was
            // placed from (store pick-up)
            User u = r.need();
            JsonElement ids = r.get("contractId");
            List<Object> list = new ArrayList<>();
            for (JsonElement id : ids == null ? new com.google.gson.JsonArray()
                    : ids.isJsonArray() ? ids.getAsJsonArray() : Collections.singletonList(ids)) {
                Contract c = st.contractOf(u, id.getAsString());
                list.add(m("contractId", c.id, "appVersion", c.appVersion, "distributionType", 1, "tradeNo", c.payOrderNo));
            }
            return m("orderInfo", list);
        }, "order/getContractInfo");
        on(r -> {
            // fulfilment staff of a contract: drivers (type 2) only serve door-to-door delivery, which this stand-in has none of
            Contract c = st.contractOf(r.need(), r.s("contractId", r.s("orderNo", "")));
            return m("ffOrderInfo", Collections.emptyList(), "orgId", Catalog.str(cat.store(c.pickStoreId), "operOrgCode"));
        }, "ofc/queryFulfillmentDriverList");
        on(r -> {
            // The booker (role 1, full fee rights) drives unless the booking named a driver (userDataId): then the
            // order names him (isSeparate 2) and the panel shows him and the booker.
            User u = r.need();
            Contract c = st.contractOf(u, r.req("contractId"));
            Map<String, Object> person = m("relateName", u.name, "phone", c.phone, "authenticationStatus", 1,
                    "phoneAlias", c.phone.length() == 11 ? c.phone.substring(0, 3) + "****" + c.phone.substring(7) : c.phone);
            Map<String, Object> driver = contractDrivers.get(c.id);
            return m("isSeparate", driver == null ? 1 : 2, "carUserInfo", driver == null ? person : driver, "buyerUserInfo", person,
                    "buyerFeeAuth", 1, "currentUserRole", 1, "userOtherAuth", 1);
        }, "order/getCarUserOrBuyerInfo");
        on(r -> m("contractIds", Collections.emptyList()), "queryReturnFailContractId");
        // feedbackType 1 is the cancel page's (its reasons, the data file's cancelReasons), the others the ratings'
        on(r -> m("tagContent", r.i("feedbackType", 0) == 1 ? cat.section("cancelReasons") : Arrays.asList("车况良好", "服务热情", "取还方便"),
                "remainCancelNum", 3, "item", Collections.emptyList(),
                "evaluateCredit", 0, "picTextEvaluateCredit", 0, "totalCredit", 0), "order/getEvaluateReasons");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            if (c.status != 6) {
                throw new Fail(-2531001, "订单未完成，不能评价");
            }
            c.evaluated = true;
            c.note("评价");
            c.evaluations.put(r.i("feedbackType", 0), m("feedbackLevel", r.i("feedbackLevel", 1), "serverTag", r.s("serverTag", ""),
                    "vehicleTag", r.s("vehicleTag", ""), "feedbackImgUrl", r.s("feedbackImgUrl", ""),
                    "feedbackContent", r.s("feedbackContent", "")));
            return null;
        }, "order/submitEvaluate");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            if (c.status != 6 && c.status != 5) {
                throw new Fail(-2531001, "订单未还车，不能评价");
            }
            if (c.evaluated) {
                throw new Fail(-2531002, "订单已评价");
            }
            String[] keys = {"vehicleHardwareScore", "vehicleCleanScore", "serviceLevelScore", "pickupReturnEaseScore"};
            StringBuilder scores = new StringBuilder();
            for (String k : keys) {
                int score = r.i(k, 0);
                if (score < 1 || score > 5) {
                    throw new Fail(-2531003, "请完成评分");
                }
                scores.append(' ').append(score);
            }
            String text = r.s("feedbackContent") == null ? "" : r.s("feedbackContent").trim();
            c.evaluated = true;
            c.note("评价" + scores + " " + text);
            // the trip's rating as order/getVehicleEvaluate reads it: the four scores' mean of 4 or more is 1 满意,
            // of 3 or more 2 有待改善, else 3 不满意 (EndTripDetailFragment's levels)
            int sum = 0;
            for (String k : keys) {
                sum += r.i(k, 0);
            }
            c.evaluations.put(0, m("feedbackLevel", sum >= 16 ? 1 : sum >= 12 ? 2 : 3, "serverTag", "", "vehicleTag", "",
                    "feedbackImgUrl", r.s("feedbackImgUrl", ""), "feedbackContent", text));
            // 5 to 30 characters earn 50 points, longer texts 50 more (the rule the page states)
            int credit = (text.length() >= 5 ? 50 : 0) + (text.length() > 30 ? 50 : 0);
            return m("evaluateCredit", credit);
        }, "order/submitReturnCarEvaluate");
        // the rating of the contract of that kind (vehicleType: a feedbackType of order/submitEvaluate; none: the trip's), else no data
        on(r -> st.contractOf(r.need(), r.req("contractId")).evaluations.get(r.i("vehicleType", 0)), "order/getVehicleEvaluate");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            boolean ok = c.status <= 2;
            return m("canModify", ok ? 1 : 0, "text", ok ? "" : "订单已取车，不能修改");
        }, "order/modifyContractButton");
        on(r -> modify(r), "order/modifyContract");
        on(r -> {
            // what modifyContract would charge: the changed contract's price against the original one
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            if (c.status != 1 && c.status != 2) {
                throw new Fail(-2534001, "当前订单不能修改");
            }
            Map<String, Object> change = m("goodsModelId", r.l("goodsModelId", c.modelId),
                    "planPickUpStoreId", r.l("planPickUpStoreId", c.pickStoreId), "planReturnStoreId", r.l("planReturnStoreId", c.returnStoreId),
                    "planPickUpDateTime", r.s("planPickUpDateTime", c.pickTime), "planReturnDateTime", r.s("planReturnDateTime", c.returnTime),
                    "chooseServiceId", r.s("chooseServiceFeeId"));
            Contract probe = new Contract(c.id, c.phone);
            probe.services = c.services;
            applyChange(probe, change);
            BigDecimal diff = probe.amount.subtract(c.status == 1 ? c.amount : c.paid);
            int orgDays = State.days(c.pickTime, c.returnTime);
            int days = State.days(probe.pickTime, probe.returnTime);
            Map<String, Object> p = price(probe.pickStoreId, probe.pickTime, probe.returnTime, probe.modelId, probe.services, null, -1);
            return m("transType", diff.signum() < 0 ? 2 : 1, "diffPrice", State.money(diff.abs()),
                    "orgPlanPickUpStoreName", storeName(c.pickStoreId), "planPickUpStoreName", storeName(probe.pickStoreId),
                    "planPickUpStoreNameIsDiff", c.pickStoreId == probe.pickStoreId ? 0 : 1,
                    "orgPlanReturnStoreName", storeName(c.returnStoreId), "planReturnStoreName", storeName(probe.returnStoreId),
                    "planReturnStoreNameIsDiff", c.returnStoreId == probe.returnStoreId ? 0 : 1,
                    "orgPlanPickUpDateTime", c.pickTime, "planPickUpDateTime", probe.pickTime,
                    "planPickUpDateTimeIsDiff", c.pickTime.equals(probe.pickTime) ? 0 : 1,
                    "orgPlanReturnDateTime", c.returnTime, "planReturnDateTime", probe.returnTime,
                    "planReturnDateTimeIsDiff", c.returnTime.equals(probe.returnTime) ? 0 : 1,
                    "orgPlanUseDays", orgDays, "orgPlanUseHours", 0, "planUseDays", days, "planUseHours", 0,
                    "planUseDaysIsDiff", orgDays == days ? 0 : 1,
                    "orgAmount", State.money(c.amount), "amount", State.money(probe.amount),
                    "amountIsDiff", c.amount.compareTo(probe.amount) == 0 ? 0 : 1,
                    "feeDetail", Collections.emptyList(), "newFeeDetail", p.get("newFeeDetail"),
                    "orgDiscountPrice", "0.00", "discountPrice", "0.00", "discountPriceIsDiff", 0,
                    "calExemptionAmount", Collections.emptyList(), "orderCostTime", days,
                    "standardCalAmount", State.money(probe.amount), "rentAmount", State.money(probe.rentAmount),
                    "canUseCardRentAmount", State.money(probe.rentAmount), "canUseCouponRentAmount", State.money(probe.rentAmount),
                    "packageRentAmount", p.get("packageRentAmount"), "orgServiceDetails", Collections.emptyList(),
                    "orgPreCouponNo", "", "orgDiscountAmount", "0.00");
        }, "order/calAmountForModifyContract");
        on(r -> {
            User u = r.need();
            JsonElement ids = r.get("contractId");
            List<Object> list = new ArrayList<>();
            if (ids != null) {
                for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : new com.google.gson.JsonArray()) {
                    Contract c = st.contractOf(u, id.getAsString());
                    JsonObject take = cat.store(c.pickStoreId);
                    JsonObject ret = cat.store(c.returnStoreId);
                    LocalDateTime back = State.parse(c.returnTime);
                    list.add(m("contractId", c.id, "contractStatus", c.status, "planPickUpStoreId", c.pickStoreId,
                            "planPickUpShopSeq", take.get("shopSeq").getAsLong(), "planReturnStoreId", c.returnStoreId,
                            "planReturnShopSeq", ret.get("shopSeq").getAsLong(), "planPickUpDateTime", c.pickTime,
                            "planReturnDateTime", back == null ? 0 : back.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                            "goodsModelId", c.modelId, "vin", c.vin, "appKey", ""));
                }
            }
            return m("list", list);
        }, "order/listContractBaseInfo");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            // nothing unpaid to cancel is answered 0 too: the home's order poll (MainOrderViewModule) asks on every
            // tick until it is answered 0, to drop a change left unpaid before the app started
            PayOrder pending = c.pendingPayOrderNo == null ? null : st.payOrders.get(c.pendingPayOrderNo);
            if (pending != null && "modify".equals(pending.kind) && !pending.paid) {
                dropPending(c, "modify");
            }
            return null;
        }, "order/cancelUnPayModifyContract");
        on(r -> depositBankInfo(r), "pay/searchDepositOrderBankInfo");
        on(r -> m("refundInfo", outletOrder(r) != null ? new ArrayList<>() : depositRefunds(st.contractOf(r.need(), r.req("contractId")))),
                "pay/searchDepositOrderRefundInfo");
        on(r -> cancelPickUpService(r), "order/cancelContractPickUp");
        on(r -> {
            Contract c = pickUpBooked(r);
            return m("damageTime", State.parse(damageTime(c)).format(DAMAGE_TIME), "damageAmount", PICK_UP_FEE,
                    "pickUpServiceDamageExplain", "计划还车前" + FREE_CANCEL_HOURS + "小时前可免费取消上门取车服务");
        }, "order/getCancelPickUpServiceDamageTime");
        on(r -> {
            Contract c = pickUpBooked(r);
            boolean free = State.now().compareTo(damageTime(c)) < 0;
            return m("freeCancelStatus", free ? 1 : 2, "returnPickUpFee", PICK_UP_FEE,
                    "payPickUpDamageFee", free ? "0.00" : PICK_UP_FEE, "payOvertimeDamageFee", "0.00");
        }, "order/getAfterContractCanCancelPickUp");
        // 添加免费充电: the charge-care-free service is sold at the price of the battery service rule of the pick-up
        // store (goods/getBatteryServiceFee); adding it opens a pay order the service-fee pay page pays
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            if (c.status < 1 || c.status > 3) {
                throw new Fail(-2529101, "当前订单状态不能添加服务");
            }
            return addChargeCareFree(c, r);
        }, "order/addChargeWayService");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            JsonObject ret = cat.store(c.returnStoreId);
            return m("choosePickUpService", 0, "planPickUpPointName", "", "planPickUpPointAddress", "",
                    "planPickUpPointLongitude", "", "planPickUpPointLatitude", "", "planReturnStoreId", c.returnStoreId,
                    "planReturnShopSeq", ret.get("shopSeq").getAsLong(), "planPickUpDeliveryServiceId", 0,
                    "planReturnDateTime", c.returnTime);
        }, "order/searchRenewInfo");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            Map<String, Object> p = price(c.returnTime, r.req("planReturnDateTime"), c.modelId, c.services);
            return m("amount", p.get("amount"), "realAmount", p.get("amount"), "standardCalAmount", p.get("amount"),
                    "rentAmount", p.get("rentAmount"), "selfOperatedDiscountId", 0, "feeDetail", Collections.emptyList(),
                    "accompanyingCardInfoExemptionAmount", Collections.emptyList(), "renewAccompanyingCardTipAmount", "0");
        }, "order/renewCalContractAmountUseCardCouponAndService");
        on(r -> renew(r), "order/leaseRenewalContract");
        on(r -> {
            // renewal quote: the extra days at the model's daily price, offered as the one plan (no packages here)
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            String to = r.req("planReturnDateTime");
            LocalDateTime b = State.parse(to);
            if (b == null || !b.isAfter(State.parse(c.returnTime))) {
                throw new Fail(-2533003, "续租时间须晚于原还车时间");
            }
            Map<String, Object> p = price(c.returnTime, to, c.modelId, c.services);
            Object plan = p.get("packageRentAmount");
            ((Map<String, Object>) plan).put("bestMatch", 1);
            ((Map<String, Object>) plan).put("packageReduceAmount", "0.00");
            return m("canUsePackageCal", Collections.singletonList(plan), "moreTimeCanUsePackage", Collections.emptyList());
        }, "getContinuePackageRentAmountList");
        // the car-in-use page's renewal tip: the store rental has no renewal discounts here, so no text; the
        // card shop is offered where the pick-up store's city has it on (the data file's "showSXCard")
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            JsonElement sx = cat.citySetting(cat.store(c.pickStoreId).get("cityId").getAsLong(), "showSXCard");
            return m("renewalDiscountDesc", "", "discountDetail", "", "isDisplayBuySuiXiangCard", sx == null ? 0 : sx.getAsInt());
        }, "order/searchCurrentStoreContractDiscountRecommend");
        // renewal (and booking): does the time from startTime to endTime ("yyyy-MM-dd HH:mm:ss") overlap another of the
        // user's orders that is booked, paid or in use? The renewed contract itself (contractId) is left out.
        on(r -> {
            LocalDateTime from = State.parse(r.req("startTime")), to = State.parse(r.req("endTime"));
            if (from == null || to == null || !to.isAfter(from)) {
                throw new Fail(-2533003, "时间有误");
            }
            String self = r.s("contractId", "");
            boolean repeat = false;
            for (Contract o : st.contractsOf(r.need())) {
                LocalDateTime a = State.parse(o.pickTime), b = State.parse(o.returnTime);
                repeat |= !o.id.equals(self) && o.status >= 1 && o.status <= 3 && a != null && b != null
                        && a.isBefore(to) && b.isAfter(from);
            }
            return m("isRepeat", repeat, "isSeparate", 0);
        }, "order/validateOrderTime");
        // renewal: GetStoreSendAbilityRes: the store can take the car (type 2: a return) at date ("yyyy-MM-dd HH:mm:ss")
        // when it is open then (its business hours), status 1; else 0
        on(r -> m("sendAbilityStatus", timeStatus(store(r.l("storeId", 0)), r.req("date")) == 1 ? 1 : 0),
                "store/getStoreSendAbility");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            dropPending(c, "renew");
            return null;
        }, "order/cancelRenewalContract");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            if (c.status < 2 || c.status > 3) {
                return m("updateStatus", 0);
            }
            // UpdateContractReturnStoreReq names the new store storeId
            JsonObject s = store(r.l("planReturnStoreId", r.l("returnStoreId", r.l("storeId", 0))));
            if (s.get("cityId").getAsLong() != cat.store(c.pickStoreId).get("cityId").getAsLong()) {
                return m("updateStatus", 0);
            }
            c.returnStoreId = s.get("id").getAsLong();
            c.note("修改还车门店为" + Catalog.str(s, "storeName"));
            return m("updateStatus", 1);
        }, "order/updateContractReturnStore");
        on(r -> {
            // the car's answer to the door command sent at "time" (GetVehicleDoorStatusReq: time, vin, type)
            Contract c = carByVin(r.need(), r.req("vin"));
            if (!r.s("time", "").equals(c.doorCommandTime)) {
                throw new Fail(-1, "未找到该车门指令");
            }
            r.message = c.doorState == 1 ? "车门已解锁" : "车门已落锁";
            return m("status", 2);
        }, "order/getVehicleDoorStatus");
        on(r -> {
            // SendRemoteVehicleDoorCommandReq: commandType 1 unlocks, 2 locks; the car acts on it at once when online
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            if (c.status != 3) {
                throw new Fail(-2532001, "当前订单不能操作车门");
            }
            if (!c.carOnline) {
                throw new Fail(-2532002, "车辆不在线，请稍后重试");
            }
            int type = r.i("commandType", 0);
            if (type != 1 && type != 2) {
                throw new Fail(-2532003, "车门指令有误");
            }
            c.doorState = type;
            c.doorCommandTime = State.now();
            c.note("远程" + (type == 1 ? "开门" : "锁门"));
            return m("operateTime", c.doorCommandTime);
        }, "order/sendRemoteVehicleDoorCommand");
        on(r -> carInfo(st.contractOf(r.need(), r.req("contractId"))), "order/getCarInfo");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            JsonObject mdl = cat.model(c.modelId);
            return mdl == null ? null : m("price", Catalog.str(mdl, "dailyPrice"), "unit", "天");
        }, "order/getGoodsModelRentPrice");
        // the pre-return check counts as done once the car is in use (picked up)
        on(r -> st.contractOf(r.need(), r.req("contractId")).status == 3, "order/isCompletedTuolai");
        on(r -> {
            User u = r.need();
            Contract c = st.contractOf(u, r.req("contractId"));
            if (c.status != 3) {
                throw new Fail(-2532001, "当前订单不能还车");
            }
            // a user whose identity check has passed (12) returns at once, others are asked for their face first
            return m("storeReturnVehicleOptType", u.identityState() == 12 ? 1 : 2);
        }, "order/take");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            if (c.status != 3) {
                throw new Fail(-2532001, "当前订单不能寻车");
            }
            c.note("鸣笛寻车");
            return m("commandStatus", 1);
        }, "order/sendSeekVehicleCommand");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            return m("rentContractItem", Collections.emptyList(), "preTotalAmount", State.money(c.amount), "contractTotalAmount", State.money(c.amount),
                    "needPayAmount", State.money(c.due()), "hasRefundAmount", 0, "prePayRentAmount", State.money(c.rentAmount),
                    "prePayServiceAmount", State.money(c.serviceAmount), "remainOrOverDays", 0, "oilName", "", "oilPrice", "0",
                    "eleUnitPrice", "0", "oilLabel", 0, "overTimeDamageAmount", "0.00", "overTimeDamageAmountExtra", "0.00",
                    "forceRenewAmount", "");
        }, "order/searchDrivingRecord");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            // the order's record as the app reads it (log: desc, operationTime, type, riskTag, vehicleNo, statusDesc);
            // its notes are none of the car operations the type codes name (0)
            List<Object> log = new ArrayList<>();
            for (Map<String, Object> n : c.log) {
                log.add(m("type", 0, "operationTime", State.parse((String) n.get("operationTime")).format(State.SHOWN),
                        "desc", n.get("operationContent"), "riskTag", 0,
                        "vehicleNo", c.vehicleNo, "statusDesc", ""));
            }
            return m("log", log, "contractId", c.id);
        }, "order/getContractOperationLog");
        on(r -> {
            Contract c = st.contractOf(r.need(), r.req("contractId"));
            // as SearchPayedHistoryRes reads them: payedHistory of payTime (yyyy-MM-dd HH:mm:ss), amount, tradePlat
            List<Object> paid = new ArrayList<>();
            for (Map<String, Object> p : c.payments) {
                paid.add(m("payTime", State.parse((String) p.get("payTime")).format(State.SHOWN), "amount", p.get("payAmount"),
                        "tradePlat", p.get("payWay"), "returnStatus", 0));
            }
            return m("payedHistory", paid);
        }, "pay/searchPayedHistory");
    }

    /** Pick-up or return of a store contract: type 1 = at the store, by the customer. */
    private Map<String, Object> pickReturnInfo(long storeId, String time) {
        JsonObject s = cat.store(storeId);
        return m("type", 1, "storeId", storeId, "storeName", Catalog.str(s, "storeName"), "address", Catalog.str(s, "detailAddress"),
                "longitude", Catalog.str(s, "baiduLongitude"), "latitude", Catalog.str(s, "baiduLatitude"), "time", time,
                "takeReturnTimeStatus", timeStatus(s, time), "storePhone", Catalog.str(s, "storePhone"));
    }

    private Map<String, Object> notEvaluated(User u) {
        List<String> ids = new ArrayList<>();
        if (u != null) {
            for (Contract c : st.contractsOf(u)) {
                if (c.status == 6 && !c.evaluated) {
                    ids.add(c.id);
                }
            }
        }
        return m("totalCredit", 0, "contractIds", ids);
    }

    private Map<String, Object> contractInfo(Contract c) {
        JsonObject model = cat.model(c.modelId);
        return m("contractId", c.id, "contractStatus", c.status, "pickUpStoreId", c.pickStoreId, "pickUpStoreName", storeName(c.pickStoreId),
                "returnStoreId", c.returnStoreId, "returnStoreName", storeName(c.returnStoreId), "pickUpDateTime",
                c.realPickUpTime.isEmpty() ? c.pickTime : c.realPickUpTime, "returnDateTime",
                c.realReturnTime.isEmpty() ? c.returnTime : c.realReturnTime, "goodsModelName", Catalog.str(model, "goodsModelName"),
                "vin", c.vin, "vehicleNo", c.vehicleNo, "realAmount", State.money(c.paid),
                // only what is owed (the list shows 去支付 for any amount it names)
                "waitPayAMount", c.due().signum() > 0 ? State.money(c.due()) : null,
                "amountType", amountType(c), "unReturn", 0, "isReturnFail", 0, "appraiseOrder", 0,
                "isSmqcService", 14, "isSendVehService", 0, "isSeparate", c.pickStoreId == c.returnStoreId ? 0 : 1,
                "contractTravelInfo", Arrays.asList(m("vehicleNo", c.vehicleNo, "vehicleConditionStatus", 0, "taskOrderStatus", 0,
                        "appraiseScore", 0, "orderTag", 0)));
    }

    /** What a contract still owes: 1 arrears of a penalty, 2 the bill of its return, 0 nothing. */
    private static int amountType(Contract c) {
        if (c.status != 5 || c.due().signum() <= 0) {
            return 0;
        }
        return c.penalty.signum() > 0 ? 1 : 2;
    }

    private Map<String, Object> contractDetail(Contract c) {
        JsonObject model = cat.model(c.modelId);
        JsonObject take = cat.store(c.pickStoreId);
        JsonObject ret = cat.store(c.returnStoreId);
        List<Object> pays = new ArrayList<>(c.payments);
        return m("contractStatus", c.status, "contractStatusNew", amountType(c) == 1 ? 9 : c.status, "pickUpStoreId", c.pickStoreId,
                "pickUpShopSeq", take.get("shopSeq").getAsLong(), "pickUpStoreName", storeName(c.pickStoreId),
                "pickUpDateTime", c.realPickUpTime.isEmpty() ? c.pickTime : c.realPickUpTime, "chooseSendService", 0,
                "returnStoreId", c.returnStoreId, "returnShopSeq", ret.get("shopSeq").getAsLong(), "returnStoreName", storeName(c.returnStoreId),
                "returnDateTime", c.realReturnTime.isEmpty() ? c.returnTime : c.realReturnTime, "choosePickUpService", 0,
                "goodsModelId", c.modelId, "goodsModelName", Catalog.str(model, "goodsModelName"), "vin", c.vin, "vehicleNo", c.vehicleNo,
                "vehicleModelPicForAndroid", pic(model), "vehicleModelPicForIos", pic(model),
                "pickUpOrgCode", Catalog.str(take, "operOrgCode"), "returnOrgCode", Catalog.str(ret, "operOrgCode"),
                "totalAmount", State.money(c.amount), "realAmount", State.money(c.paid), "mileage", "0",
                "costTime", State.days(c.pickTime, c.returnTime), "oilType", model.get("oilType").getAsInt(),
                "orderCount", 0, "reduceCarbon", 0, "shareCanIntegral", 0, "supplyAmount", State.money(c.due()),
                "storeDiscountTotalAmount", "0.00", "customerDiscountTotalAmount", "0.00", "vipDiscountAmount", "0.00",
                "contractTravelInfo", Collections.emptyList(), "payInfo", pays, "refundInfo", Collections.emptyList(), "orderCouponDto", Collections.emptyList(),
                "exemptionList", Collections.emptyList(),
                "rent", rentAmount(c), "assureService", serviceAmount(c), "feedbackInfo", feedbackInfo(c),
                // the registration certificate (行驶证) of the car handed over, front and supplementary page
                "drivingLicenseFrontPage", c.vin == null || c.vin.isEmpty() ? null : url("/static/vehicle-licence/" + c.vin + "-front.png"),
                "drivingLicenseSupplementPage", c.vin == null || c.vin.isEmpty() ? null : url("/static/vehicle-licence/" + c.vin + "-back.png"));
    }

    /** The trip's rating as the finished order's page reads it (its level), or none before the rating. */
    private static Map<String, Object> feedbackInfo(Contract c) {
        Map<String, Object> e = c.evaluations.get(0);
        return e == null ? null : m("feedbackLevel", e.get("feedbackLevel"), "feedbackId", c.evaluations.size());
    }

    private Object cancel(Req r) {
        User u = r.need();
        synchronized (st) {
            Contract c = st.contractOf(u, r.req("contractId"));
            if (c.status != 1 && c.status != 2) {
                throw new Fail(-2529101, "当前订单状态不能取消");
            }
            if (c.paid.signum() > 0) {
                // what was paid in E-coin goes back to the balance
                u.eBalance = u.eBalance.add(c.eCoinPaid);
                c.payments.add(m("payOrderNo", c.payOrderNo, "payTime", State.now(), "payAmount", "-" + State.money(c.eCoinPaid),
                        "payType", "E币退回", "payWay", "E币退回"));
            }
            c.status = 7;
            c.cancelTime = State.now();
            c.cancelReason = r.s("cancelReason", "");
            PayOrder p = st.payOrders.get(c.payOrderNo);
            if (p != null && !p.paid) {
                st.payOrders.remove(p.no);
            }
            if (c.pendingPayOrderNo != null) {
                st.payOrders.remove(c.pendingPayOrderNo);
                c.pendingPayOrderNo = null;
            }
            c.note("取消订单" + (c.cancelReason.isEmpty() ? "" : "：" + c.cancelReason));
            StubServer.log("contract " + c.id + " cancelled; E-coin back to " + u.phone + ": " + State.money(c.eCoinPaid));
            return null;
        }
    }

    private void dropPending(Contract c, String kind) {
        if (c.pendingPayOrderNo != null) {
            PayOrder p = st.payOrders.get(c.pendingPayOrderNo);
            if (p != null && kind.equals(p.kind) && !p.paid) {
                st.payOrders.remove(p.no);
                c.pendingPayOrderNo = null;
                c.note("renew".equals(kind) ? "取消续租" : "取消修改");
                return;
            }
        }
        throw new Fail(-2533001, "没有待支付的" + ("renew".equals(kind) ? "续租" : "修改"));
    }

    /**
     * pay/searchDepositOrderBankInfo (SearchDepositOrderBankInfoRes): the bank account a contract's deposit refund goes
     * to, named when a refund is asked for by bank; this stand-in refunds no contract deposit (none is taken from a
     * bank card: they are guaranteed by the enterprise, the deposit balance, or an online payment left unpaid), so a
     * contract or outlet order of the user has none (no data).
     */
    private Object depositBankInfo(Req r) {
        if (outletOrder(r) == null) {
            st.contractOf(r.need(), r.req("contractId"));
        }
        return null;
    }

    /** The user's outlet order the deposit panel names by contractId (its orderSeq), or null for a contract id. */
    private Outlet.Order outletOrder(Req r) {
        String id = r.req("contractId");
        return st.contracts.containsKey(id) ? null : outlet.order(r.need(), id);
    }

    /** pay/searchDepositOrderRefundInfo: the refunds of a contract's deposits; none is ever processed here. */
    private List<Object> depositRefunds(Contract c) {
        return new ArrayList<>();
    }

    /**
     * order/cancelContractPickUp (取消预约服务): the user gives up the door-to-door pick-up booked for the return and
     * brings the car to the store he names (returnStoreId; none named: the planned return store), in the pick-up
     * city; before the return only.
     */
    /**
     * The door-to-door pick-up's rules (order/getCancelPickUpServiceDamageTime, getAfterContractCanCancelPickUp): its fee
     * (none is priced into a booking here, so 0.00, refunded at the return) and the free cancel until FREE_CANCEL_HOURS
     * before the planned return (the damage time), after which the fee is kept as the damage.
     */
    private static final int FREE_CANCEL_HOURS = 2;
    private static final String PICK_UP_FEE = "0.00";
    private static final java.time.format.DateTimeFormatter DAMAGE_TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static String damageTime(Contract c) {
        return State.parse(c.returnTime).minusHours(FREE_CANCEL_HOURS).format(State.TS);
    }

    /** The user's contract of the request, while it still has the door-to-door pick-up it booked. */
    private Contract pickUpBooked(Req r) {
        Contract c = st.contractOf(r.need(), r.req("contractId"));
        if (c.status < 1 || c.status > 3) {
            throw new Fail(-2529101, "当前订单状态不能取消服务");
        }
        if (c.choosePickUpService != 1) {
            throw new Fail(-2529102, "该订单未预约上门取车服务");
        }
        return c;
    }

    private Object cancelPickUpService(Req r) {
        synchronized (st) {
            Contract c = pickUpBooked(r);
            JsonObject ret = r.s("returnStoreId") == null ? cat.store(c.returnStoreId) : store(r.l("returnStoreId", 0));
            if (ret.get("cityId").getAsLong() != cat.store(c.pickStoreId).get("cityId").getAsLong()) {
                throw new Fail(-2529004, "暂不支持异地还车");
            }
            c.choosePickUpService = 2;
            c.pickUpPoint = null;
            c.returnStoreId = ret.get("id").getAsLong();
            c.note("取消上门取车服务，还车门店：" + storeName(c.returnStoreId));
            StubServer.log("contract " + c.id + ": pick-up service cancelled, return at " + storeName(c.returnStoreId));
            return null;
        }
    }

    private Object renew(Req r) {
        User u = r.need();
        synchronized (st) {
            Contract c = st.contractOf(u, r.req("contractId"));
            if (c.status < 2 || c.status > 3) {
                throw new Fail(-2533002, "当前订单不能续租");
            }
            String to = r.req("planReturnDateTime");
            LocalDateTime b = State.parse(to);
            if (b == null || !b.isAfter(State.parse(c.returnTime))) {
                throw new Fail(-2533003, "续租时间须晚于原还车时间");
            }
            if (c.pendingPayOrderNo != null) {
                throw new Fail(-2533004, "有待支付的续租或修改，请先支付或取消");
            }
            BigDecimal old = c.amount;
            String oldTo = c.returnTime;
            c.returnTime = to;
            reprice(c);
            BigDecimal extra = c.amount.subtract(old);
            c.returnTime = oldTo;
            reprice(c);
            PayOrder p = st.newPayOrder(c, "renew", extra, m("planReturnDateTime", to));
            c.pendingPayOrderNo = p.no;
            c.note("申请续租至" + to);
            return m("isSkipUnPayPage", "0", "payOrderNo", p.no);
        }
    }

    private Object modify(Req r) {
        User u = r.need();
        synchronized (st) {
            Contract c = st.contractOf(u, r.req("contractId"));
            if (c.status != 1 && c.status != 2) {
                throw new Fail(-2534001, "当前订单不能修改");
            }
            if (c.pendingPayOrderNo != null) {
                throw new Fail(-2533004, "有待支付的续租或修改，请先支付或取消");
            }
            Map<String, Object> change = m("goodsModelId", r.l("goodsModelId", c.modelId),
                    "planPickUpStoreId", r.l("planPickUpStoreId", c.pickStoreId), "planReturnStoreId", r.l("planReturnStoreId", c.returnStoreId),
                    "planPickUpDateTime", r.s("planPickUpDateTime", c.pickTime), "planReturnDateTime", r.s("planReturnDateTime", c.returnTime),
                    "chooseServiceId", r.s("chooseServiceId"));
            JsonObject take = store((Long) change.get("planPickUpStoreId"));
            if (st.available(take, (Long) change.get("goodsModelId"), (String) change.get("planPickUpDateTime"),
                    (String) change.get("planReturnDateTime"), c.id) <= 0) {
                throw new Fail(-2529006, "该车型已租完，请选择其他车型");
            }
            // price of the changed contract, set back until it is paid for
            Contract probe = new Contract(c.id, c.phone);
            probe.services = c.services;
            applyChange(probe, change);
            BigDecimal extra = probe.amount.subtract(c.status == 1 ? c.amount : c.paid);
            if (c.status == 1 || extra.signum() <= 0) {
                applyChange(c, change);
                if (c.status == 1) {
                    PayOrder old = st.payOrders.remove(c.payOrderNo);
                    PayOrder p = st.newPayOrder(c, "contract", c.amount, null);
                    c.payOrderNo = p.no;
                    StubServer.log("contract " + c.id + " modified; new pay order " + p.no + " " + State.money(c.amount)
                            + (old != null ? " (replaces " + old.no + ")" : ""));
                }
                c.note("修改订单");
            } else {
                PayOrder p = st.newPayOrder(c, "modify", extra, change);
                c.pendingPayOrderNo = p.no;
                c.note("修改订单待补款 " + State.money(extra));
            }
            return m("contractId", c.id, "zhimaStatus", 0, "withHoldSignStatus", 0, "isSeparate", 0);
        }
    }

    private void applyChange(Contract c, Map<String, Object> ch) {
        c.modelId = (Long) ch.get("goodsModelId");
        c.pickStoreId = (Long) ch.get("planPickUpStoreId");
        c.returnStoreId = (Long) ch.get("planReturnStoreId");
        c.pickTime = (String) ch.get("planPickUpDateTime");
        c.returnTime = (String) ch.get("planReturnDateTime");
        if (ch.get("chooseServiceId") != null) {
            c.services = st.withRequiredServices(State.parseIds((String) ch.get("chooseServiceId")));
        }
        reprice(c);
    }

    // ============================================================== I. identity and licence

    private void identity() {
        on(r -> {
            r.need();
            String type = r.s("type", "0");
            String dir = "20".equals(type) ? "license/" : "idcard/";
            return m("accsessKeyId", "stub", "accsessKeySecret", "stub", "stsToken", "stub", "bucketName", State.BUCKET,
                    "endpoint", server.base(), "targetPath", dir, "env", "test/", "picAddress", url("/" + State.BUCKET + "/"));
        }, "api/getStsToken");
        on(r -> {
            User u = r.need();
            Map<String, Object> out = new LinkedHashMap<>(u.identity);
            out.putIfAbsent("identityType", 1);
            // the answer's state is the one the app's pages read (1 not verified, 4 verified); the record keeps 12 for passed
            out.put("state", u.identityState() == 12 ? 4 : 1);
            out.put("workerAudit", u.identityState() == 12 ? 2 : 0);
            out.put("auditIsError", "");
            return out;
        }, "user/identityInfo");
        on(r -> {
            User u = r.need();
            String img = r.req("imgUrl");
            requireUpload(img);
            int side = r.i("type", 1);
            Map<String, Object> ocr = m("state", 1, "msg", "识别成功", "expireType", u.identity.getOrDefault("expireType", 0),
                    "expireTime", u.identity.getOrDefault("expireTime", ""));
            if (side == 1) {
                // this machine reads no images: the answer is what the user's records hold (blank at first)
                ocr.put("identityNo", u.identity.getOrDefault("identityNo", ""));
                ocr.put("username", u.name);
                u.identity.put("identityCardImgUrl", img);
            } else {
                u.identity.put("reverseIdentityCardImgUrl", img);
            }
            if (u.identityState() == 0) {
                u.identity.put("state", 1);
            }
            return ocr;
        }, "user/ocrIdentity");
        on(r -> {
            User u = r.need();
            String no = r.req("identityNo");
            String name = r.req("username");
            for (String k : new String[]{"identityType", "expireType", "expireTime", "identityCardImgUrl",
                    "reverseIdentityCardImgUrl", "holdCardImgUrl", "faceImgUrl"}) {
                if (r.s(k) != null) {
                    u.identity.put(k, k.endsWith("Type") ? (Object) r.i(k, 0) : r.s(k));
                }
            }
            u.identity.put("identityNo", no);
            u.identity.put("username", name);
            u.identity.put("state", 12);
            u.name = name;
            StubServer.log("identity of " + u.phone + " passed (" + name + ")");
            return m("state", 1, "msg", "认证成功");
        }, "user/submitIdentity");
        on(r -> {
            User u = r.need();
            Map<String, Object> out = new LinkedHashMap<>(u.licence);
            out.putIfAbsent("driverLicenseType", 1);
            out.put("auditIsError", "");
            return out;
        }, "user/driverLicenseInfo");
        on(r -> {
            User u = r.need();
            String img = r.req("imgUrl");
            requireUpload(img);
            if (r.i("type", 1) == 1) {
                u.licence.put("driverLicenseImgUrl", img);
            } else {
                u.licence.put("reverseDriverLicenseImgUrl", img);
            }
            // this machine reads no images: the answer is what the user's records hold
            // dates as yyyy-MM-dd (read as a Date or a String), left out when unknown
            return m("state", 1, "msg", "识别成功", "licenseNo", u.licence.getOrDefault("licenseNo", u.identity.getOrDefault("identityNo", "")),
                    "username", u.identity.getOrDefault("username", u.name), "licenseType", u.licence.getOrDefault("licenseType", ""),
                    "firstObtainTime", isoDate(u.licence.get("firstObtainTime")), "expireType", u.licence.getOrDefault("expireType", 0),
                    "expireTime", isoDate(u.licence.get("expireTime")), "fileNo", u.licence.getOrDefault("fileNo", ""));
        }, "user/ocrDriverLicense");
        on(r -> {
            User u = r.need();
            String no = r.req("licenseNo");
            for (String k : new String[]{"driverLicenseType", "driverLicenseImgUrl", "reverseDriverLicenseImgUrl", "username",
                    "licenseType", "firstObtainTime", "expireType", "expireTime", "fileNo"}) {
                if (r.s(k) != null) {
                    u.licence.put(k, k.endsWith("Type") && !k.equals("licenseType") ? (Object) r.i(k, 0) : r.s(k));
                }
            }
            u.licence.put("licenseNo", no);
            u.licence.put("state", 3);
            StubServer.log("driving licence of " + u.phone + " on file (" + no + ")");
            return m("state", 1, "msg", "认证成功");
        }, "user/submitDriverLicense");
        // the member audit's customer-service phone (the licence pages' 拨打电话): the data file's settings
        on(r -> cat.object("settings").get("memberAuditPhone").getAsString(), "api/config/memberAudit/customerServicePhone");
        on(r -> {
            r.need();
            return null;
        }, "api/getFaceContrastResultNoOrder", "user/agreeFaceContract");
    }

    /** A stored date as yyyy-MM-dd, or null when there is none. */
    private static String isoDate(Object v) {
        String d = v == null ? "" : String.valueOf(v).replaceAll("[^0-9]", "");
        return d.length() < 8 ? null : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    /** An image key or URL the app sends must name an upload this server holds. */
    private void requireUpload(String img) {
        for (String key : img.split(",")) {
            String k = key.trim();
            int at = k.indexOf("/" + State.BUCKET + "/");
            if (at >= 0) {
                k = k.substring(at + 1);
            } else if (k.startsWith(server.base() + "/")) {
                k = k.substring(server.base().length() + 1);
            } else if (!k.startsWith(State.BUCKET + "/") && !k.startsWith("upload/")) {
                k = State.BUCKET + "/" + k;
            }
            // the app names an upload without the env folder of getStsToken ("test/") that it was put under
            if (st.blob(k) == null && st.blob(k.replaceFirst(State.BUCKET + "/", State.BUCKET + "/test/")) == null) {
                throw new Fail(-1, "图片未上传：" + key);
            }
        }
    }

    // ============================================================== J. passive

    private void passive() {
        on(r -> null, "event_info", "app_log");
        on(r -> m(), "api/reportFeedback/queryUnReadFeedbackReply");
        on(r -> {
            // legacy licence OCR: the picture comes as multipart (ExHttp.UPLOAD, fields file and token);
            // it is stored, and the answer is what the user's records hold (this machine reads no images)
            User u = r.need();
            if (r.files.isEmpty()) {
                throw new Fail(-1, "没有上传文件");
            }
            u.licence.put("driverLicenseImgUrl", r.files.get(0));
            Object no = u.licence.containsKey("licenseNo") ? u.licence.get("licenseNo") : u.identity.get("identityNo");
            return m("license_number", no == null ? "" : String.valueOf(no), "name", String.valueOf(u.identity.getOrDefault("username", u.name)),
                    "gender", "", "nationality", "中国", "address", u.address, "birthday", "",
                    "drivetype", String.valueOf(u.licence.getOrDefault("licenseType", "C1")),
                    "issue_date", String.valueOf(u.licence.getOrDefault("firstObtainTime", "")), "valid_from", "",
                    "valid_for", "", "file_number", String.valueOf(u.licence.getOrDefault("fileNo", "")));
        }, "api/ocrDriverLicense");
    }
}
