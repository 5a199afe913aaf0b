/*
 * Backs the internal-damage screen with the same two flows as the exterior screen, plus a
 * trim-info lookup. The two flows load recorded pictures and upload new ones via an STS token and
 * OssUpToAli. When the server has no recorded pictures for the order, the load falls through to
 * queryTrimInfo, and its list fills the DamageInternalView instead. Upload results are posted to
 * the handler before the view is touched, while a token failure reaches the view directly.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.DamageInternalView;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.entity.QueryTrimInfo;
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.OssUpLoadUtil;
import com.telnerex.module_base.pictureupload.OssUpToAli;
import com.telnerex.module_base.pictureupload.UpToAliCallBack;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class DamageInternalPresenter extends BasePresenter<DamageInternalView> {

    private Context context;

    private SupportFragment carDamageFragment;

    private VehicleModel vehicleModel;

    /**
     * Handler() binds to the Looper of the constructing thread, and upload results are
     * posted through it.
     */
    private Handler handler = new Handler();

    public DamageInternalPresenter(Context context, SupportFragment carDamageFragment) {
        this.context = context;
        this.carDamageFragment = carDamageFragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * The subscription is not tied to the fragment lifecycle. Each branch checks view before using
     * it.
     */
    public void queryUserDamagePicture(String orderNo) {
        vehicleModel.queryUserDamagePicture(orderNo).subscribe(new RxSubscribe<HttpResult<QueryUserDamagePictureInfo>>() {
            @Override
            protected void _onNext(HttpResult<QueryUserDamagePictureInfo> queryUserDamagePictureInfoHttpResult) {
                if (queryUserDamagePictureInfoHttpResult.getCode() == 0) {
                    QueryUserDamagePictureInfo data = queryUserDamagePictureInfoHttpResult.getData();
                    // Code 0 with data shows the saved pictures, and code 0 with null data chains
                    // into queryTrimInfo. One call therefore gives the view either saved pictures
                    // or the trim list.
                    if (data != null) {
                        if (view != null) {
                            view.setUserDamagePicture(data);
                        }
                    } else {
                        queryTrimInfo();
                    }
                } else {
                    if (view != null) {
                        view.showMessage(queryUserDamagePictureInfoHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Fetches an STS token, then uploads the paths. The dialog is hidden on upload success, upload
     * failure and token failure, and both failures show a message.
     */
    public void uploadImg(final ArrayList<String> imagePath) {
        if (view != null) {
            view.showProgressDialog("上传中...");
        }
        // The literal "18" is passed to getStstoken as is.
        OssUpLoadUtil.getStstoken(context, "18", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean bean, OSSClient ossClien) {
                OssUpToAli ossUpToAli = new OssUpToAli();
                ossUpToAli.uploadToAliClient(context, bean, ossClien, imagePath, new UpToAliCallBack() {
                    @Override
                    public void upLoadSuccess(final String image) {
                        // Posting moves the view update onto the handler's Looper thread. Here the
                        // dialog is hidden before setOssImage, the reverse of the exterior
                        // screen's order.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.hideProgressDialog();
                                    view.setOssImage(image);
                                }
                            }
                        });
                    }

                    @Override
                    public void uploadFail() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.showMessage("上传失败");
                                    view.hideProgressDialog();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void initFail(String message) {
                if (view != null) {
                    view.showMessage(message);
                    view.hideProgressDialog();
                }

            }
        });
    }

    /**
     * Also called from queryUserDamagePicture when the server has no recorded pictures, and it is
     * not bound to a lifecycle either.
     */
    public void queryTrimInfo() {
        // The model emits a bare list rather than an HttpResult, so there is no code to check;
        // whether the list is empty is the only test.
        vehicleModel.queryTrimInfo().subscribe(new RxSubscribe<List<QueryTrimInfo>>() {
            @Override
            protected void _onNext(List<QueryTrimInfo> list) {
                // A null or empty list leaves the view unchanged.
                if (list != null) {
                    if (list.size() > 0) {
                        if (view != null) {
                            view.setInternalInfo(list);
                        }
                    }
                }
            }

            // Errors are dropped: no message is shown and no dialog state changes, so the screen
            // stays as it was.
            @Override
            protected void _onError(int code, String message) {

            }
        });

    }

}
