package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the stand-in keeps in memory: users, SMS codes, sessions, contracts, pay orders, uploads. */
final class State {
    static final String BUCKET = "stub-bucket";
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Times as the app shows them unchanged (a store order's record, the server's clock). */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong seq = new AtomicLong(1);
    final Map<String, User> users = new ConcurrentHashMap<>();      // by phone
    final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> phone
    final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // phone -> last code sent
    final Map<String, Contract> contracts = new ConcurrentHashMap<>();
    final Map<String, PayOrder> payOrders = new ConcurrentHashMap<>();
    final Map<String, Blob> blobs = new ConcurrentHashMap<>();
    /**
     * Set by the admin route POST /__stub/registration/app: an SMS login of an unknown phone then answers 4 and the
     * app registers the phone itself (api/completeUserCity); unset, the first SMS login registers it at once.
     */
    volatile boolean registerInApp;
    /** Set by the admin route POST /__stub/welcome/{id}: the id of the picture ad the start page shows, 0 for none. */
    volatile long welcomeAdId;
    /** Set by the admin route POST /__stub/terms/changed (yyyyMMddHHmmss): users who accepted the terms before then re-accept. */
    volatile String termsChangedAt = "";
    /** Phones whose SMS code a login checked before answering 4, waiting for their registration. */
    final java.util.Set<String> awaitingRegistration = ConcurrentHashMap.newKeySet();

    State(Catalog catalog) {
        this.catalog = catalog;
    }

    // ---------------------------------------------------------------- users and sessions

    static final class User {
        /** The login phone; api/modifyMobilePhoneNumber changes it (State.changePhone). */
        String phone;
        final String authId;
        String name;
        String email = "";
        String address = "";
        String imageUrl = "";
        int cityId;
        BigDecimal eBalance;
        final String createdAt;
        /** Mailing address region (api/modifyMailingAddress); the street is {@link #address}. */
        String mailProvince = "";
        String mailCity = "";
        String mailArea = "";
        /** The invitation code given at registration ("" for none). */
        String invitedWith = "";
        /** When the user last accepted the terms (api/uploadServiceVer; "" for never). */
        String termsAcceptedAt = "";
        /** Identity (ID card) check; state values of IdCardIdentityBean: 0 none … 12 passed. */
        final Map<String, Object> identity = new LinkedHashMap<>();
        /** Driving licence; DriverLicenseInfo state 1 not verified, 3 verified (this stand-in has no reviewer). */
        final Map<String, Object> licence = new LinkedHashMap<>();
        /** Enterprise membership as the login answers it (orgUser: 0 personal, 1 enterprise member). */
        int orgUser;
        /** Drivers the user added for his orders (order/carUserUpdateOrSave), by dataId. */
        final Map<Long, Map<String, Object>> carUsers = new LinkedHashMap<>();
        /** Member points and whether the Me tab shows them with the sign-in (the data file's newUser settings). */
        int vipPoints;
        int vipPointsDisplayFlag;
        /** The cities whose stores the user looked at, the latest first (order/getRecentlyVisitedCity). */
        final java.util.LinkedList<Long> visitedCities = new java.util.LinkedList<>();
        /** How far a change of phone has come (api/modifyMobilePhoneNumber): 0 none, 1 old phone proved, 2 may move. */
        int phoneChangeStep;

        User(String phone, String authId, String name, BigDecimal balance, int cityId) {
            this.phone = phone;
            this.authId = authId;
            this.name = name;
            this.eBalance = balance;
            this.cityId = cityId;
            this.createdAt = LocalDateTime.now().format(TS);
            identity.put("state", 0);
            licence.put("state", 1);
        }

        int identityState() {
            return ((Number) identity.get("state")).intValue();
        }

        int licenceState() {
            return ((Number) licence.get("state")).intValue();
        }

        /** 2 = verified (identity passed and licence on file), 1 = under way, 0 = nothing submitted. */
        int authenticationStatus() {
            if (identityState() == 12 && licenceState() == 3) {
                return 2;
            }
            return identityState() > 0 || licenceState() > 1 ? 1 : 0;
        }
    }

