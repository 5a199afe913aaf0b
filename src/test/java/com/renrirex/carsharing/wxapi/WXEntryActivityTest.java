/*
 * Checks that WXEntryActivity, opened with an answer that WeChatReturn builds through the SDK's
 * message channel, posts exactly one WeChatLoginEvent carrying the authorisation code and then
 * finishes. The test object subscribes on the bus before each test and records what arrives.
 * Events are asserted right after setup() without idling the looper, so the post must reach the
 * subscriber while the activity is being created.
 */
package com.renrirex.carsharing.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telnerex.module_base.event.WeChatLoginEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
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
 * WeChat login: the login page asks WeChat for an authorisation (SendAuth); WeChat's answer opens
 * WXEntryActivity, which posts the authorisation code to the login page as a WeChatLoginEvent and closes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXEntryActivityTest {
    /**
     * Every event the bus delivers to this object, in arrival order.
     */
    private final List<WeChatLoginEvent> events = new ArrayList<>();
    /**
     * Stays null when no activity was built, which is why close() checks it.
     */
    private ActivityController<WXEntryActivity> entry;

    /** Listens as the login page does. */
    @Subscribe
    public void weChatLoginEvent(WeChatLoginEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        // Registered before the activity exists, so no post made during its creation is missed.
        BusManager.getBus().register(this);
    }

    @After
    public void close() {
        // Unregistered so this test instance does not collect events that later tests post.
        BusManager.getBus().unregister(this);
        if (entry != null) {
            entry.pause().stop().destroy();
        }
    }

    @Test
    public void aGrantedAuthorisationPostsTheLoginEvent() {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A granted answer with a known code and state, so the posted event can be matched by its
        // code.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        resp.state = "wechat_sdk_demo_test";
        entry = Robolectric.buildActivity(WXEntryActivity.class,
                WeChatReturn.answer(app, WXEntryActivity.class.getName(), resp)).setup();

        // Exactly one event: a second post would also fail the test.
        assertEquals(1, events.size());
        assertEquals("auth-code-1", events.get(0).getAuthResp().code);
        assertTrue("entry stayed open", entry.get().isFinishing());
    }
}
