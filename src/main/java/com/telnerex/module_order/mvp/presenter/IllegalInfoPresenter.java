/*
 * Serves the violation detail screen. It loads the linked contract and the violation record, reads
 * page configuration, uploads voucher photos to object storage and submits them, pays a risk order
 * without a password, and checks camera and storage permissions. Photo upload is a chain that must
 * run in order: initOssData sets up the client and the shared uploadUrl, oss, ossBean and
 * illegalSeq fields, and ossUpload then consumes the path list one file at a time. Its last step
 * calls submitVoucherPicture, whose success posts refresh events and reloads the violation. Most
 * requests are bound to the fragment's lifecycle, and every view call checks for a detached view.
 */
package com.telnerex.module_order.mvp.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.IllegalInfoResult;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.event.RefreshUserFragmentData;
import com.telnerex.module_base.event.RefreshViolationEvent;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.PictureUploadCallback;
import com.telnerex.module_base.pictureupload.PictureUploadUtils;
import com.telnerex.module_base.storebean.SearchContractByIdRes;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.IllegalInfoFragment;
import com.telnerex.module_order.mvp.model.IllegalInfoModel;
import com.telnerex.module_order.mvp.view.IllegalInfoView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class IllegalInfoPresenter extends BasePresenter<IllegalInfoView> {
    private Context context;
    private IllegalInfoFragment fragment;
    private IllegalInfoModel model;

    public IllegalInfoPresenter(Context context, IllegalInfoFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        model = new IllegalInfoModel(context);
    }

    /**
     * 查询订单详情
     */
    public void searchContractById(String contractId) {
        if (view != null) {
            view.showProgressDialog("加载中...");
        }
        model.searchContractById(contractId).compose(fragment.<SearchContractByIdRes>bindToLifecycle())
                .subscribe(new RxSubscribe<SearchContractByIdRes>() {
                    @Override
                    protected void _onNext(SearchContractByIdRes data) {
                        // Contracts with status 6 or above always open the detail. Below 6, only a
                        // contract whose appKey equals "ALI_PAY_CAR_LIFE" is refused with a
                        // message, and all others open it too.
                        int status = data.getContractStatus();
                        if (status >= 6) {
                            if (view != null) {
                                view.showOrderDetail();
                                view.hideProgressDialog();
                            }
                        } else {
                            if (!TextUtils.isEmpty(data.getAppKey()) && data.getAppKey().equals("ALI_PAY_CAR_LIFE")) {
                                if (view != null) {
                                    view.showMessage("暂时无法显示车生活订单");
                                    view.hideProgressDialog();
                                }
                            } else {
                                if (view != null) {
                                    view.showOrderDetail();
                                    view.hideProgressDialog();
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onError(int status, String message) {
                        if (view != null) {
                            view.showMessage(message);
                            view.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * 查询违章详情
     */
    public void queryNewIllegalInfo(int illegalSeq) {
        if (view != null) {
            view.showProgressDialog("加载中...");
        }
        model.queryNewIllegalInfo(illegalSeq).compose(fragment.<IllegalInfoResult>bindToLifecycle())
                .subscribe(new RxSubscribe<IllegalInfoResult>() {
                    @Override
                    protected void _onNext(IllegalInfoResult data) {
                        if (view != null) {
                            view.setIllegalInfo(data);
                            view.hideProgressDialog();
                        }
                    }

                    // A failed load only closes the dialog; no message is shown and the previous
                    // details stay.
                    @Override
                    protected void _onError(int status, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }
                });

    }

    /**
     * 获取违章页面相关配置
     */
    public void queryIllegalConfig(int type) {
        model.queryIllegalConfig(type).compose(fragment.<String>bindToLifecycle())
                .subscribe(new RxSubscribe<String>() {
                    @Override
                    protected void _onNext(String data) {
                        if (view != null) {
                            view.setIllegalConfig(data);
                        }
                    }

                    // Failures are ignored, so the view keeps whatever configuration it already
                    // had.
                    @Override
                    protected void _onError(int status, String message) {

                    }
                });
    }

    /**
     * Violation sequence captured by initOssData, read later when the submitted pictures are saved
     * and the record is reloaded.
     */
    private int illegalSeq;

    /**
     * A null list returns before the dialog opens; otherwise the dialog stays up until an upload
     * fails or submitVoucherPicture finishes. Client setup runs first, and only its success resets
     * uploadUrl and starts ossUpload.
     */
    public void initOssData(final List<String> listPath, final int violationSeq) {
        if (listPath == null) {
            return;
        }
        if (view != null) {
            view.showProgressDialog("上传中...");
        }
        PictureUploadUtils.initOss(context, "14", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient oss) {
                uploadUrl = new StringBuffer();
                illegalSeq = violationSeq;
                IllegalInfoPresenter.this.ossBean = ossBean;
                IllegalInfoPresenter.this.oss = oss;
                ossUpload(listPath);
            }

            @Override
            public void initFail(String errorMessage) {
                //初始化oss失败
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage("上传失败");
                }
            }
        });
    }

    //上传至oss的图片返回的url
    private StringBuffer uploadUrl = null;
    /**
     * Client and bucket settings from the latest successful initOss, reused for every file in the
     * batch.
     */
    private OSSClient oss;
    private OssBean ossBean;

    /**
     * Uploads listPath from the front and removes each entry once handled, so the caller's list is
     * consumed. It recurses from the upload callback, which keeps uploads one at a time and in
     * order, and it requires initOssData's success to have set uploadUrl, oss and ossBean. When
     * the list is empty, the joined paths, each followed by a comma, go to submitVoucherPicture;
     * three local photos mean three uploads, then one submit.
     */
    public void ossUpload(final List<String> listPath) {
        if (listPath.size() <= 0) {
            submitVoucherPicture("" + illegalSeq, uploadUrl.toString());
            return;
        }
        final String photoPath = listPath.get(0);
        // Blank entries are dropped without adding anything to the result.
        if (TextUtils.isEmpty(photoPath)) {
            listPath.remove(0);
            ossUpload(listPath);
            return;
        }

        File file = new File(photoPath);
        if (!file.exists()) {
            listPath.remove(0);
            if (!TextUtils.isEmpty(photoPath)) {  // 文件不存在的情况下直接使用原路径
                uploadUrl.append(photoPath + ",");
            }
            ossUpload(listPath);
            return;
        }
        String suffix = "";
        // The suffix keeps its dot, so "a.jpg" gives ".jpg"; a name without a dot, or a path that
        // is not a regular file, gives an empty suffix.
        if (file.isFile()) {
            suffix = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf("."));
        }
        String authId = ApiUtils.getAuthId(context);
        String targetPath = ossBean.getTargetPath();
        // The key joins the environment prefix, target path, auth id, a millisecond timestamp and
        // the suffix, with a separator only after the auth id.
        final String objectKey = ossBean.getEnv() + targetPath + authId + "/" + System.currentTimeMillis() + suffix;
        PictureUploadUtils.uploadToOssClient(oss, ossBean.getBucketName(), objectKey, photoPath, new PictureUploadCallback() {
            @Override
            public void onSuccess() {
                listPath.remove(0);
                // The stored path drops everything up to and including the first "/", so a key
                // "e/t/u/1.jpg" is stored as "t/u/1.jpg,".
                String obPath = objectKey.substring(objectKey.indexOf("/") + 1, objectKey.length());
                uploadUrl.append(obPath + ",");
                ossUpload(listPath);
            }

            @Override
            public void onFailure() {
                // On failure the chain stops: the failed path stays at the head of listPath,
                // nothing is submitted, and earlier uploads remain only in uploadUrl.
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage("上传失败!");
                }
            }
        });
    }

    /**
     * 提交电子凭证图片
     */
    public void submitVoucherPicture(String violationSeq, String voucherPicture) {
        model.submitVoucherPicture(violationSeq, voucherPicture).compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> result) {
                        if (result.getCode() == 0) {
                            // Both events are posted before the view check, so other screens
                            // refresh even if this one is gone.
                            BusManager.getBus().post(new RefreshViolationEvent());
                            BusManager.getBus().post(new RefreshUserFragmentData());
                            if (view != null) {
                                view.hideProgressDialog();
                                view.showMessage("上传成功");
                            }
                            // The reload uses the illegalSeq field set by initOssData, not the
                            // violationSeq argument, so the two match only when this method is
                            // reached through the upload chain.
                            queryNewIllegalInfo(illegalSeq);
                        } else if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage("提交失败，请重试");
                        }
                    }

                    @Override
                    protected void _onError(int status, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage("提交失败，请重试");
                        }
                    }
                });
    }

    /**
     * 使用风险订单免密支付
     *
     * @param payType
     * @param amount
     * @param riskOrderSeq
     */
    public void payRiskOrder(int payType, float amount, String riskOrderSeq, String orderSeq) {
        if (view != null) {
            view.showProgressDialog("免密支付中...");
        }
        // Builds a charge request for the risk order with pay type 21, pay item 0 and vehicle
        // amount "0", taking the charge type from payType; this request is not bound to the
        // fragment's lifecycle.
        ChargeAccountInput chargeAccountInput = new ChargeAccountInput();
        chargeAccountInput.setToken(ApiUtils.getToken(context));
        chargeAccountInput.setChargeType(payType);
        chargeAccountInput.setPayType(21);
        chargeAccountInput.setPayItem(0);
        // The float amount is converted to the request's string form by ComUtility.objectToString.
        chargeAccountInput.setAmount(ComUtility.objectToString(amount));
        chargeAccountInput.setVehicleAmount("0");
        chargeAccountInput.setOrderSeq(orderSeq);
        chargeAccountInput.setRiskOrderSeq(riskOrderSeq);

        RouteUtils.getOrderModuleService().chargeAccount(chargeAccountInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChargeResult>() {
                    @Override
                    public void accept(ChargeResult chargeResult) throws Exception {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        // Status 0 only posts refresh events, with no success message; the dialog
                        // is already hidden for every outcome.
                        if (chargeResult.getStatus() == 0) {
                            BusManager.getBus().post(new RefreshViolationEvent());
                            BusManager.getBus().post(new RefreshUserFragmentData());
                        } else {
                            if (view != null) {
                                view.showMessage(chargeResult.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage("连接错误");
                        }
                    }
                });
    }

    /**
     * Number of permissions granted in the current request; reset by each checkCameraPermissions
     * call.
     */
    private int grantedCount = 0;

    //检测是否有照相权限
    public void checkCameraPermissions() {
        grantedCount = 0;
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // context must be an Activity, or this cast throws ClassCastException.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        // requestEach emits one Permission per requested name, so toCameraPerm runs only once all
        // three are granted; a single refusal leaves the count below 3 and the camera is not
        // opened.
        rxPermissions.requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (view != null) {
                                // Grants are counted only while the view is attached, so a view
                                // that detaches mid-request also prevents toCameraPerm.
                                grantedCount++;
                                if (grantedCount < 3) {
                                    return;
                                } else {
                                    view.toCameraPerm();
                                }
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            //用户拒绝了该权限，但没有选中“以后不在提示”（还会继续提示）
                        } else {
                            //用户拒绝了该权限，并且选中“以后不在提示”（不会提示了）
                            if (view != null) {
                                // Only a permanent refusal opens this dialog; a refusal that can
                                // still be asked again does nothing.
                                view.showPermissionsDialog();
                            }
                        }
                    }
                });


    }

    /**
     * 创建文件夹
     *
     * @param path
     */
    public void creatFile(String path) {
        // Creates the directory and any missing parents, then hands it to Tools.deleteFileFromPath
        // whether or not it existed before.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 删除文件
        Tools.deleteFileFromPath(file);
    }

}