    String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StubServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** True when the code is the last one issued for the phone; a used code is spent. */
    boolean checkSmsCode(String phone, String code) {
        String want = smsCodes.get(phone);
        if (want != null && want.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    synchronized User userOrRegister(String phone) {
        return users.computeIfAbsent(phone, p -> {
            String authId = "A" + (100000 + seq.getAndIncrement());
            String tail = p.length() > 4 ? p.substring(p.length() - 4) : p;
            int city = catalog.cities.isEmpty() ? 0 : catalog.cities.get(0).get("cityId").getAsInt();
            StubServer.log("registered user " + p + " (" + authId + ")");
            User u = new User(p, authId, catalog.namePrefix + tail, catalog.newUserBalance, city);
            u.vipPoints = catalog.newUser.has("vipPoints") ? catalog.newUser.get("vipPoints").getAsInt() : 0;
            u.vipPointsDisplayFlag = catalog.newUser.has("vipPointsDisplayFlag") ? catalog.newUser.get("vipPointsDisplayFlag").getAsInt() : 0;
            return u;
        });
    }

    /** Registers a phone with the city it chose (the app's own registration). */
    synchronized User register(String phone, int cityId) {
        User u = userOrRegister(phone);
        u.cityId = cityId;
        return u;
    }

    /** Moves a user to a new login phone: his record, sessions and contracts follow him. */
    synchronized void changePhone(User u, String phone) {
        String old = u.phone;
        users.remove(old);
        u.phone = phone;
        users.put(phone, u);
        sessions.replaceAll((token, p) -> p.equals(old) ? phone : p);
        for (Contract c : contracts.values()) {
            if (c.phone.equals(old)) {
                c.phone = phone;
            }
        }
        StubServer.log("user " + u.authId + " changed phone " + old + " -> " + phone);
    }

    String openSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = StubServer.hex(b);
        sessions.put(token, u.phone);
        return token;
    }

    void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String phone = sessions.get(token);
        return phone == null ? null : users.get(phone);
    }

    // ---------------------------------------------------------------- contracts

    static final class Contract {
        final String id;
        String phone;
        final String createdAt;
        long modelId;
        long pickStoreId;
        long returnStoreId;
        String pickTime;
        String returnTime;
        List<Long> services = new ArrayList<>();
        /** 1 booked (to pay), 2 paid / waiting for pick-up, 3 in use, 4 returning, 5 returned, 6 completed, 7 cancelled. */
        int status = 1;
        String payOrderNo;
        BigDecimal rentAmount = BigDecimal.ZERO;
        BigDecimal serviceAmount = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        BigDecimal eCoinPaid = BigDecimal.ZERO;
        String vehicleNo = "";
        String vin = "";
        String realPickUpTime = "";
        String realReturnTime = "";
        String cancelTime = "";
        String cancelReason = "";
        /** The car's doors as its last remote command left them (1 unlocked, 2 locked), the command's time, its remote link (false: offline). */
        int doorState = 2;
        /** Door-to-door delivery and pick-up as booked (1 chosen, 2 not: the car is taken and returned at the store). */
        int chooseSendService = 2;
        int choosePickUpService = 2;
        /** The door-to-door points as booked (createContract's planSendPoint* / planPickUpPoint*), null when not chosen. */
        Map<String, Object> sendPoint, pickUpPoint;
        String doorCommandTime = "";
        boolean carOnline = true;
        /** The car's Bluetooth: the Kostal key (false, supportBlueToothStatus 2) or the Dalrebex box (true, 0). */
        boolean bluetoothBox;
        /** How the contract's deposit is guaranteed (1 enterprise exemption, 3 deposit balance, 4 paid online), 0 not yet. */
        int depositWay;
        /** The charge-care-free service's price once added and paid (充电无忧), else null. */
        BigDecimal chargeCareFree;
        /** Unpaid pay order for a renewal or a modification, if one is open. */
        String pendingPayOrderNo;
        final List<Map<String, Object>> log = new ArrayList<>();
        final List<Map<String, Object>> payments = new ArrayList<>();
        boolean evaluated;
        /** The ratings given, by kind (0 the trip, else the feedbackType of order/submitEvaluate): what order/getVehicleEvaluate answers. */
        final Map<Integer, Map<String, Object>> evaluations = new LinkedHashMap<>();
        /** App version the order was placed with (the Release query of createContract). */
        String appVersion = "";
        /** Penalties (违约金) staff charged on the contract; what of them is unpaid is arrears. */
        BigDecimal penalty = BigDecimal.ZERO;

        Contract(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.createdAt = now();
        }

        void note(String what) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("operationTime", now());
            m.put("operationContent", what);
            m.put("operationType", status);
            log.add(m);
        }

        boolean active() {
            return status >= 1 && status <= 5;
        }

