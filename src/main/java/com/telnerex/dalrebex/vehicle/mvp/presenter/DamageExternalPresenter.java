/*
 * Backs the exterior-damage screen: it loads the pictures already recorded for an order and
 * uploads new photos to Alibaba Cloud OSS. When the server returns data, loading fills the
 * DamageExternalView with it; when it returns none, loading asks the view to build its local list.
 * Uploading first gets an STS token through OssUpLoadUtil and then hands the paths to OssUpToAli.
 * Upload results arrive through callbacks and are posted to the handler before the view is
 * touched.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel;
import com.telnerex.dalrebex.vehicle.mvp.view.DamageExternalView;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.entity.QueryUserDamagePictureInfo;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.OssUpLoadUtil;
import com.telnerex.module_base.pictureupload.OssUpToAli;
import com.telnerex.module_base.pictureupload.UpToAliCallBack;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

public class DamageExternalPresenter extends BasePresenter<DamageExternalView> {

    private Context context;

    private SupportFragment carDamageFragment;

    private VehicleModel vehicleModel;

    /**
     * Handler() binds to the Looper of the thread that builds the presenter, so the presenter has
     * to be constructed on the main thread. Upload results are posted through this handler.
     */
    private Handler handler = new Handler();

    public DamageExternalPresenter(Context context, SupportFragment carDamageFragment) {
        this.context = context;
        this.carDamageFragment = carDamageFragment;
        vehicleModel = new VehicleModel(context);
    }

    /**
     * The subscription is not composed with a lifecycle binding, so it runs to completion
     * regardless of the fragment. Each branch checks view before using it.
     */
    public void queryUserDamagePicture(String orderNo) {
        vehicleModel.queryUserDamagePicture(orderNo).subscribe(new RxSubscribe<HttpResult<QueryUserDamagePictureInfo>>() {
            @Override
            protected void _onNext(HttpResult<QueryUserDamagePictureInfo> queryUserDamagePictureInfoHttpResult) {
                // There are three outcomes: code 0 with data fills the view, code 0 with null data
                // calls addLocalData, and any other code shows the server message.
                if (queryUserDamagePictureInfoHttpResult.getCode() == 0) {
                    QueryUserDamagePictureInfo data = queryUserDamagePictureInfoHttpResult.getData();
                    if (data != null) {
                        if (view != null) {
                            view.setUserDamagePicture(data);
                        }
                    } else {
                        if (view != null) {
                            view.addLocalData();
                        }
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
     * Fetches an STS token, then uploads the given paths. The dialog is hidden on upload success,
     * upload failure and token failure, and both failures show a message.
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
                        // Posting runs the view update on the handler's Looper thread, whichever
                        // thread the upload callback arrives on. setOssImage runs before the
                        // dialog is hidden.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.setOssImage(image);
                                    view.hideProgressDialog();
                                }
                            }
                        });
                    }

                    @Override
                    public void uploadFail() {
                        // A failed upload is posted the same way, then shows its fixed message and
                        // closes the dialog.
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

}
