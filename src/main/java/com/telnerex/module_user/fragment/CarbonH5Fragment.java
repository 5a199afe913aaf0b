/*
 * Loads the URL given in the arguments into a JS-bridged WebView and draws its own header, because
 * hasToolbar returns false. The shareUrl bridge handler sends users without a token to login;
 * otherwise it stores the page's share fields and either only names a poster share or shares to
 * WeChat at once. The sharePlaybill handler shows a loading dialog, fetches a poster background
 * over the network and opens InvitePostDialog with it. showDialog and hideDialog share the single
 * dialog field, which is also cleared on resume and destroy. The header shows the title argument
 * if set, else the current web page title, refreshed on each reported title and on back press.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.LuckDrawEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.InvitePostDialog;
import com.telnerex.module_user.entity.InvitingBgPicData;
import com.telnerex.module_user.net.UserH5ApiService;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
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

public class CarbonH5Fragment extends BaseJsWebFragment implements ANSAutoPageTracker {

    private ImageView iv_friend_back;

    /**
     * newInstance stores only "url", so this stays null when the fragment is created there and the
     * header falls back to the web page title.
     */
    private String title;

    private TextView tv_title;

    private boolean needPop = false;

    private RelativeLayout userInviteFriendWebview;

    private String shareTitle;

    private String shareContent;

    private String shareUrl;

    private Dialog dialog;

    private CustomDialog custom;

    /**
     * Set to a poster label for imgType 1, 2 or 5 and to a forward label otherwise.
     */
    private String mTypeName = "";
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private String myCity;
    private String selectCity;
    //    分享海报
    private Bitmap postBitmap;
    /**
     * Null if the fragment has no arguments, in which case getUrl returns null.
     */
    private String url;

    public CarbonH5Fragment() {
        // Required empty public constructor
    }

    public static CarbonH5Fragment newInstance(String url) {
        CarbonH5Fragment fragment = new CarbonH5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends an empty map, so the page receives "{}".
     */
    @Override
    protected String h5NeedData(){
        Map<String, String> params = new HashMap<>();
        return new Gson().toJson(params);
    }

    @Override
    public String getUrl() {
        return url;
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_cardon;
    }

    @Override
    public View getWebViewParent() {
        return userInviteFriendWebview;
    }

    @Override
    public void callJs() {

        //     分享
        mBridgeWebView.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty or missing token counts as logged out; the page's data is then not read
                // at all.
                if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
//                    未登录
                    startLoginActivity();
                } else {
                    try {
                        // Fields are assigned one by one, so if a later key such as "imgType" is
                        // missing, the earlier share fields keep their new values before the
                        // exception is caught.
                        JSONObject obj = new JSONObject(data);
                        shareTitle = obj.getString("title");
                        shareContent = obj.getString("content");
                        shareUrl = obj.getString("shareUrl");
                        int type = obj.getInt("type");

                        int imgtype = obj.getInt("imgType");
                        // Poster image types only record the label; every other value shares
                        // straight away.
                        if (imgtype == 1 || imgtype == 2|| imgtype == 5) {
                            mTypeName = "我的邀请海报";
                        } else {
                            mTypeName = "转发";
                            ShareUtils.shareWxWeb(_mActivity, shareTitle, shareContent, shareUrl, type, 1);
                            // Records the share channel: type 1 gives 2, any other type gives 4.
                            CommonConfig.SHARE_TYPE = type == 1 ? 2 : 4;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });


//              海报邀请
        mBridgeWebView.registerHandler("sharePlaybill", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is ignored; the request needs only app version and headers.
                queryInvitingBgPic();
            }
        });

        // Replaces any WebChromeClient the WebView had; the reported title string is ignored, and
        // getWebTitle reads the title itself.
        mBridgeWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String titles) {
                getWebTitle();
            }
        });

    }



    @Override
    public void initView(View view , Bundle savedInstanceState) {
        // "title" is read alongside "url", so a caller that adds it to the arguments fixes the
        // header text.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        }
        userInviteFriendWebview = (RelativeLayout) view.findViewById(R.id.user_invite_friend_webview);
        tv_title = view.findViewById(R.id.tv_title);
        iv_friend_back = view.findViewById(R.id.iv_friend_back);


        // Sets up sharing before any shareUrl message can arrive.
        ShareUtils.init(_mActivity);
        initEvent();
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }


    private void initEvent() {


        iv_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
    private void startLoginActivity(){
        start(RouteUtils.getLoginFragment(false));
    }

    /**
     * Closes a loading dialog left open while the fragment was covered.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialog();
    }
    /**
     * Builds the dialog lazily and reuses it until hideDialog clears the field, so each show after
     * a hide builds a new one.
     */
    private void showDialog() {
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }
    /**
     * Nulling the field makes repeated calls harmless, e.g. from both onResume and onDestroy.
     */
    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }
    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String,Object> properties = new HashMap<>();
        properties.put("page_name", "");
        properties.put("desc", "");
        return properties;
    }


    //        查询海报背景并显示邀请海报
    private void queryInvitingBgPic() {


        // The dialog is shown before the request, and both _onNext and _onError hide it, so it
        // closes on every outcome.
        showDialog();
        // Runs the request on the io scheduler and delivers results on the main thread, where
        // dialogs and toasts may be touched.
        ApiUtils.getnewApiRequest().create(UserH5ApiService.class)
                .queryCo2BgPic(AppInfoUtil.getAppReleaseVersionName(_mActivity),AppInfoUtil.getAppPreVersionName(_mActivity), Tools.getGlobalHeaders(_mActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<InvitingBgPicData>>() {
                    @Override
                    protected void _onNext(HttpResult<InvitingBgPicData> result) {
                        hideDialog();


                        // A null result only closes the dialog; code 0 means success and any other
                        // code toasts the server message.
                        if (result != null) {
                            if (result.getCode() == 0) {
                                InvitingBgPicData data = result.getData();
                                if (data != null) {
                                    // Type 2 is set on the returned data before it reaches the
                                    // poster dialog.
                                    data.setType(2);
//                                        弹出海报之后显示生成的海报
                                    com.telnerex.module_user.dialog.InvitePostDialog inviteDialog = InvitePostDialog.Companion.newInstance(data);
                                    // The poster dialog is skipped if the fragment is no longer
                                    // attached.
                                    if (getFragmentManager() != null) {
                                        inviteDialog.show(getFragmentManager(), "inviteDialog");
                                    }
                                }
                            } else {
                                ToastUtil.showToast(result.getMessage());
                            }

                        }
                    }

                    @Override
                    protected void _onError(int code, String e) {
                        hideDialog();
                        ToastUtil.showToast(e);
                    }
                });
    }

//    打开页面显示的标题
    private void getWebTitle(){
        // A title argument wins over the page title; if neither exists, the header is left as it
        // was.
        if(!TextUtils.isEmpty(title)){
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }else{
            // Reads the title of the current back/forward history entry.
            WebHistoryItem webHistoryItem = mBridgeWebView.copyBackForwardList().getCurrentItem();
            if(webHistoryItem != null && !TextUtils.isEmpty(webHistoryItem.getTitle())){
                tv_title.setText(webHistoryItem.getTitle());
                tv_title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The header is refreshed and a LuckDrawEvent posted on every back press, before the base
        // class decides whether to go back in the web history or leave.
        getWebTitle();
        BusManager.getBus().post(new LuckDrawEvent());
        return super.onBackPressedSupport();
    }
}
