package com.renrirex.carsharing.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * What the WeChat app does when it answers the app: the SDK's own message channel (MMessageActV2, as WeChat
 * uses it) starts the app's entry activity with the answer's bundle, WeChat's token key, the sender's SDK
 * version and package, and the checksum the app's SDK verifies.
 */
final class WeChatReturn {
    private WeChatReturn() {
    }

    static Intent answer(Application app, String entryClass, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryClass;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        if (!MMessageActV2.send(app, args)) {
            throw new AssertionError("the SDK channel sent nothing");
        }
        Intent sent = shadowOf(app).getNextStartedActivity();
        if (sent == null || !entryClass.equals(sent.getComponent().getClassName())) {
            throw new AssertionError("WeChat's answer went to " + sent);
        }
        return sent;
    }
}
