package stubserver;

import stubserver.State.Contract;
import stubserver.State.User;
import stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Api.m;

/**
 * Alipay withholding (支付宝免押/免密支付, the settings' account page). An agreement is signed in the Alipay app, which this
 * machine does not have: staff record one for a user (admin POST /__stub/users/PHONE/withholding; its number
 * AW + phone). api/getAlipayWithholdingInfo answers the user's agreement (authorizationStatus 1 signed, 0 none);
 * api/releaseAlipayWithholding ends it by its agreementNo (another number: -1 签约协议不存在), unless a store order of
 * the user's is not finished (booked to returned, 1-5): then -2 with the reasons (releaseReasonList).
 */
final class Withholding {
    private final State st;
    /** Signed agreements: user → agreement number. */
    private final Map<User, String> agreements = new ConcurrentHashMap<>();

    Withholding(State st) {
        this.st = st;
    }

    /** Staff record an agreement signed in the Alipay app. */
    String sign(User u) {
        return agreements.computeIfAbsent(u, x -> "AW" + x.phone);
    }

    void register(Api api) {
        api.on(r -> {
            String no = agreements.get(r.need());
            return m("agreementNo", no == null ? "" : no, "authorizationStatus", no == null ? 0 : 1);
        }, "api/getAlipayWithholdingInfo");
        api.on(r -> {
            User u = r.need();
            String no = agreements.get(u);
            if (no == null || !no.equals(r.s("agreementNo"))) {
                throw new Fail(-1, "签约协议不存在");
            }
            List<String> reasons = new ArrayList<>();
            for (Contract c : st.contracts.values()) {
                if (c.phone.equals(u.phone) && c.status >= 1 && c.status <= 5) {
                    reasons.add("订单" + c.id + "未完成");
                }
            }
            if (!reasons.isEmpty()) {
                throw new Fail(-2, "暂未满足解约条件", m("releaseReasonList", reasons));
            }
            agreements.remove(u);
            StubServer.log("Alipay withholding " + no + " of " + u.phone + " released");
            return null;
        }, "api/releaseAlipayWithholding");
    }
}
