package stubserver;

import stubserver.State.Contract;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Closing an account (设置 ▸ 账户与安全 ▸ 注销账户), standing in for the backend's account closing.
 * api/logoutAccountDescription: what closing means for this user (LogOutInfo: title and mainBody lines), made from
 * his own state: his phone and registration, his E币 balance, the deposits held or being refunded, his orders not yet
 * finished. api/logoutAccount (verifyCode, checkEb): the SMS code sent for it (api/v1/getSMSVerifyCode, type 7) must
 * be the phone's last one; then what stops the closing answers the code that LogOutFragment.showButtonDialog reads:
 * 300010 a store or outlet order not finished, 300005 a deposit held, 300006 a deposit refund under way; an E币
 * balance asks first (300004 while checkEb is 1; once the user agrees the app asks again with checkEb 0 and no code,
 * which the code proved before stands for). Closing ends the user's sessions and forgets him: his phone registers
 * anew at its next login.
 */
final class AccountClosing {
    private final State st;
    private final Api api;
    private final Outlet outlet;
    /** Users whose SMS code for closing was right; the E币 question's second ask rests on it. */
    private final Set<User> proved = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    AccountClosing(State st, Api api, Outlet outlet) {
        this.st = st;
        this.api = api;
        this.outlet = outlet;
    }

    void register(Api api) {
        api.on(r -> description(r), "api/logoutAccountDescription");
        api.on(r -> close(r), "api/logoutAccount");
    }

    private List<Object> description(Req r) {
        User u = r.need();
        Map<?, ?> dep = (Map<?, ?>) api.call("api/queryUserDepositInfo", r);
        List<Object> out = new ArrayList<>();
        String shown = u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
        out.add(Api.m("title", "注销账户 " + shown, "mainBody", new String[]{
                "注册时间 " + java.time.LocalDateTime.parse(u.createdAt, State.TS)
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "注销后该手机号的账户信息、认证信息及订单记录将被删除且无法恢复"}));
        out.add(Api.m("title", "E币余额 " + State.money(u.eBalance), "mainBody", new String[]{
                "注销后E币余额将清零，无法退还"}));
        out.add(Api.m("title", "押金 " + State.money(new BigDecimal(String.valueOf(dep.get("newTotalDeposit")))), "mainBody", new String[]{
                "押金须全部退还后方可注销",
                "退款中的押金 " + ((List<?>) dep.get("applyDrawBackDtoList")).size() + " 笔"}));
        out.add(Api.m("title", "未完成订单 " + openOrders(u) + " 笔", "mainBody", new String[]{
                "订单须全部完成后方可注销"}));
        return out;
    }

    private int openOrders(User u) {
        int n = outlet.openOrders(u);
        for (Contract c : st.contracts.values()) {
            if (c.phone.equals(u.phone) && c.status >= 1 && c.status <= 5) {
                n++;
            }
        }
        return n;
    }

    private Object close(Req r) {
        User u = r.need();
        int checkEb = r.i("checkEb", 1);
        if (checkEb == 0 ? !proved.contains(u) : !st.checkSmsCode(u.phone, r.s("verifyCode", ""))) {
            throw new Fail(-1, "验证码错误");
        }
        proved.add(u);
        if (openOrders(u) > 0) {
            throw new Fail(300010, "您有未完成的订单，请完成后再注销");
        }
        Map<?, ?> dep = (Map<?, ?>) api.call("api/queryUserDepositInfo", r);
        BigDecimal held = new BigDecimal(String.valueOf(dep.get("newTotalDeposit")));
        if (held.signum() > 0) {
            throw new Fail(300005, "您的押金" + State.money(held) + "元尚未退还，请退还押金后再注销");
        }
        if (!((List<?>) dep.get("applyDrawBackDtoList")).isEmpty()) {
            throw new Fail(300006, "您的押金正在退款中，请退款完成后再注销");
        }
        if (checkEb != 0 && u.eBalance.signum() > 0) {
            throw new Fail(300004, "您的E币余额" + State.money(u.eBalance) + "将在注销后清零，确定注销吗？");
        }
        synchronized (st) {
            st.sessions.values().removeIf(p -> p.equals(u.phone));
            st.users.remove(u.phone);
        }
        proved.remove(u);
        StubServer.log("account closed " + u.phone + " (" + u.authId + ")");
        return null;
    }
}
