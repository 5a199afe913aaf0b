/*
 * Tests how WXPayEntryActivity handles WeChat's answer to a pay started by PayUtils.payByWX.
 * Before each test, a plain activity starts a pay with a fixed prepay order, channel 1 and pay
 * text 5, and its callback records every onResp answer in results. Each test then builds the entry
 * activity from an answer with a chosen error code and extData, and checks that it finishes. Only
 * the first test, whose extData matches the channel given to payByWX, checks what reached the
 * callback.
 */
package com.renrirex.carsharing.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telnerex.module_base.pay.PayCallback;
import com.telnerex.module_base.pay.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * WeChat app pay (payText 5): PayUtils.payByWX hands the prepay order to WeChat with the pay channel as its
 * extData; WeChat's answer opens WXPayEntryActivity, which, for an order type it does not settle itself,
 * closes and gives the answer to the payer's callback through PayUtils.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXPayEntryActivityTest {
    /**
     * Answers given to the payer's onResp, in order; the other callback methods record nothing.
     */
    private final List<BaseResp> results = new ArrayList<>();
    /**
     * The payer and entry controllers, destroyed together in close() after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void pay() {
        app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> payer = Robolectric.buildActivity(Activity.class).setup();
        opened.add(payer);
        // The prepayid wx201 here is the prepayId the answers carry; the 1 passed after the JSON
        // is the channel that the first test's extData repeats.
        PayUtils.payByWX(payer.get(), "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"wx201\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}", 1, 5, new PayCallback() {
            @Override public void onResp(BaseResp baseResp) { results.add(baseResp); }
            @Override public void onALIPayResult(Map<String, String> result) { }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
            @Override public void onWXMiNiResp(String liveId, String callBackData) { }
        });
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aCancelledPayReachesThePayersResultHandler() {
        PayResp resp = new PayResp();
        // A user cancel, which the first test expects to be passed through unchanged.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx201";
        // The same channel value given to payByWX, so the answer belongs to this payer's order.
        resp.extData = "1";
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatReturn.answer(app, WXPayEntryActivity.class.getName(), resp)).setup();
        opened.add(entry);

        // Delivery is checked straight after setup(), without idling the looper.
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof PayResp);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, results.get(0).errCode);
        assertEquals("wx201", ((PayResp) results.get(0)).prepayId);
        assertTrue("pay entry stayed open", entry.get().isFinishing());
    }

    @Test
    public void aFailedSendOfAnOrderSettledHereClosesThePayEntry() {
        PayResp resp = new PayResp();
        // A failed send with extData 3, an order type the class comment says the activity settles
        // itself.
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        resp.prepayId = "wx201";
        resp.extData = "3";
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatReturn.answer(app, WXPayEntryActivity.class.getName(), resp)).setup();
        opened.add(entry);

        // Only the closing is checked; nothing is asserted about results.
        assertTrue("pay entry stayed open", entry.get().isFinishing());
    }
}
