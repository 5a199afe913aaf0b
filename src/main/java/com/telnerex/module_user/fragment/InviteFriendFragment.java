/*
 * Hosts the invite-friends H5 page in the bridge web view and answers its calls from native code.
 * callJs registers handlers that open the gift-detail, login or invite-record screens, parse share
 * requests, copy text to the clipboard and fetch poster data. initView binds the views, then
 * initData fills myClipboard and myCity, which the handlers and click listeners read, and
 * initEvent wires the header buttons. The poster request shows a loading dialog that hideDialog
 * closes on response, on error, on resume and on destroy. The stored city is also handed to the
 * page through h5NeedData.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.InvitePostDialog;
import com.telnerex.module_user.entity.InvitingBgPicData;
import com.telnerex.module_user.net.UserH5ApiService;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteFriendFragment extends BaseJsWebFragment implements ANSAutoPageTracker{

    public static InviteFriendFragment newInstance() {
        return new InviteFriendFragment();
    }


    private RelativeLayout userInviteFriendWebview;
    private TextView tvFriendRight;
    private ClipboardManager myClipboard;//粘贴复制框
    private ClipData myClip;//粘贴复制内容
    private String shareTitle, shareContent, shareUrl;
    private Dialog dialog;//加载框
    private CustomDialog custom;//加载框方法
    private String mTypeName = "";//触发分享标识
    private Bitmap postBitmap;//海报bitmap
    private ImageView iv_friend_back;//返回
    private String selectCity;//选择的城市
    private String myCity;//当前城市

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_invitefriend;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public String getUrl() {
        // The page address is looked up by the "inviteFriends" key; initView reports the same
        // lookup in its pageview event.
        return ApiUtils.getClauseAddressByKey(_mActivity, "inviteFriends");
    }

    /**
     * 提供给BaseJsWebFragment
     *
     * @return webview 响应的布局
     */
    @Override
    public View getWebViewParent() {
        return userInviteFriendWebview;
    }

    @Override
    public void callJs() {
        // gotoPage ignores its payload and opens gift details for the city chosen in initData.
        mBridgeWebView.registerHandler("gotoPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                start(GiftDetailFragment.newInstance(myCity));
            }
        });
        // noToken opens the login screen directly, without the token check that the share handler
        // makes.
        mBridgeWebView.registerHandler("noToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                start(NewLoginFragment.Companion.newInstance(false));
            }
        });
        //分享
        mBridgeWebView.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Sharing needs a stored token; without one the login screen opens and the payload
                // is never parsed.
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                    startLoginActivity();
                } else {
                    try {
                        //接收js传过来的json数据，进行解析
                        org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                        //标题
                        shareTitle = jsonObject.getString("title");
                        //内容
                        shareContent = jsonObject.getString("content");
                        //分享链接
                        shareUrl = jsonObject.getString("shareUrl");
                        // A missing key throws JSONException, which is caught below, and nothing
                        // is shared; any share fields assigned before the failing key keep their
                        // new values.
                        int type = jsonObject.getInt("type");
                        int imgType = jsonObject.getInt("imgType");
                        // imgType 1, 2 or 5 only sets the poster label and sends no share here;
                        // any other value, e.g. 3, shares the link at once with the parsed title,
                        // content and url.
                        if (imgType == 1 || imgType == 2 || imgType == 5) {
                            mTypeName = "我的邀请海报";
                        } else {
                            mTypeName = "转发";
                            //分享微信
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareContent, shareUrl, type, 1);
                            // Maps the page's type to a share code: type 1 gives 2, and every
                            // other value gives 4, e.g. type 0 gives 4.
                            CommonConfig.SHARE_TYPE = type == 1 ? 2 : 4;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //复制
        mBridgeWebView.registerHandler("copy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Expects {"content": ...}; if the key is missing it throws, and neither the
                    // clipboard nor the analytics event is touched.
                    JSONObject jsonObject = new JSONObject(data);
                    String copyStr = jsonObject.getString("content");
                    //复制
                    myClip = ClipData.newPlainText("text", copyStr);
                    myClipboard.setPrimaryClip(myClip);
                    ToolsAnalysysBury.inviteFriend(_mActivity, "复制", true, "", "我的邀请码");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //跳转到邀请记录
        mBridgeWebView.registerHandler("goToInviteRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Invite history gets the same city that gift details receive.
                start(InviteHistoryFragment.newInstance(myCity));
            }
        });
        //获取海报
        mBridgeWebView.registerHandler("sharePoster", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is ignored; the request chooses its own city from the location
                // result.
                queryInvitingBgPic();
            }
        });
    }

    @Override
    public void initView(View view, Bundle state) {
        userInviteFriendWebview = view.findViewById(R.id.user_invite_friend_webview);
        tvFriendRight = view.findViewById(R.id.tv_friend_right);
        iv_friend_back = view.findViewById(R.id.iv_friend_back);
        ShareUtils.init(_mActivity);
        // initData must run before any handler or click listener fires, since they read
        // myClipboard and myCity.
        this.initData();
        this.initEvent();
        ToolsAnalysysBury.trackViewScreen(_mActivity, "邀请好友", "", "InviteFriendFragment");
        ToolsAnalysysBury.invitePageview(_mActivity, "邀请好友", "邀请好友各得200元大礼包", "dalrebex_1", "", ApiUtils.getClauseAddressByKey(_mActivity, "inviteFriends"));

    }

    private void initEvent() {
        tvFriendRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(GiftDetailFragment.newInstance(myCity));
                ToolsAnalysysBury.btn_click(_mActivity, "邀请好友", "", "礼包明细");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        iv_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {

        //涉及到粘贴板的需要声明变量，以后调用使用
        myClipboard = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
        //获取选择的城市
        selectCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
        if (!TextUtils.isEmpty(selectCity)) {
            myCity = selectCity;
        } else if (!TextUtils.isEmpty(MapUtil.getCity())) {
            myCity = MapUtil.getCity();
        } else {
            myCity = "全国";
        }

    }

    /**
     * 跳转到登录界面
     */
    private void startLoginActivity() {
        start(RouteUtils.getLoginFragment(false));
    }

    @Override
    protected String h5NeedData() {
        Map<String, String> map = new HashMap<>();
        // Reads the stored city again, with the same default as initData but without the location
        // or 全国 fallbacks, so the page gets the saved value rather than myCity.
        String city = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
        map.put("city", city);
        return new Gson().toJson(map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a loading dialog left open while the page was in the background.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so that it does not outlive the fragment.
        hideDialog();
    }

    /**
     * 显示加载框
     */
    private void showDialog() {
        // The dialog is built lazily and set to null by hideDialog, so each show after a hide
        // creates a new one.
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    /**
     * 隐藏加载框
     */
    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Setting the field to null makes showDialog rebuild the dialog and makes repeated
            // hides do nothing.
            dialog = null;
        }
    }

    /**
     * Pushes the signing value, then the token and city, to the page through two bridge calls
     * whose replies are ignored; an empty myCity is sent as "".
     */
    private void sendToken() {
        Map<String, String> map1 = new HashMap<>();
        map1.put("signSecret", Tools.getSignToH5(_mActivity));
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(map1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(_mActivity));
        if (TextUtils.isEmpty(myCity)) {
            map.put("city", "");
        } else {
            map.put("city", myCity);
        }
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> pageProperties = new HashMap<>();
        pageProperties.put("page_name", "邀请好友");
        pageProperties.put("desc", "");
        return pageProperties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    //查询当前最新的海报信息
    private void queryInvitingBgPic() {
        showDialog();
        //获取当前的城市
        String city = "";
        // Unlike the other handlers, the poster request takes its city only from a successful
        // location fix and otherwise sends "", never myCity.
        if (MapUtil.islocationSuccess && !TextUtils.isEmpty(MapUtil.getCity())) {
            city = MapUtil.getCity();
        } else {
            city = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", ApiUtils.getToken(_mActivity));
        map.put("city", city);
        // Runs on the io scheduler and delivers on the main thread, which the dialog and toast
        // calls need.
        ApiUtils.getnewApiRequest().create(UserH5ApiService.class).queryInvitingBgPic(AppInfoUtil.getAppReleaseVersionName(_mActivity),
                AppInfoUtil.getAppPreVersionName(_mActivity), Tools.getGlobalHeaders(_mActivity), map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<InvitingBgPicData>>() {
            @Override
            protected void _onNext(HttpResult<InvitingBgPicData> invitingBgPicDataHttpResult) {
                hideDialog();
                if (invitingBgPicDataHttpResult != null) {
                    // Code 0 means success: with data the poster dialog opens, and with null data
                    // the dialog just closes. Any other code shows the server message; a null
                    // result closes the dialog silently.
                    if (invitingBgPicDataHttpResult.getCode() == 0) {
                        if (invitingBgPicDataHttpResult.getData() != null) {
                            InvitePostDialog inviteDialog = InvitePostDialog.Companion.newInstance(invitingBgPicDataHttpResult.getData());
                            // The poster dialog is shown only while a fragment manager is
                            // available.
                            if (getFragmentManager() != null) {
                                inviteDialog.show(getFragmentManager(), "inviteDialog");
                            }
                        }
                    } else {
                        ToastUtil.showToast(invitingBgPicDataHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int i, String message) {
                // Failures also close the loading dialog before the message is shown, so it never
                // stays open.
                hideDialog();
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * base64字符串转bitmap
     */
    public void base64ToPicture(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed input; decodeByteArray
        // returns null for bytes that are not an image, which leaves postBitmap null.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);

        postBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
}
