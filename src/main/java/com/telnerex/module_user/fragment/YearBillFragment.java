/*
 * Hosts a bridged web view for the annual summary share page, loading the link from the
 * AnnualSummaryData passed in the arguments. The page's "shareBillPost" bridge call carries an
 * image URL, which is shown in a poster dialog together with the summary's QR code URL. initView
 * reads the arguments, binds the title and back views, and resolves a city. It then either sends
 * the user to login when no token exists or fires the annualActivityAward request. A loading
 * dialog is created on demand and dismissed on resume and destroy.
 */
package com.telnerex.module_user.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppInfoUtil;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.module_user.dialog.YearBillPostDialog;
import com.telnerex.module_user.net.UserH5ApiService;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.BLUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 年度账单分享页
 */
public class YearBillFragment extends BaseJsWebFragment implements ANSAutoPageTracker {
    private RelativeLayout userInviteFriendWebview;
    private ImageView iv_friend_back;
    private TextView tvFriendRight;
    private TextView tv_title;
    private AnnualSummaryData annualSummaryData;
    private Dialog dialog;
    private CustomDialog custom;
    private String selectCity;
    private String myCity;
    private boolean needPop = false;
    /**
     * Kept across bridge calls, so a call with an empty imgUrl reuses the previous value.
     */
    private String imgUrl;
    private Bitmap postBitmap;

    @Override
    public String getUrl() {
        // Returns the empty string when the arguments carried no summary data.
        if (annualSummaryData != null) {
            return annualSummaryData.getLinkUrl();
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_yearbill;
    }

    @Override
    public View getWebViewParent() {
        return userInviteFriendWebview;
    }

    @Override
    public void callJs() {
        mBridgeWebView.registerHandler("shareBillPost", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                try {
                    // The bridge data must be a JSON object; getString throws if "imgUrl" is
                    // missing, and the catch below then skips the dialog.
                    JSONObject param = new JSONObject(data);
                    if (!TextUtils.isEmpty(param.getString("imgUrl"))) {
                        // With a comma only the part after the first comma is kept: "a,b" gives
                        // "b" and "a,b,c" also gives "b"; without a comma the whole value is used.
                        String[] array = param.getString("imgUrl").split(",");
                        if(array.length > 1){
                            imgUrl = array[1];
                        }else{
                            imgUrl = param.getString("imgUrl");
                        }

                    }
                    if (annualSummaryData!=null) {
                        // The dialog is built only when summary data exists, taking its QR code
                        // URL, and the background image is set before it is shown.
                        YearBillPostDialog  yearBillPostDialog = YearBillPostDialog.Companion.newInstance(annualSummaryData.getqRCodeUrl());
                        yearBillPostDialog.setBgPost(imgUrl);
                        // getFragmentManager() is null when the fragment is not attached; in that
                        // case the dialog is not shown.
                        if (getFragmentManager() != null) {
                            yearBillPostDialog.show(getFragmentManager(), "yearBillDialog");
                        }
                    }
                } catch (Exception e) {
                    // Any parse or dialog failure is only printed, and the bridge callback is not
                    // invoked in either path.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Left null when the key is absent; getUrl and the share handler both check for that.
            annualSummaryData = (AnnualSummaryData) getArguments().getSerializable("annualSummaryData");
        }
        userInviteFriendWebview = (RelativeLayout) view.findViewById(R.id.user_invite_friend_webview);
        tvFriendRight = (TextView) view.findViewById(R.id.tv_friend_right);
        iv_friend_back = (ImageView) view.findViewById(R.id.iv_friend_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        // The layout's own title stays when there is no data or the activity title is empty.
        if (annualSummaryData != null && !TextUtils.isEmpty(annualSummaryData.getActivityTitle())) {
            tv_title.setText(annualSummaryData.getActivityTitle());
        }
        ShareUtils.init(_mActivity);
        initData();
        initEvent();
    }

    private void initEvent() {
        iv_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    private void initData() {
        // myCity becomes the first non-empty of the stored "select_city" value, MapUtil.getCity(),
        // and then "全国"; "上海市" is the default passed to the lookup.
        selectCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
        if (!TextUtils.isEmpty(selectCity)) {
            myCity = selectCity;
        } else if (!TextUtils.isEmpty(MapUtil.getCity())) {
            myCity = MapUtil.getCity();
        } else {
            myCity = "全国";
        }
        // Without a token the login fragment is started and the request below is skipped.
        if (TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
            startLoginActivity();
            return;
        }
        // The network call runs on the io scheduler and is delivered on the main thread; neither
        // callback touches the UI.
        ApiUtils.getnewApiRequest().create(UserH5ApiService.class)
                .annualActivityAward(AppInfoUtil.getAppReleaseVersionName(_mActivity), AppInfoUtil.getAppPreVersionName(_mActivity),
                        Tools.getGlobalHeaders(_mActivity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onError(int errorCode, String message) {
                    }

                    @Override
                    protected void _onNext(HttpResult<Void> result) {

                    }
                });
    }

    private void startLoginActivity() {
        start(RouteUtils.getLoginFragment(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismissing and nulling the dialog here and in onDestroy means the next showDialog builds
        // a fresh one.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialog();
    }

    private void showDialog() {
        // Created lazily on first use and reused until hideDialog clears it.
        if (dialog == null) {
            custom = new CustomDialog();
            dialog = custom.loadingDialog(_mActivity, "分享中...");
        }
        dialog.show();
    }

    private void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected boolean hasToolbar() {
        // No base toolbar, because the layout supplies its own back arrow and title view.
        return false;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // An empty property map is given to the page tracker along with the null page URL above.
        Map<String, Object> properties = new HashMap<>();
        return properties;
    }
}
