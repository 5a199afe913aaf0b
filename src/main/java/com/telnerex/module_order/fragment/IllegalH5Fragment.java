/*
 * Hosts the violation-payment H5 page inside a JS-bridge web view and offers it native services it
 * can call by name. newInstance stores the page URL and a violation sequence, and initView reads
 * both and prepares the clipboard and the city. callJs registers handlers for returning the
 * violation sequence as JSON, going back, dialing a number after a permission check, opening a
 * document and saving an image. The image save runs on a worker thread that stores the file in a
 * field and then sends a message, so that mHandler inserts it into the gallery.
 */
package com.telnerex.module_order.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.entity.PhoneData;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.BLUtils;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 违章代缴  H5
 */
public class IllegalH5Fragment extends BaseJsWebFragment implements ANSAutoPageTracker {
    /**
     * Container handed out by getWebViewParent; it stays null until initView finds it.
     */
    private RelativeLayout userInviteFriendWebview;
    private ImageView iv_friend_back;
    private String url;
    private String shareContent, shareTitle, shareUrl;
    private Dialog dialog;
    private boolean needPop = false;
    private String illegalSeq;
    private String mTypeName = "";
    /**
     * Written by the image-saving worker thread and read afterwards by mHandler.
     */
    private File file;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    private String selectCity;
    /**
     * City passed to the page by sendToken.
     */
    private String myCity;

    public static IllegalH5Fragment newInstance(String url,String illegalSeq) {
        IllegalH5Fragment fragment = new IllegalH5Fragment();
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("illegalSeq", illegalSeq);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Gson builds {"illegalSeq": value}. Under Gson's default settings a null illegalSeq is left
     * out, which gives {}.
     */
    @Override
    protected String h5NeedData() {
        Map<String, Object> data = new HashMap<>();
        data.put("illegalSeq",illegalSeq);
        return new Gson().toJson(data);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_illegal_h5;
    }

    @Override
    public View getWebViewParent() {
        return userInviteFriendWebview;
    }


    public void callJs() {
        // The page fetches extra data through this handler, and the reply is the same JSON that
        // h5NeedData builds.
        mBridgeWebView.registerHandler("getAdditionHeaders", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(h5NeedData());
            }
        });
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //返回上一页
                _mActivity.onBackPressed();
            }
        });

        mBridgeWebView.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Each data-taking handler ignores an empty payload and parses the JSON into
                // PhoneData; a parse error is only printed and the call is dropped.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        final PhoneData phoneData = new Gson().fromJson(data, PhoneData.class);
                        final RxPermissions rxPermissions = new RxPermissions(_mActivity);
                        // requestEach emits one Permission for each requested permission, so
                        // accept runs once here, for CALL_PHONE.
                        rxPermissions.requestEach(Manifest.permission.CALL_PHONE)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(Permission permission) {
                                        if (permission.granted) {
                                            // 用户已经同意该权限
                                            try {
                                                // ACTION_CALL dials straight away, which is why the
                                                // CALL_PHONE grant has to come first; a failure to
                                                // start the call is only logged.
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneData.getPhoneNumber()));
                                                _mActivity.startActivity(intent);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                        } else { // 用户拒绝了该权限，并且选中『不再询问』
                                            // Reached when the permission was denied with
                                            // do-not-ask-again: a toast asks for the phone
                                            // permission and the app detail settings screen opens.
                                            ToastNoicon.getToastView(_mActivity, "请授权电话权限！");
                                            DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                        }
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mBridgeWebView.registerHandler("openDocument", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        final PhoneData phoneData = new Gson().fromJson(data, PhoneData.class);
                        // Opens the payload's file path in the invoice detail screen under a fixed
                        // title.
                        RouteUtils.startInvoiceDetailActivity(_mActivity,phoneData.getFilePath(),"文件");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mBridgeWebView.registerHandler("saveImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        final PhoneData phoneData = new Gson().fromJson(data, PhoneData.class);

                        // Download and save run off the main thread. The result comes back through
                        // the file field and message 1, so the gallery insert happens on
                        // mHandler's thread.
                        new Thread(){
                            @Override
                            public void run() {
                                file = Tools.saveImageToGallery(_mActivity, Tools.downloadBitmap(phoneData.getImgUrl()));
                                mHandler.sendEmptyMessage(1);
                            }
                        }.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ToolsAnalysysBury.trackViewScreen(_mActivity,"违章代缴", "","IllegalH5Fragment");
        userInviteFriendWebview = view.findViewById(R.id.user_invite_friend_webview);
        iv_friend_back = view.findViewById(R.id.iv_friend_back);
        // Without arguments, url and illegalSeq stay null.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            illegalSeq = getArguments().getString("illegalSeq");
        }
        initData();
        initEvent();
    }

    private void initEvent() {
        iv_friend_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData() {
        myClipboard = (ClipboardManager)_mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // City fallback order: the stored select_city value, then the map's city, then a
        // nationwide label. Because the preference lookup has a non-empty default, the later
        // branches are reached only when that lookup yields an empty or null value.
        selectCity = BLUtils.getStringValue(_mActivity, "select_city", "上海市");
        if (!TextUtils.isEmpty(selectCity)){
            myCity = selectCity;
        }else if (!TextUtils.isEmpty(MapUtil.getCity())){
            myCity = MapUtil.getCity();
        }else {
            myCity = "全国";
        }
    }

    private void startLoginActivity() {
        start(RouteUtils.getLoginFragment(false));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes any sharing dialog still open when the page comes back to the foreground.
        hideDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialog();
    }


    private void showDialog() {
        // Reuses the existing dialog. hideDialog nulls it, so the next call builds a new one.
        if (dialog == null) {
            CustomDialog custom = new CustomDialog();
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

    /**
     * Pushes two payloads to the page: the sign string under signSecret, then token and city under
     * requestNativeInfo. An empty myCity is sent as an empty string, and the page's replies are
     * ignored.
     */
    private void sendToken() {
        Map<String,String> map1 = new HashMap<>();
        map1.put("signSecret",(Tools.getSignToH5(_mActivity)));
        mBridgeWebView.callHandler("signSecret", new Gson().toJson(map1), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
        Map<String,String> map2 = new HashMap<>();
        map2.put("token",ApiUtils.getToken(_mActivity));
        if (TextUtils.isEmpty(myCity)){
            map2.put("city","");
        }else{
            map2.put("city",myCity);
        }
        mBridgeWebView.callHandler("requestNativeInfo", new Gson().toJson(map2), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "违章代缴");
        properties.put("desc", "");
        return properties;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Every message, whatever its
     * what value, inserts the saved file into the photo gallery.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Tools.insertPhoto(_mActivity, file);
        }
    };

}
