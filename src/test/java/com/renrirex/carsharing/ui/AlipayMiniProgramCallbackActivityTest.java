/*
 * Each test starts in pay, which makes a pay call with a PayCallback whose only recording method,
 * onALIPayResult, appends to results. returnFromPayApp then builds the callback activity from a
 * VIEW intent carrying the return link, and the test reads what reached the callback. No settling
 * is done, so the report and the finish must both happen while setup() runs.
 */
package com.renrirex.carsharing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.telnerex.module_base.pay.PayCallback;
import com.telnerex.module_base.pay.PayUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Alipay mini-program payment (UnifyPay channel, payText 39): after PayUtils.payByALI hands the order
 * to the pay app, the pay app's return link opens AlipayMiniProgramCallbackActivity, which turns the
 * link's errCode into an Alipay resultStatus for the payer's callback and closes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AlipayMiniProgramCallbackActivityTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list, and a size of 1
     * means exactly one Alipay report.
     */
    private final List<Map<String, String>> results = new ArrayList<>();
    private Application app;

    @Before
    public void pay() {
        app = RuntimeEnvironment.getApplication();
        // A bare Activity serves as the payer; it only has to exist for payByALI.
        Activity payer = Robolectric.buildActivity(Activity.class).setup().get();
        // The order JSON has an empty appScheme and order id T1, and 39 selects the mini-program
        // channel; the three empty overrides leave any non-Alipay reports unrecorded.
        PayUtils.payByALI(payer, "{\"appScheme\":\"\",\"orderId\":\"T1\"}", 39, new PayCallback() {
            @Override public void onResp(BaseResp baseResp) { }
            @Override public void onALIPayResult(Map<String, String> result) { results.add(result); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
            @Override public void onWXMiNiResp(String liveId, String callBackData) { }
        });
    }

    @Test
    public void aSuccessfulReturnLinkReportsPaidAndCloses() {
        Activity callback = returnFromPayApp("0000");
        assertEquals(1, results.size());
        // errCode 0000 must come out as resultStatus 9000.
        assertEquals("9000", results.get(0).get("resultStatus"));
        assertTrue("callback screen stayed open", callback.isFinishing());
    }

    @Test
    public void aCancelledReturnLinkReportsCancelledAndCloses() {
        Activity callback = returnFromPayApp("1000");
        assertEquals(1, results.size());
        // errCode 1000 must come out as resultStatus 6001.
        assertEquals("6001", results.get(0).get("resultStatus"));
        assertTrue("callback screen stayed open", callback.isFinishing());
    }

    private Activity returnFromPayApp(String errCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("carsharing://unifypay/result?errCode=" + errCode + "&errStr=done"))
                .setClass(app, AlipayMiniProgramCallbackActivity.class);
        return Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class, intent).setup().get();
    }
}
