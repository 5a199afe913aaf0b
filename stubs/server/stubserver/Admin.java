package stubserver;

import com.sun.net.httpserver.HttpExchange;
import stubserver.State.Contract;
import stubserver.State.User;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Admin routes under /__stub/ for the steps staff do at the store and for tests:
 * <pre>
 * GET  /__stub/                              served paths and a state summary (JSON)
 * GET  /__stub/sms/{phone}                   last SMS code issued for the phone
 * POST /__stub/users/{phone}/verified        identity and driving licence passed
 * POST /__stub/users/{phone}/enterprise      the user becomes an enterprise member (orgUser 1 at his next login)
 * POST /__stub/users/{phone}/face            the user must give his face picture before his next booking
 * POST /__stub/users/{phone}/withholding     the user has signed Alipay withholding (免押/免密支付) in the Alipay app
 * GET  /__stub/users/{phone}                 the user's city, invitation code, mailing address and E-coin balance
 * POST /__stub/registration/app              from now on an unknown phone's SMS login answers 4: the app registers it
 * POST /__stub/users/{phone}/nocity          the user has no city yet (isLackCity at his next login: the app asks for it)
 * POST /__stub/terms/changed                 the terms change now: users who accepted them before must accept again
 *                                             (serviceExp and privacyPolicyExp 1 until api/uploadServiceVer)
 * POST /__stub/deposits/{phone}/refunded     staff refund the user's deposits, held or under refund (none held after)
 * POST /__stub/invoices/{phone}/issue        staff issue the user's invoices being made (invoiceStatus 1)
 * POST /__stub/cdk/{code}/{cardId}/{days}    staff issue a SuiXiang card exchange code worth days of the card (one use)
 * GET  /__stub/contracts                     every contract
 * POST /__stub/contracts/{id}/pickup         staff hand over the car (status 3, a plate assigned)
 * POST /__stub/contracts/{id}/return         staff take the car back: 6, or 5 with a settle pay order when late
 * POST /__stub/contracts/{id}/return/{days}  staff take the car back that many days after its planned return time
 * POST /__stub/contracts/{id}/penalty/{amt}  staff charge a penalty (违约金); what is unpaid is arrears (5, amountType 1)
 * POST /__stub/contracts/{id}/status/{n}     set any status 1..7
 * POST /__stub/contracts/{id}/car/offline    the car loses its remote link (remote door commands fail); /car/online
 * POST /__stub/contracts/{id}/car/box        the car carries the Dalrebex Bluetooth box (supportBlueToothStatus 0)
 * POST /__stub/contracts/{id}/cancel         the store cancels a booked or paid order (7; E-coin paid goes back)
 *                                             each staff step on a contract publishes an order message (MQTT): a
 *                                             status change orderStatusChange, the store's cancel idsCancelOrder too
 * POST /__stub/claims/{phone}/{amount}       staff file a damage claim against the user's returned outlet order
 * POST /__stub/reset                         forget users, sessions, contracts and uploads
 * POST /__stub/welcome/{id}                  publish picture ad {id} on the start page (0 withdraws it)
 * GET  /__stub/outlet/{phone}                the user's outlet orders with the return photos each got
 * POST /__stub/outlet/{phone}/reserve        staff book a reserved daily rental (data file's outlet.reservation), its
 *                                             prepayment due (paid by E-coin or Alipay, in Huabei instalments)
 * POST /__stub/outlet/{phone}/settle         staff settle his outlet orders (not picked up: cancelled; else paid, ended)
 * POST /__stub/outlet/{phone}/{seq}/rescue    staff send a rescuer to the order (the data file's rescueDispatch: on his
 *                                             way), before the user opens the order's rescue tasks
 * POST /__stub/outlet/{phone}/{seq}/refundfail the refund of the completed order's prepayment left over failed
 * POST /__stub/outlet/{phone}/{seq}/appeal    staff file the user's appeal (申诉) against an outlet order: pending (1);
 *                                             the order named by its number or its plate's last characters (S0002)
 * </pre>
 */
final class Admin {
    private final StubServer server;
    private final State st;

    Admin(StubServer server) {
        this.server = server;
        this.st = server.state;
    }

    void handle(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        String[] p = path.split("/");
        Object out;
        int status = 200;
        try {
            out = route(method, p);
        } catch (StubServer.Fail f) {
            status = 400;
            out = Api.m("error", f.getMessage());
        }
        StubServer.send(ex, status, "application/json;charset=UTF-8", StubServer.toJson(out).getBytes(StandardCharsets.UTF_8));
        StubServer.log("admin " + method + " /__stub/" + path + " -> " + status);
    }

    private Object route(String method, String[] p) {
        boolean post = "POST".equals(method);
        if (p.length == 0 || p[0].isEmpty()) {
            return Api.m("paths", server.api.paths(), "users", st.users.size(), "sessions", st.sessions.size(),
                    "contracts", st.contracts.size(), "uploads", st.blobs.size(),
                    "longRentApplications", server.api.longRentApplications);
        }
        if (p[0].equals("sms") && p.length == 2) {
            String code = st.smsCodes.get(p[1]);
            if (code == null) {
                throw new StubServer.Fail(404, "no code issued for " + p[1]);
            }
            return Api.m("phone", p[1], "code", code);
        }
        if (p[0].equals("users") && p.length == 3 && p[2].equals("verified") && post) {
            User u = st.userOrRegister(p[1]);
            u.identity.put("state", 12);
            u.identity.putIfAbsent("identityNo", "110101199001011234");
            u.identity.putIfAbsent("username", u.name);
            u.licence.put("state", 3);
            u.licence.putIfAbsent("licenseNo", "110101199001011234");
            u.licence.putIfAbsent("licenseType", "C1");
            return Api.m("phone", u.phone, "authenticationStatus", u.authenticationStatus());
        }
        if (p[0].equals("users") && p.length == 3 && p[2].equals("identity") && post) {
            // the identity checked, the driving licence still to submit
            User u = st.userOrRegister(p[1]);
            u.identity.put("state", 12);
            u.identity.putIfAbsent("identityNo", "110101199001011234");
            u.identity.putIfAbsent("username", u.name);
            return Api.m("phone", u.phone, "authenticationStatus", u.authenticationStatus());
        }
        if (p[0].equals("users") && p.length == 3 && p[2].equals("enterprise") && post) {
            User u = st.userOrRegister(p[1]);
            u.orgUser = 1;
            return Api.m("phone", u.phone, "orgUser", u.orgUser);
        }
        if (p[0].equals("users") && p.length == 3 && p[2].equals("face") && post) {
            User u = st.userOrRegister(p[1]);
            server.api.face.require(u);
            return Api.m("phone", u.phone, "faceRequired", true);
        }
        if (p[0].equals("users") && p.length == 3 && p[2].equals("withholding") && post) {
            User u = st.userOrRegister(p[1]);
            return Api.m("phone", u.phone, "agreementNo", server.api.withholding.sign(u));
        }
        if (p[0].equals("users") && p.length == 2 && !post) {
            User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            return Api.m("phone", u.phone, "authId", u.authId, "cityId", u.cityId, "invitedWith", u.invitedWith,
                    "termsAcceptedAt", u.termsAcceptedAt, "eBalance", State.money(u.eBalance),
                    "mailingAddress", u.mailProvince + u.mailCity + u.mailArea + " " + u.address);
        }
        if (p[0].equals("users") && p.length == 3 && p[2].equals("nocity") && post) {
            User u = st.userOrRegister(p[1]);
            u.cityId = 0;
            return Api.m("phone", u.phone, "isLackCity", true);
        }
        if (p[0].equals("terms") && p.length == 2 && p[1].equals("changed") && post) {
            st.termsChangedAt = State.now();
            return Api.m("termsChangedAt", st.termsChangedAt);
        }
        if ((p[0].equals("deposits") || p[0].equals("invoices")) && p.length == 3 && post) {
            User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            if (p[0].equals("deposits") && p[2].equals("refunded")) {
                return Api.m("phone", u.phone, "refunded", server.api.wallet.refundAll(u));
            }
            if (p[0].equals("invoices") && p[2].equals("issue")) {
                return Api.m("phone", u.phone, "issued", server.api.wallet.issueInvoices(u));
            }
        }
        if (p[0].equals("cdk") && p.length == 4 && post) {
            return server.api.cards.issue(p[1], Long.parseLong(p[2]), Integer.parseInt(p[3]));
        }
        if (p[0].equals("welcome") && p.length == 2 && post) {
            st.welcomeAdId = Long.parseLong(p[1]);
            return Api.m("welcomeAdId", st.welcomeAdId);
        }
        if (p[0].equals("registration") && p.length == 2 && p[1].equals("app") && post) {
            st.registerInApp = true;
            return Api.m("registerInApp", true);
        }
        if (p[0].equals("contracts")) {
            if (p.length == 1) {
                List<Object> all = new ArrayList<>();
                for (Contract c : st.contracts.values()) {
                    all.add(summary(c));
                }
                return all;
            }
            Contract c = st.contracts.get(p[1]);
            if (c == null) {
                throw new StubServer.Fail(404, "no contract " + p[1]);
            }
            if (!post || p.length < 3) {
                return summary(c);
            }
            synchronized (st) {
                switch (p[2]) {
                    case "pickup":
                        pickUp(c);
                        break;
                    case "return":
                        if (p.length > 3) {
                            // the car comes back so many days after its planned return time
                            LocalDateTime plan = State.parse(c.returnTime);
                            giveBack(c, plan.plusDays(Integer.parseInt(p[3])).format(State.TS));
                        } else {
                            giveBack(c);
                        }
                        break;
                    case "penalty":
                        penalty(c, new BigDecimal(p[3]));
                        break;
                    case "car":
                        // the car's remote link: /car/offline (in a garage without signal: remote commands fail), /car/online
                        // /car/box: the car carries the Dalrebex Bluetooth box instead of the Kostal key
                        if (p.length > 3 && "box".equals(p[3])) {
                            c.bluetoothBox = true;
                        } else {
                            c.carOnline = !(p.length > 3 && "offline".equals(p[3]));
                        }
                        break;
                    case "cancel":
                        storeCancel(c);
                        break;
                    case "status":
                        int n = Integer.parseInt(p[3]);
                        if (n < 1 || n > 7) {
                            throw new StubServer.Fail(400, "status 1..7");
                        }
                        if (n == 3 && c.status < 3) {
                            pickUp(c);
                        } else if (n >= 5 && n <= 6 && c.status < 5) {
                            if (c.status < 3) {
                                pickUp(c);
                            }
                            giveBack(c);
                        }
                        c.status = n;
                        c.note("状态变更为" + n);
                        break;
                    default:
                        throw new StubServer.Fail(404, "unknown action " + p[2]);
                }
            }
            StubServer.log("contract " + c.id + " now status " + c.status);
            if ("cancel".equals(p[2])) {
                server.publishOrder("idsCancelOrder", c.id, Integer.toString(c.status), "门店已取消您的订单" + c.id
                        + (c.paid.signum() > 0 ? "，已付款项原路退回" : ""));
            }
            if (!"car".equals(p[2])) {
                server.publishOrder("orderStatusChange", c.id, Integer.toString(c.status), "订单状态变更为" + c.status);
            }
            return summary(c);
        }
        if (p[0].equals("outlet") && p.length == 2) {
            State.User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            return server.api.outlet.summary(u);
        }
        if (p[0].equals("outlet") && p.length == 3 && p[2].equals("reserve") && post) {
            // staff book a reserved daily rental for the user, awaiting its prepayment (花呗分期)
            State.User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            return server.api.outlet.reserve(u);
        }
        if (p[0].equals("outlet") && p.length == 3 && p[2].equals("settle") && post) {
            State.User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            return server.api.outlet.settle(u);
        }
        if (p[0].equals("outlet") && p.length == 4 && p[3].equals("appeal") && post) {
            State.User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            Outlet.Order o = server.api.outlet.named(u, p[2]);
            o.f.put("appealStatus", 1);
            StubServer.log("outlet order " + o.seq() + ": appeal filed, pending");
            return Api.m("orderSeq", o.seq(), "appealStatus", 1);
        }
        if (p[0].equals("outlet") && p.length == 4 && p[3].equals("refundfail") && post) {
            // the refund of the completed order's prepayment left over failed
            State.User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            return server.api.outlet.refundFailed(server.api.outlet.named(u, p[2]));
        }
        if (p[0].equals("outlet") && p.length == 4 && p[3].equals("rescue") && post) {
            // staff send a rescuer to the order: the data file's rescueDispatch task joins its rescue tasks, which the
            // rescue part makes when the user first opens them
            State.User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            Outlet.Order o = server.api.outlet.named(u, p[2]);
            Object had = o.f.get("rescueTasks");
            com.google.gson.JsonArray tasks = had instanceof com.google.gson.JsonArray
                    ? ((com.google.gson.JsonArray) had).deepCopy() : new com.google.gson.JsonArray();
            tasks.addAll(st.catalog.section("rescueDispatch"));
            o.f.put("rescueTasks", tasks);
            StubServer.log("outlet order " + o.seq() + ": rescue sent");
            return Api.m("orderSeq", o.seq(), "rescueTasks", tasks.size());
        }
        if (p[0].equals("claims") && p.length == 3 && post) {
            State.User u = st.users.get(p[1]);
            if (u == null) {
                throw new StubServer.Fail(404, "no user " + p[1]);
            }
            return server.api.compensation.file(u, p[2]);
        }
        if (p[0].equals("reset") && post) {
            st.users.clear();
            st.sessions.clear();
            st.smsCodes.clear();
            st.contracts.clear();
            st.payOrders.clear();
            st.blobs.clear();
            st.awaitingRegistration.clear();
            st.registerInApp = false;
            return Api.m("reset", true);
        }
        throw new StubServer.Fail(404, "unknown admin route");
    }

    private void pickUp(Contract c) {
        if (c.status != 2) {
            throw new StubServer.Fail(400, "contract " + c.id + " is in status " + c.status + ", pick-up needs 2 (paid)");
        }
        List<String> plates = st.catalog.plates(st.catalog.model(c.modelId));
        List<String> busy = new ArrayList<>();
        for (Contract o : st.contracts.values()) {
            if (o.status >= 3 && o.status <= 4) {
                busy.add(o.vehicleNo);
            }
        }
        String plate = "";
        for (String pl : plates) {
            if (!busy.contains(pl)) {
                plate = pl;
                break;
            }
        }
        c.vehicleNo = plate;
        c.vin = "LSTUB" + Integer.toHexString((c.id + plate).hashCode()).toUpperCase();
        c.realPickUpTime = State.now();
        c.status = 3;
        c.note("取车 " + plate);
    }

    /** The store cancels an order before its car is handed over: what was paid in E-coin goes back, as when the user cancels. */
    private void storeCancel(Contract c) {
        if (c.status != 1 && c.status != 2) {
            throw new StubServer.Fail(400, "contract " + c.id + " is in status " + c.status + ", the store cancels 1 or 2");
        }
        User u = st.users.get(c.phone);
        if (u != null && c.paid.signum() > 0) {
            u.eBalance = u.eBalance.add(c.eCoinPaid);
            c.payments.add(Api.m("payOrderNo", c.payOrderNo, "payTime", State.now(), "payAmount", "-" + State.money(c.eCoinPaid),
                    "payType", "E币退回", "payWay", "E币退回"));
        }
        c.status = 7;
        c.cancelTime = State.now();
        c.cancelReason = "门店取消";
        State.PayOrder po = st.payOrders.get(c.payOrderNo);
        if (po != null && !po.paid) {
            st.payOrders.remove(po.no);
        }
        if (c.pendingPayOrderNo != null) {
            st.payOrders.remove(c.pendingPayOrderNo);
            c.pendingPayOrderNo = null;
        }
        c.note("门店取消订单");
    }

    private void giveBack(Contract c) {
        giveBack(c, State.now());
    }

    private void giveBack(Contract c, String when) {
        if (c.status != 3 && c.status != 4) {
            throw new StubServer.Fail(400, "contract " + c.id + " is in status " + c.status + ", return needs 3 or 4");
        }
        c.realReturnTime = when;
        c.note("还车");
        server.api.settle(c);
    }

    /** A penalty on a picked-up or finished contract: added to what it costs; the unpaid rest is a settle pay order. */
    private void penalty(Contract c, BigDecimal amount) {
        if (c.status < 3 || c.status > 6 || amount.signum() <= 0) {
            throw new StubServer.Fail(400, "contract " + c.id + " is in status " + c.status + ", a penalty needs 3..6 and an amount");
        }
        if (c.pendingPayOrderNo != null) {
            st.payOrders.remove(c.pendingPayOrderNo);
            c.pendingPayOrderNo = null;
        }
        c.penalty = c.penalty.add(amount);
        c.amount = c.amount.add(amount);
        c.note("违约金 " + State.money(amount));
        if (c.status >= 5) {
            c.pendingPayOrderNo = st.newPayOrder(c, "settle", c.due(), null).no;
            c.status = 5;
        }
    }

    private static Map<String, Object> summary(Contract c) {
        return Api.m("contractId", c.id, "phone", c.phone, "status", c.status, "goodsModelId", c.modelId, "pickStoreId", c.pickStoreId,
                "returnStoreId", c.returnStoreId, "pickTime", c.pickTime, "returnTime", c.returnTime, "amount", State.money(c.amount),
                "paid", State.money(c.paid), "payOrderNo", c.payOrderNo, "pendingPayOrderNo", c.pendingPayOrderNo,
                "vehicleNo", c.vehicleNo, "vin", c.vin, "log", c.log);
    }
}