        BigDecimal due() {
            return amount.subtract(paid).max(BigDecimal.ZERO);
        }
    }

    static final class PayOrder {
        final String no;
        final String contractId;
        /** contract, renew or modify. */
        final String kind;
        final BigDecimal amount;
        final Map<String, Object> change;
        boolean paid;
        String channel = "";
        /** When it was opened: a renewal's or modification's own pay deadline runs from here. */
        final LocalDateTime createdAt = LocalDateTime.now();

        PayOrder(String no, String contractId, String kind, BigDecimal amount, Map<String, Object> change) {
            this.no = no;
            this.contractId = contractId;
            this.kind = kind;
            this.amount = amount;
            this.change = change;
        }
    }

    String nextId(String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%05d", seq.getAndIncrement());
    }

    PayOrder newPayOrder(Contract c, String kind, BigDecimal amount, Map<String, Object> change) {
        PayOrder p = new PayOrder(nextId("P"), c.id, kind, amount, change);
        payOrders.put(p.no, p);
        return p;
    }

    /** Minutes a booked contract waits for its payment before it is cancelled. */
    static final int PAY_MINUTES = 30;

    List<Contract> contractsOf(User u) {
        List<Contract> out = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (Contract c : contracts.values()) {
            if (c.status == 1 && parse(c.createdAt).plusMinutes(PAY_MINUTES).isBefore(now)) {
                c.status = 7;
                c.cancelTime = now();
                c.cancelReason = "超时未支付";
                payOrders.remove(c.payOrderNo);
                c.note("超时未支付，订单自动取消");
            }
            if (c.phone.equals(u.phone)) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparing((Contract c) -> c.createdAt).thenComparing(c -> c.id).reversed());
        return out;
    }

    Contract contractOf(User u, String id) {
        Contract c = id == null ? null : contracts.get(id);
        if (c == null || !c.phone.equals(u.phone)) {
            throw new StubServer.Fail(-2529001, "订单不存在");
        }
        return c;
    }

    /** The user's newest contract that is still under way (status 1..5), or null. */
    Contract currentContract(User u) {
        for (Contract c : contractsOf(u)) {
            if (c.active()) {
                return c;
            }
        }
        return null;
    }

    /** Cars of the model left at the store for the time span, counting contracts under way. */
    int available(JsonObject store, long modelId, String from, String to, String exceptContract) {
        int n = catalog.stock(store, modelId);
        long storeId = store.get("id").getAsLong();
        LocalDateTime a = parse(from);
        LocalDateTime b = parse(to);
        for (Contract c : contracts.values()) {
            if (c.status >= 1 && c.status <= 4 && c.modelId == modelId && c.pickStoreId == storeId && !c.id.equals(exceptContract)) {
                LocalDateTime ca = parse(c.pickTime);
                LocalDateTime cb = parse(c.returnTime);
                if (a == null || b == null || ca == null || cb == null || (ca.isBefore(b) && a.isBefore(cb))) {
                    n--;
                }
            }
        }
        return Math.max(0, n);
    }

    // ---------------------------------------------------------------- prices

    /** Rental days for a span: whole days, a started day counts, at least 1. */
    static int days(String from, String to) {
        LocalDateTime a = parse(from);
        LocalDateTime b = parse(to);
        if (a == null || b == null || !b.isAfter(a)) {
            return 1;
        }
        long minutes = Duration.between(a, b).toMinutes();
        return (int) Math.max(1, (minutes + 24 * 60 - 1) / (24 * 60));
    }

    BigDecimal dayPrice(long modelId) {
        JsonObject m = catalog.model(modelId);
        return m == null ? BigDecimal.ZERO : new BigDecimal(Catalog.str(m, "dailyPrice"));
    }

    /** The services a booking carries: the required ones plus those chosen. */
    List<Long> withRequiredServices(List<Long> chosen) {
        List<Long> out = new ArrayList<>();
        for (JsonObject s : catalog.services) {
            if (s.get("required").getAsInt() == 1) {
                out.add(s.get("serviceId").getAsLong());
            }
        }
        for (Long id : chosen) {
            if (!out.contains(id) && catalog.service(id) != null) {
                out.add(id);
            }
        }
        return out;
    }

    BigDecimal serviceAmount(List<Long> services, int days) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Long id : services) {
            JsonObject s = catalog.service(id);
            if (s != null) {
                sum = sum.add(new BigDecimal(Catalog.str(s, "dailyFee")).multiply(BigDecimal.valueOf(days)));
            }
        }
        return sum;
    }

    static List<Long> parseIds(String csv) {
        List<Long> out = new ArrayList<>();
        if (csv == null) {
            return out;
        }
        for (String p : csv.split("[,;\\s]+")) {
            try {
                if (!p.isEmpty()) {
                    out.add(Long.parseLong(p.trim()));
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now().format(TS);
    }

    /** Reads yyyyMMddHHmm[ss], also when written with separators ("yyyy-MM-dd HH:mm:ss"). */
    static LocalDateTime parse(String ts) {
        if (ts != null) {
            ts = ts.replaceAll("[^0-9]", "");
        }
        if (ts == null || ts.length() < 12) {
            return null;
        }
        try {
            return LocalDateTime.parse(ts.length() == 12 ? ts + "00" : ts.substring(0, 14), TS);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- uploads

    static final class Blob {
        final byte[] bytes;
        final String contentType;
        final String md5;

        Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
            String h;
            try {
                h = StubServer.hex(MessageDigest.getInstance("MD5").digest(bytes)).toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                h = Integer.toHexString(new String(bytes, StandardCharsets.ISO_8859_1).hashCode());
            }
            this.md5 = h;
        }
    }

    Blob putBlob(String key, byte[] bytes, String type) {
        Blob b = new Blob(bytes, type);
        blobs.put(key, b);
        return b;
    }

    Blob blob(String key) {
        return blobs.get(key);
    }
}
