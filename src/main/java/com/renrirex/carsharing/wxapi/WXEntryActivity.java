/*
 * Receives WeChat SDK callbacks for mini-program launches, login authorization and sharing.
 * onCreate builds and registers the API, then hands it the launch intent, and the SDK calls back
 * onReq or onResp on this activity. onResp picks a branch by response class. Mini-program results
 * are parsed from extMsg and forwarded to PayUtils. Authorization results are toasted, and on
 * success a WeChatLoginEvent is posted on the bus. Any other response is treated as a share
 * result, which cleans up the shared file, logs analytics, posts a ShareResponseEvent and clears
 * CommonConfig.SHARE_TYPE.
 */
package com.renrirex.carsharing.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renrirex.carsharing.ui.BaseActivity;
import com.dalrebex.activity.AppStartActivity;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.event.ShareResponseEvent;
import com.telnerex.module_base.event.WeChatLoginEvent;
import com.telnerex.module_base.pay.PayUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登陆界面
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI mWxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");
		// The SDK reads the intent and calls onReq or onResp on this handler.
		mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Any request coming from WeChat opens AppStartActivity; this activity itself is not
		// finished here.
		startActivity(new Intent(this, AppStartActivity.class));
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof WXLaunchMiniProgram.Resp) {
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
				String appid = launchMiniProResp.extMsg;
				Log.e("WXEntryActivity", "extMsg" + launchMiniProResp.extMsg + "errCode" + launchMiniProResp.errCode);
				try {
					// extMsg must be a JSON object with string fields errCode and errStr; anything
					// else throws JSONException and takes the catch path.
					JSONObject json = new JSONObject(appid);
					String errCode = json.getString("errCode");
					String errStr = json.getString("errStr");
					// Both paths close this screen first and then hand the result to PayUtils.
					finish();
					PayUtils.onWXMiNiResp(errCode,errStr);
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
					// Unparseable extMsg is reported as ERR_COMM, with the parser's message as the
					// error text.
					PayUtils.onWXMiNiResp(String.valueOf(BaseResp.ErrCode.ERR_COMM), e.getMessage());
				}
			}
		} else if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp resp1 = (SendAuth.Resp) resp;
			// Codes other than these three show no toast, but the screen still finishes below.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					ToastNoicon.getToastView(this, "授权失败");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastNoicon.getToastView(this, "授权取消");
					break;
				case BaseResp.ErrCode.ERR_OK:
					BusManager.getBus().post(new WeChatLoginEvent(resp1));
					ToastNoicon.getToastView(this, "授权成功");
					break;
			}
			finish();
		}else{
			// The temporary share file is deleted once the share returns; the path is cleared only
			// if the file still existed.
			if(!TextUtils.isEmpty(CommonConfig.shareFile)) {
				File mFile = new File(CommonConfig.shareFile);
				if (mFile.exists()) {
					mFile.delete();
					CommonConfig.shareFile = "";
				}
			}
			String showStr;
			// Analytics are logged only when SHARE_TYPE is 2 (labelled 微信) or 4 (labelled 朋友圈);
			// the message text is chosen for every code.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					if (CommonConfig.SHARE_TYPE == 2) {
						ToolsAnalysysBury.inviteFriend(context, "微信", false, "分享失败", "转发");
					} else if (CommonConfig.SHARE_TYPE == 4) {
						ToolsAnalysysBury.inviteFriend(context, "朋友圈", false, "分享失败", "转发");
					}
					showStr = "分享被拒绝";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					showStr = "分享取消";
					break;
				case BaseResp.ErrCode.ERR_OK:
					if (CommonConfig.SHARE_TYPE == 2) {
						ToolsAnalysysBury.inviteFriend(context, "微信", true, "", "转发");
					} else if (CommonConfig.SHARE_TYPE == 4) {
						ToolsAnalysysBury.inviteFriend(context, "朋友圈", true, "", "转发");
					}
					showStr = "分享成功";
					break;
				default:
					if (CommonConfig.SHARE_TYPE == 2) {
						ToolsAnalysysBury.inviteFriend(context, "微信", false, "分享失败", "转发");
					} else if (CommonConfig.SHARE_TYPE == 4) {
						ToolsAnalysysBury.inviteFriend(context, "朋友圈", false, "分享失败", "转发");
					}
					showStr = "分享返回";
					break;
			}

			// The toast depends on this flag, but the event below is posted either way.
			if (CommonConfig.show_jifen_toast){
				ToastUtil.showToast(showStr);
			}

			ShareResponseEvent mResponseEvent = new ShareResponseEvent();
			mResponseEvent.setResultMsg(showStr);
			BusManager.getBus().post(mResponseEvent);
			// Resetting to 0 means a later callback with no new share set logs no analytics.
			CommonConfig.SHARE_TYPE = 0;
			finish();
		}
	}
}
