/*
 * Uploads a student ID photo in three stages. First it fetches an encrypted STS token, then
 * decrypts it and parses it with Gson into OssBeanNew. Next it builds an OSS client from those
 * temporary credentials and uploads the file at the given path. When the upload succeeds, it
 * reports the stored object path to the server through UserModel. getStsToken → initOss →
 * ossUpload → savePicPath is the only order; the client and object key are kept in fields between
 * the upload call and its async callback. The view is told of failure only at the token and
 * client-setup stages.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.module_base.aes.AesUtil;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OssBeanNew;
import com.telnerex.module_user.fragment.StudentIdFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.StudentIdView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 学生证
 */
public class StudentIdPresenter extends BasePresenter<StudentIdView> {

    private Context context;
    private StudentIdFragment fragment;
    private UserModel userModel;
    /**
     * Rebuilt on every getStsToken success, so each upload uses the credentials just fetched.
     */
    private OSSClient oss;
    /**
     * Set just before asyncPutObject and read back in onSuccess. A second upload started before
     * the first finishes would overwrite it.
     */
    private String objectKey = null;

    public StudentIdPresenter(Context context, StudentIdFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        userModel = new UserModel(context);
    }

    /**
     * An empty path returns at once without a request. An empty token response, or one that parses
     * to null, also stops silently without a view call.
     */
    public void getStsToken(String name,String path){
        if (TextUtils.isEmpty(path)) {
            return;
        }
        userModel.getStsToken(name).compose(fragment.<String>bindToLifecycle()).subscribe(new RxSubscribe<String>() {
            @Override
            protected void _onNext(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The token arrives AES-encrypted and must be decrypted before Gson can parse
                    // it as OssBeanNew JSON.
                    result = AesUtil.Decrypt(result);
                    OssBeanNew ossBeanNew = new Gson().fromJson(result, OssBeanNew.class);
                    if (ossBeanNew != null) {
                        initOss(ossBeanNew, path);
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view!=null){
                    view.showMessage("提交失败");
                }
            }
        });
    }

    /**
     * Any exception while building the credentials or client, or thrown synchronously by
     * ossUpload, is caught here and shown as a failed submission.
     */
    private void initOss(OssBeanNew ossBeanNew, String path) {
        try {
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossBeanNew.getAccsessKeyId(),
                    ossBeanNew.getAccsessKeySecret(), ossBeanNew.getStsToken());
            ClientConfiguration conf = new ClientConfiguration();
            // Connection and socket timeouts are given in milliseconds, so 15 * 1000 is 15
            // seconds. At most 8 concurrent requests run, and each failed request is retried
            // twice.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(8);
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(context, ossBeanNew.getEndpoint(), credentialProvider, conf);
            ossUpload(ossBeanNew, path);

        } catch (Exception ex) {
            if (view!=null){
                view.showMessage("提交失败");
            }
            ex.printStackTrace();
        }
    }

    private void ossUpload(OssBeanNew ossBeanNew, String path) {
        // A path that does not exist ends the upload with no callback to the view.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        String suffix = "";
        if (file.isFile()) {
            String name = file.getName();
            int index = name.lastIndexOf(".");
            // The suffix keeps the dot: for "card.jpg", lastIndexOf gives 4 and substring yields
            // ".jpg".
            suffix = name.substring(index);

        } else {
            suffix = "";
        }

        // The key is env + target path + current millis + suffix. The timestamp makes repeated
        // uploads of the same file land under different keys.
        objectKey = ossBeanNew.getEnv() + ossBeanNew.getTargetPath() + System.currentTimeMillis() + suffix;
        PutObjectRequest put = new PutObjectRequest(ossBeanNew.getBucketName(), objectKey, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Everything up to and including the first "/" is dropped. For example,
                // "a/b/1.jpg" gives index 2 and saves "b/1.jpg".
                int index =  objectKey.indexOf("/") + 1;
                String imgPath = objectKey.substring(index, objectKey.length());
                savePicPath(imgPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Upload failure hides the dialog but shows no message.
                if (view!=null){
                    view.hideProgressDialog();
                }
            }
        });
    }

    /**
     * Reports the stored object path to the server. Only a code-0 reply reaches the view as
     * success; other codes produce no callback.
     */
    private void savePicPath(String path){
        userModel.uploadStudentCard(path).compose(fragment.<HttpResult<Void>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                if (httpResult.getCode() == 0 ){
                    if (view!=null){
                        view.showMessage("提交成功");
                        view.upLoadSuccess();
                    }
                }
            }

            @Override
            protected void _onError(int code, String msg) {
                if (view!=null){
                    view.showMessage(msg);
                }
            }
        });
    }
}
