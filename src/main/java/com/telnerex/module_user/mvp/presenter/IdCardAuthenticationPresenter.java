/*
 * Runs ID-card authentication. It loads the existing identity record, extracts fields from an
 * uploaded card image by OCR, submits the confirmed fields, fetches the service phone number, and
 * uploads images to OSS. None of the requests is bound to a lifecycle, so each callback checks
 * that the view is still attached. Identity, OCR and submit responses are judged by getStoreCode,
 * and the phone response by getCode. OSS upload results arrive on a background thread and reach
 * the view through the handler field, which runs them on the thread that built the presenter.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.IdCardIdentityBean;
import com.telnerex.module_base.entity.IdCardOcrBean;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.OssUpLoadUtil;
import com.telnerex.module_base.pictureupload.OssUpToAli;
import com.telnerex.module_base.pictureupload.UpToAliCallBack;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.IdCardAuthenticationView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;

public class IdCardAuthenticationPresenter extends BasePresenter<IdCardAuthenticationView> {
    private UserModel userModel;
    private Context context;

    public IdCardAuthenticationPresenter(Context context) {
        this.context = context;
        this.userModel = new UserModel(context);
    }

    /**
     * submitSuccess is not used here; it is passed unchanged to setIdCardIdentityInfo along with
     * the loaded record.
     */
    public void identityInfo(boolean submitSuccess) {
        if (null != view) {
            view.showProgressDialog("");
        }
        userModel.identityInfo().subscribe(new RxSubscribe<HttpResult<IdCardIdentityBean>>() {
            @Override
            protected void _onNext(HttpResult<IdCardIdentityBean> idCardIdentityBeanHttpResult) {
                // The dialog is hidden before the store code is checked, so both the success and
                // the failure branch leave it closed.
                if (null != view) {
                    view.hideProgressDialog();
                }
                if (idCardIdentityBeanHttpResult.getStoreCode() == 0) {
                    IdCardIdentityBean data = idCardIdentityBeanHttpResult.getData();
                    if (data != null) {
                        if (null != view) {
                            view.setIdCardIdentityInfo(submitSuccess, data);
                        }
                    }
                } else {
                    if (null != view) {
                        view.showMessage(idCardIdentityBeanHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (null != view) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });


    }

    /**
     * 证件识别
     */
    public void ocrIdentity(int photoType, int side, String imgUrl) {
        if (null != view) {
            view.showProgressDialog("信息提取中");
        }
        userModel.ocrIdentity(photoType, side, imgUrl).subscribe(new RxSubscribe<HttpResult<IdCardOcrBean>>() {
            @Override
            protected void _onNext(HttpResult<IdCardOcrBean> idCardOcrBeanHttpResult) {
                if (null != view) {
                    view.hideProgressDialog();
                }
                if (idCardOcrBeanHttpResult.getStoreCode() == 0) {
                    IdCardOcrBean data = idCardOcrBeanHttpResult.getData();
                    if (data != null) {
                        // State 1 reports a good read. States 2, 3 and 4 report a failed read, and
                        // 3 and 4 also show a specific message about copies or rephotographed
                        // cards and about no ID card found. Any other state, or null data, only
                        // hides the dialog.
                        if (data.getState() == 1) {
                            if (null != view) {
                                view.orcSuccess(true, data);
                            }
                        } else if (data.getState() == 2) {
                            if (null != view) {
                                view.orcSuccess(false, data);
                            }

                        } else if (data.getState() == 3) {
                            if (null != view) {
                                view.orcSuccess(false, data);
                                view.showMessage("不支持复印件、翻拍");
                            }

                        } else if (data.getState() == 4) {
                            if (null != view) {
                                view.orcSuccess(false, data);
                                view.showMessage("不包括身份证");
                            }

                        }
                    }
                } else {
                    if (null != view) {
                        view.showMessage(idCardOcrBeanHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (null != view) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });


    }

    /**
     * 提交个人证件信息
     */
    public void submitIdentity(int idType, int photoType, String frontImgUrl, String reverseImgUrl, int side, String name, String idNo, String address, String authority, String validity) {
        if (null != view) {
            view.showProgressDialog("");
        }
        // All ten arguments are passed to the model in the same order they are received.
        userModel.submitIdentity(idType, photoType, frontImgUrl, reverseImgUrl, side, name, idNo, address, authority, validity).subscribe(new RxSubscribe<HttpResult<IdCardOcrBean>>() {
            @Override
            protected void _onNext(HttpResult<IdCardOcrBean> idCardOcrBeanHttpResult) {
                if (null != view) {
                    view.hideProgressDialog();
                }
                if (idCardOcrBeanHttpResult.getStoreCode() == 0) {
                    IdCardOcrBean data = idCardOcrBeanHttpResult.getData();
                    if (data != null) {
                        if (null != view) {
                            view.submitSuccess(data);
                        }
                    }
                } else {
                    if (null != view) {
                        view.showMessage(idCardOcrBeanHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (null != view) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        });
    }

    public void getServicePhone() {
        userModel.getServicePhone().subscribe(new RxSubscribe<HttpResult<String>>() {
            @Override
            protected void _onNext(HttpResult<String> stringHttpResult) {
                // A non-zero code is ignored without any message; only transport errors are shown
                // to the user.
                if (stringHttpResult.getCode() == 0) {
                    if (null != view) {
                        view.callPhone(stringHttpResult.getData());

                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (null != view) {
                    view.showMessage(message);
                }
            }
        });
    }

    /**
     * Upload results are posted through handler. The no-argument Handler constructor runs when
     * the presenter is built, so it binds to the constructing thread's looper, and that thread
     * must have one.
     */
    public void uploadImg(ArrayList<String> imagePath,String ossType){
        if (view != null) {
            view.showProgressDialog("上传中...");
        }
        // A fresh STS token is requested for the given ossType on every call, and each call
        // creates its own OssUpToAli uploader.
        OssUpLoadUtil.getStstoken(context, ossType, new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean bean, OSSClient client) {
                OssUpToAli ossUpToAli = new OssUpToAli();
                ossUpToAli.uploadToAliClient(context, bean, client, imagePath, new UpToAliCallBack() {
                    @Override
                    public void upLoadSuccess(String imageUrl) {
                        //注意：这个回调在非主线程，注意动画操作
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != view) {
                                    view.setOssImage(true, imageUrl);
                                    view.hideProgressDialog();
                                }
                            }
                        });
                    }

                    @Override
                    public void uploadFail() {
                        // The failure callback goes through the same handler, so the view updates
                        // run on the handler's thread here too.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != view) {
                                    view.setOssImage(false,"");
                                    view.hideProgressDialog();
                                    view.showMessage("上传失败");
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void initFail(String message) {
                // A token failure clears the image and shows the same "上传失败" message as a failed
                // upload, but it calls the view directly, without the handler.
                if (null != view) {
                    view.setOssImage(false,"");
                    view.hideProgressDialog();
                    view.showMessage("上传失败");
                }

            }
        });

    }

    //此主要处理oss的回调在非主线程  进行ui更新和动画更新
    private Handler handler = new Handler();

}
