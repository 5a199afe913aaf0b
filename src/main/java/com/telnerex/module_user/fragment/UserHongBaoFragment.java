/*
 * Hosts a web page for the red-packet tasks and answers the calls its JavaScript bridge makes:
 * going back, location, help pages, navigation and the result of a car booking. When a booking
 * needs face verification, a camera result arriving in onActivityResult is saved to face.jpg on
 * storage, uploaded to OSS with a token fetched first, and the stored path is relayed over the
 * event bus to updataFaceImg. That handler then sends the path, the liveness delta and the same
 * file to the server. The loading dialog opened before the token request is closed on each failure
 * path and on every server reply.
 */
package com.telnerex.module_user.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.OSSClient;
import com.analysys.ANSAutoPageTracker;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.dialog.DepositDoubleDialog;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.event.OrderVehicleFaceEvent;
import com.telnerex.module_base.event.RefreshMainActivityEevent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.OssUpLoadUtil;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.CheckMapTool;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;
import com.telnerex.mylibrary.net.callback.UCallback;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.request.UploadRequest;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.telnerex.mylibrary.util.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserHongBaoFragment extends BaseJsWebFragment implements ANSAutoPageTracker {

    /**
     * Cached between calls and set back to null by dissmissDepositDialog, so the next
     * showUpdataFaceDialog builds a new one.
     */
    private DoubleButtonDialog doubleButtonDialog;
    private DepositDoubleDialog depositDoubleDialog;
    /**
     * Filled only by getStsToken's success callback, right before ossUpload reads it together with
     * ossBean.
     */
    private OSSClient oss;
    private OssBean ossBean;
    private Dialog loadingDialog;
    /**
     * 0 means no task was passed in, which selects the general task page in initView.
     */
    private long taskId = 0;
    /**
     * Empty until initView has run; getUrl hands this value to the web page.
     */
    private String url = "";

    private LinearLayout hongbaoH5Ll;

    public static UserHongBaoFragment newInstance() {
        return new UserHongBaoFragment();
    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public String getUrl() {
        // Returns the address chosen in initView from the taskId argument.
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hongbao_h5;
    }

    @Override
    public View getWebViewParent() {
        return hongbaoH5Ll;
    }

    @Override
    public void callJs() {
        // 返回事件处理
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                pop();
            }
        });
        /**
         * 获取地图定位的经纬度  data:{"lng":"经度","lat":"纬度","cityName":"城市"}
         */
        mBridgeWebView.registerHandler("handleGetLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // When no location is known, the callback is never invoked, so the page gets no
                // reply at all.
                LatLng locationLatLng = MapUtil.getCurrentLocation();
                if (locationLatLng != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("lng", locationLatLng.longitude);
                    params.put("lat", locationLatLng.latitude);
                    params.put("cityName", MapUtil.getSelectCity());
                    Gson gson = new Gson();
                    // The page receives numeric lng and lat, e.g.
                    // {"lng":116.4,"lat":39.9,"cityName":"..."}, even though the documented sample
                    // shows strings.
                    String jsonStr = gson.toJson(params);
                    function.onCallBack(jsonStr);
                }
            }
        });
        /**
         * 跳转常见问题
         * 数据：{"questionId":"3"}
         */
        mBridgeWebView.registerHandler("handleJumpQuestion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // A missing or non-JSON questionId throws here and is only printed, so nothing
                    // opens.
                    JSONObject t = new JSONObject(data);
                    String questionId = t.getString("questionId");
                    RouteUtils.startProvisionExpActivity(_mActivity, "", "常见问题", "?localtion=" + questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 返回首页
         */
        mBridgeWebView.registerHandler("handleBackHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    if (getFragmentManager() != null) {
                        // With flags 0 the back stack is popped down to the entry with this id,
                        // leaving that entry on screen.
                        getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 地图导航页面
         * 数据：{"navigateAddress":"目的地点名称","latitude":"目的地纬度","longitude":"目的地经度"}
         */
        mBridgeWebView.registerHandler("haneleNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Navigation is only started when the current location is known; otherwise the
                    // request is dropped silently.
                    LatLng mLocationLatLng = MapUtil.getCurrentLocation();
                    if (mLocationLatLng != null) {
                        JSONObject t = new JSONObject(data);
                        String navigateAddress = t.getString("navigateAddress");
                        String latitude = t.getString("latitude");
                        String longitude = t.getString("longitude");
                        // The page sends the destination coordinates as strings, so they are
                        // turned into doubles before being passed on.
                        CheckMapTool.getMaps(_mActivity, "0", navigateAddress, mLocationLatLng.latitude,
                                mLocationLatLng.longitude, ComUtility
                                        .objectToDouble(latitude), ComUtility.objectToDouble(longitude),
                                "webviewactivity");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 预约用车
         * 数据：{"status":"状态码","message":"请求结果信息" }
         */
        mBridgeWebView.registerHandler("handleAppointment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject t = new JSONObject(data);
                    // getInt throws if status is absent or not a number; the catch below then
                    // swallows the call.
                    int status = t.getInt("status");
                    String message = t.getString("message");
                    Log.e("handleAppointment", "status--" + status + "--message" + message);
                    // Status 0 returns to the main screen and posts a refresh event with 1, unlike
                    // the 0 posted when this view is destroyed.
                    if (status == 0) {
                        if (getFragmentManager() != null) {
                            getFragmentManager().popBackStack(RouteUtils.getMainFragment().getId(), 0);
                        }
                        BusManager.getBus().post(new RefreshMainActivityEevent(1));
                    } else if (status == 60001 || status == 60000 || status == 60003) {
                        //跳押金页面
                        start(RouteUtils.getDetopitNewFragment());
                    } else if (status == 30063) {
                        // This code asks for face verification before the booking can go on.
                        showUpdataFaceDialog();
                    } else {
                        // Any other status shows the server's message, or nothing when it is
                        // empty.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Records the page view for analytics as soon as the view is built.
        ToolsAnalysysBury.trackViewScreen(_mActivity, "红包任务", "", "UserHongBaoFragment");
        hongbaoH5Ll = (LinearLayout) view.findViewById(R.id.hongbao_h5_ll);
        if (getArguments() != null) {
            taskId = getArguments().getLong("taskId", 0);
        }

        // For example, taskId 42 gives the "currentTaskUrl" value with "42" appended, while 0 or
        // no arguments gives the "redActivityTaskUrl" page.
        if (taskId == 0) {
            url = ApiUtils.getClauseAddressByKey(_mActivity, "redActivityTaskUrl");
        } else {
            url = ApiUtils.getClauseAddressByKey(_mActivity, "currentTaskUrl")+taskId;
        }

    }

    /**
     * Builds the face-check prompt once and reuses it until it is dismissed, which clears the
     * field.
     */
    public void showUpdataFaceDialog() {
        if (depositDoubleDialog == null) {
            depositDoubleDialog = new DepositDoubleDialog(_mActivity, "", "为了确保用车人为本人，需进行人脸验证", "取消", "去人脸验证");
            depositDoubleDialog.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {

                @Override
                public void clickSure() {
                    // The "sure" callback only closes the dialog.
                    dissmissDepositDialog();
                }
            });
            depositDoubleDialog.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
                @Override
                public void clickCancle() {
                    dissmissDepositDialog();
                    // The "cancel" callback also asks the main activity to open foreign
                    // certification, but only when CommonConfig.isForeign is non-zero.
                    if (CommonConfig.isForeign != 0) {
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.startForeignCertification("", true)));
                    }

                }

            });
        }
        depositDoubleDialog.show();
    }

    private int grantedCount = 0;

    private void showPermissionDialog() {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "刷脸开门需要相机、文件读取权限，请到设置打开", "", "取消",
                    "确定");
            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {

                @Override
                public void clickSure() {
                    hidePermissionDialog();
                }
            });
            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                @Override
                public void clickCancle() {
                    hidePermissionDialog();
                    DeviceUtil.gotoSetting(_mActivity);

                }

            });
        }
        doubleButtonDialog.show();
    }

    /**
     * Request code matched in onActivityResult for the liveness result.
     */
    private int VEHICLE_LIVENESS = 2001;
    /**
     * Liveness data from the last result, later sent as liveDelta in faceUploadSuccess.
     */
    private String mDelta = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 实人认证
        if (requestCode == VEHICLE_LIVENESS) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Any exception while reading the extras is only printed, and no dialog is
                    // shown in that case.
                    Bundle bundle = data.getExtras();
                    mDelta = bundle.getString("delta");
                    // A successful result without images counts as a failed check.
                    if (bundle.getSerializable("images") == null) {
                        faceFailDialog();
                    } else {
                        Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                        // A map without "image_best" leaves the flow silently, with no upload and
                        // no dialog.
                        if (images.containsKey("image_best")) {
                            byte[] imageBytes = images.get("image_best");
                            setImgArguments(imageBytes);
                        }
                    }
                    Log.e("---FaceOpenDoor", "---55555");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Any result code other than RESULT_OK shows the failure dialog.
                faceFailDialog();
            }
        }
    }

    private void setImgArguments(byte[] imageBytes) {
        // The bytes are written to face.jpg first, because both the OSS upload and the later
        // server request read that file from disk.
        saveBitmap(imageBytes);
        String url = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/jiazhao/face.jpg";
        getStsToken(_mActivity, url);

    }

    /**
     * The msg argument is not used; the dialog always shows the same fixed text, and a second call
     * while one is open does nothing.
     */
    public void showProgressDialog(String msg) {
        if (loadingDialog == null) {
            CustomDialog cd = new CustomDialog();
            loadingDialog = cd.loadingDialog(_mActivity, "上传中...");
            loadingDialog.show();
        }
    }

    public void getStsToken(Context context, String path) {
        showProgressDialog("");
        // Type "4" is passed to the token request; on success the client and bean are stored
        // before the upload starts, since ossUpload reads both fields.
        OssUpLoadUtil.getStstoken(context, "4", new OssClientCallBack() {
            public void initSuccess(OssBean bean, OSSClient client) {
                ossBean = bean;
                oss = client;
                ossUpload(path);
            }

            public void initFail(String err) {
                showMessage(err);
                hideProgressDialog();
            }
        });

    }

    public void ossUpload(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String exname = "";
        File file = new File(path);
        // A missing file closes the loading dialog and ends the flow without an event.
        if (!file.exists()) {
            hideProgressDialog();
            return;
        }
        if (file.isFile()) {
            // For face.jpg this gives ".jpg", keeping the extension on the object key.
            exname = file.getName().substring(file.getName().lastIndexOf("."));
        }
        // Key is env + targetPath + current millis + extension, e.g. "a/" + "b/" + 123 + ".jpg"
        // gives "a/b/123.jpg".
        final String objectKey = ossBean.getEnv() + ossBean.getTargetPath() + System.currentTimeMillis() + exname;
        OssUpLoadUtil.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, path, new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                // Drops everything up to the first slash, so "a/b/123.jpg" becomes "b/123.jpg";
                // with no slash indexOf is -1 and the full key is kept.
                int idex = objectKey.indexOf("/") + 1;
                String newpath = objectKey.substring(idex, objectKey.length());
                // 上传人脸照片到服务器
                BusManager.getBus().post(new OrderVehicleFaceEvent(0, newpath, true));
            }

            @Override
            public void onFailure() {
                // Failure is reported through the same event with an empty path, and updataFaceImg
                // turns it into a toast.
                BusManager.getBus().post(new OrderVehicleFaceEvent(0, "", false));
            }
        });

    }

    // 保存图片
    public void saveBitmap(byte[] imageBytes) {
        // The folder is created if needed so that the FileOutputStream below can open face.jpg.
        String floder = ApiUtils.getSdcardPath(_mActivity) + "/dalrebex/jiazhao/";
        File file = new File(floder);
        if (!file.exists()) {
            file.mkdirs();

        }
        File myCaptureFile = new File(floder + "face.jpg");
        // 如果已存在,删除
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(floder + "face.jpg");
            bos = new BufferedOutputStream(fos);
            bos.write(imageBytes);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the partial file, so the later upload finds no file and
            // closes the loading dialog.
            myCaptureFile.delete();
            showMessage("上传失败");
        } finally {

            // Closing the buffered stream first flushes its bytes into fos before fos is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are closed here so they do not outlive the fragment.
        dissmissDepositDialog();
        hidePermissionDialog();
        hideProgressDialog();
    }

    private void dissmissDepositDialog() {
        if (depositDoubleDialog != null) {
            depositDoubleDialog.dismiss();
            depositDoubleDialog = null;
        }
    }

    private void hidePermissionDialog() {
        if (doubleButtonDialog != null) {
            doubleButtonDialog.dismiss();
            doubleButtonDialog = null;
        }
    }

    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataFaceImg(OrderVehicleFaceEvent event) {
        if (event != null) {
            if (event.type == 0) {
                if (event.uploadUsccess) {// 上传服务器
                    faceUploadSuccess(event.ossUrl);
                } else {
                    showMessage("上传失败");

                }
            }
        }
    }

    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    public void faceUploadSuccess(String faceRecognitionPic) {
        // Multipart request carrying the token, global headers, the OSS path, the liveness delta
        // and face.jpg itself; the release string from Tools is appended to the endpoint.
        UploadRequest upload = ExHttp
                .UPLOAD("https://api.rental.example:8443/mas/api/orderVehicleUpdateFaceRecognitionPic" + Tools.getRelease(_mActivity),
                        new UCallback() {
                            @Override
                            public void onProgress(long progress, long total, float percent) {
                            }

                            @Override
                            public void onFail(int errno, String value) {
                                // Upload errors close the loading dialog without a message.
                                hideProgressDialog();
                            }
                        }).addParam("token", ApiUtils.getToken(_mActivity)).addHeaders(ApiUtils
                        .getApiGlobalHeaders(_mActivity)).addParam("faceRecognitionPic", faceRecognitionPic)
                .addParam("liveDelta", mDelta).addFile("file", new File(ApiUtils.getSdcardPath
                        (_mActivity) + "/dalrebex/jiazhao/face.jpg")).
                        tag("faceupload");
        upload.request(new ApiCallback<HttpResult<Void>>() {
            @Override
            public void onSuccess(HttpResult<Void> response) {
                // Code 0 ends the flow quietly, code 2 is treated as a failed face check, and
                // other codes show the server's message.
                if (response.getCode() == 0) {// 成功
                    hideProgressDialog();
                } else if (response.getCode() == 2) {
                    hideProgressDialog();
                    faceFailDialog();
                } else {
                    showMessage(response.getMessage());
                    hideProgressDialog();

                }
            }

            @Override
            public void onFail(HttpResult<Void> response) {
                showMessage(response.getMessage());
                hideProgressDialog();

            }

            @Override
            public void onError(int error, String value) {
                showMessage(value);
                hideProgressDialog();

            }
        });

    }

    /**
     * A new dialog is made on every call, and it is not kept in a field; both buttons just close
     * it.
     */
    private void faceFailDialog() {
        final DepositDoubleDialog doubleButton = new DepositDoubleDialog(_mActivity,
                "", "人脸验证失败，请确认是本人操作", "放弃", "再次尝试");
        doubleButton.setCancelable(true);
        doubleButton.setOnClickSure(new DepositDoubleDialog.OnDepClickSure() {

            @Override
            public void clickSure() {
                if (doubleButton != null) {
                    doubleButton.dismiss();
                }
            }
        });
        doubleButton.setOnClickCacncle(new DepositDoubleDialog.OnDepClickCacncle() {
            @Override
            public void clickCancle() {
                if (doubleButton != null) {
                    doubleButton.dismiss();
                }
            }
        });
        doubleButton.show();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the main activity to refresh with 0 whenever this view goes away.
        BusManager.getBus().post(new RefreshMainActivityEevent(0));
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", "红包任务");
        map.put("desc", "");
        return map;
    }

    @Override
    public String registerPageUrl() {
        return null;
    }
}
