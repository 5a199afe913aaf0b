/*
 * Hosts the H5 page found under the "useCarComplete" key inside a JS-bridge web fragment, and
 * connects that page to native code. h5NeedData gives the page JSON holding the token, order
 * number, vehicle model number and current coordinates. callJs pushes a sign secret and native
 * info to the page, then registers handlers the page can call to go back, open other H5 pages,
 * show a gift share dialog or open an ad page. Back presses are throttled and pop back to the main
 * fragment. Both dialogs are cleared on resume or destroy.
 */
package com.telnerex.module_order.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ShareDialog;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ShareUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFinishFragment extends BaseJsWebFragment {


    private RelativeLayout orderFinishRl;
    /**
     * Defaults to "" so the JSON sent to the page carries an empty string rather than null when
     * the argument is missing.
     */
    private String orderSeq = "";
    /**
     * Stays 0 when the argument is absent, and is then sent to the page as the string "0".
     */
    private int vehicleModelSeq;
    private double currentLatitude;
    private double currentLongitude;
    private Dialog dialog;
    private CustomDialog custom;
    private ShareDialog shareDialog;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private int shareType;

    @Override
    public String getUrl() {
        // The page address is not fixed here; it is looked up by key through ApiUtils.
        return ApiUtils.getClauseAddressByKey(_mActivity,"useCarComplete");

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_finish;
    }

    @Override
    public View getWebViewParent() {
        // Returns the container found in initView, so it is null until initView has run.
        return orderFinishRl;
    }

    @Override
    protected String h5NeedData() {
        // Arguments are read again here, so the values sent do not depend on whether initView has
        // already run.
        if (getArguments()!=null){
            orderSeq = getArguments().getString("orderSeq","");
            vehicleModelSeq = getArguments().getInt("vehicleModelSeq",0);
        }
        // The location is read at call time and also kept in the two coordinate fields.
        LatLng mCurrentLocation = MapUtil.getCurrentLocation();
        currentLatitude = mCurrentLocation.latitude;
        currentLongitude = mCurrentLocation.longitude;

        String token = ApiUtils.getToken(_mActivity);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderSeq",orderSeq);
        // The page key is spelled "vehicleModeSeq", matching reportNativeInfo, and the int is
        // turned into a decimal string.
        map.put("vehicleModeSeq",vehicleModelSeq+"");
        map.put("lat", ComUtility.objectToString(currentLatitude));
        map.put("lon", ComUtility.objectToString(currentLongitude));
        // Produces a flat JSON object of strings, for example
        // {"orderSeq":"","vehicleModeSeq":"0",...}; HashMap gives no fixed key order.
        return new Gson().toJson(map);
    }
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        orderFinishRl = view.findViewById(R.id.order_finish_rl);
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderSeq = arguments.getString("orderSeq","");
            vehicleModelSeq = arguments.getInt("vehicleModelSeq",0);
        }
    }


    @Override
    public void callJs() {
        // The sign secret and native info are pushed to the page before any page-to-native handler
        // is registered.
        reportSignSecret();
        reportNativeInfo();

        mBridgeWebView.registerHandler("backNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Pops only the top back-stack entry, unlike onBackPressedSupport, which pops back
                // to the main fragment.
                getFragmentManager().popBackStack();
            }
        });
        mBridgeWebView.registerHandler("goToMarvelGuide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toH5Fragment("探索MARVEL",ApiUtils.getClauseAddressByKey(_mActivity,"marvelBuyUrl"));
            }
        });
        mBridgeWebView.registerHandler("goToQuestionNaire", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                toH5Fragment("MARVEL问卷",ApiUtils.getClauseAddressByKey(_mActivity,"marvelQuestionUrl"));
            }
        });
        mBridgeWebView.registerHandler("haveGiftShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try{
                    // The page must send JSON with title, shareContent, shareUrl and an int type.
                    // A missing key throws, the exception is caught and no dialog is shown, but
                    // fields assigned before the failure keep their new values.
                    JSONObject jsonObject = new JSONObject(data);
                    shareTitle = jsonObject.getString("title");
                    shareContent = jsonObject.getString("shareContent");
                    shareUrl = jsonObject.getString("shareUrl");
                    shareType = jsonObject.getInt("type");
                    // The dialog is built once and reused while it exists. The click reads the
                    // share fields, shareType included, at click time.
                    if (shareDialog == null){
                         shareDialog = new ShareDialog(_mActivity);
                        shareDialog.setOnShareClick(new ShareDialog.OnShareClick() {
                            @Override
                            public void clickSure(int channel) {
                                // The dialog is dismissed and its reference cleared, so the next
                                // haveGiftShare call builds a new one. The channel comes from the
                                // dialog; shareType comes from the page.
                                hideShareDialog();
                                ShareUtils.shareWxWeb(_mActivity, shareTitle, shareContent, shareUrl, channel, shareType);
                            }
                        });
                    }
                    shareDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        mBridgeWebView.registerHandler("goToAdPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try{
                    // Only shareUrl is read. Bad JSON is logged, and no page is opened.
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("shareUrl");
                    toH5Fragment("EVCARD精彩推荐",url);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void toH5Fragment(String title,String url){
        // Opens the given URL with the given title through RouteUtils.
        RouteUtils.getAgentWeb(_mActivity,title,url);
    }

    private void reportSignSecret(){
        Map<String, String> map = new HashMap<>();
        // Sends {"signSecret": ...} to the page's signSecret handler and ignores any reply.
        map.put("signSecret",Tools.getSignToH5(_mActivity));
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
    private void reportNativeInfo(){
        // Sends the same token, order number and vehicle model number as h5NeedData, but no
        // coordinates, and ignores the reply.
        String token = ApiUtils.getToken(_mActivity);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderSeq",orderSeq);
        map.put("vehicleModeSeq",vehicleModelSeq + "");
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
    private void showDialog() {
        // Creates the loading dialog once and reuses it until hideDialog clears the field.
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

    private void hideShareDialog(){
        if (shareDialog != null){
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        // A click too soon after the previous one pops nothing, yet the method still returns true,
        // so the back press is consumed either way.
        if (Tools.isNotFastClick()){
            if (getFragmentManager() != null) {
                // With flags 0, FragmentManager pops the entries above the one matching the given
                // id and keeps that entry.
                getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading dialog still showing is dismissed each time the fragment resumes.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed and cleared so neither outlives the fragment.
        hideDialog();
        hideShareDialog();
    }
}
