/*
 * Uploads a list of local files one at a time with an existing OSSClient and collects each
 * uploaded object's path. Each upload starts from the success callback of the previous one, so the
 * uploads run in sequence. The list passed in is consumed: entries are removed from it as they are
 * handled. When the list is empty, upLoadSuccess receives the collected paths; the first failure
 * stops the chain and calls uploadFail.
 */
package com.telnerex.module_base.pictureupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OssUpToAli {

    /**
     * Collected object paths, each followed by a comma, e.g. "img/a.jpg,img/b.jpg,"; it keeps its
     * contents across calls on the same instance.
     */
    private StringBuffer buffer = new StringBuffer();
    private String objectKey;
    private UpToAliCallBack upToAliCallBack;
    private ArrayList<String> urls;
    private OssBean ossBean;
    private OSSClient ossClient;
    /**
     * The user's auth ID from ApiUtils; it becomes part of every object key.
     */
    private String authId = "";

    //身份证正反面的图片路径
    private String imageFrontPath;
    private String imageBackPath;

    /**
     * Left empty by the shorter overload, which selects the default key format.
     */
    private String ossType = "";


    /**
     * 上传到阿里
     *
     * @param context
     * @param ossBean
     * @param ossClient
     * @param urls
     * @param upToAliCallBack
     */
    public void uploadToAliClient(Context context, OssBean ossBean, OSSClient ossClient, ArrayList<String> urls, UpToAliCallBack upToAliCallBack) {
        authId = ApiUtils.getAuthId(context);
        this.ossBean = ossBean;
        this.ossClient = ossClient;
        this.urls = urls;
        this.upToAliCallBack = upToAliCallBack;
        ossUpload(urls);
    }

    /**
     * Overload for ID photos: when ossType is OSSTYPE_20, matching a path against the front or
     * back path picks the key suffix.
     */
    public void uploadToAliClient(Context context, String ossType, OssBean ossBean, OSSClient ossClient, ArrayList<String> urls, String imageFrontPath, String imageBackPath, UpToAliCallBack upToAliCallBack) {
        authId = ApiUtils.getAuthId(context);
        this.ossType = ossType;
        this.ossBean = ossBean;
        this.ossClient = ossClient;
        this.urls = urls;
        this.imageFrontPath = imageFrontPath;
        this.imageBackPath = imageBackPath;
        this.upToAliCallBack = upToAliCallBack;
        ossUpload(urls);
    }

    private void ossUpload(final List<String> urls) {
        // Recursion end: it also fires at once for an empty list, reporting whatever the buffer
        // already holds.
        if (urls.size() <= 0) {
            if (upToAliCallBack != null) {
                upToAliCallBack.upLoadSuccess(buffer.toString());
            }
            return;
        }

        String dataPath = urls.get(0);
        if (TextUtils.isEmpty(dataPath)) {
            // Empty paths are removed without uploading, and the next entry is tried.
            urls.remove(0);
            ossUpload(urls);
            return;
        }
        File file = new File(dataPath);
        if (!file.exists()) {//不存在的文件不用上传
            urls.remove(0);
            ossUpload(urls);
            return;
        }

        // Extension including the dot, e.g. "photo.jpg" gives ".jpg"; a name with no dot gives "".
        String filetype = "";
        if (file.isFile()) {
            int dotIndex = file.getName().lastIndexOf(".");
            if (dotIndex >= 0) {
                filetype = file.getName().substring(dotIndex);
            }
        }

        if(TextUtils.isEmpty(ossType) || !ossType.equals(OssUpLoadUtil.OSSTYPE_20)){
            // Default key is env + targetPath + authId + "/" + current millis + extension, e.g.
            // "test/" + "img/" + "42" gives "test/img/42/1234567.jpg".
            objectKey = ossBean.getEnv() + ossBean.getTargetPath() + authId + "/" + System.currentTimeMillis() + filetype;
        } else{
            if(dataPath.equals(imageFrontPath)){
                // The front photo gets the suffix "0000001" and the back photo "0000002", each
                // after the Tools.getTime() prefix and the auth ID.
                objectKey = ossBean.getEnv() + ossBean.getTargetPath() + Tools.getTime() + "_" + authId + "_"+"0000001" + filetype;
            } else if(dataPath.equals(imageBackPath)){
                objectKey = ossBean.getEnv() + ossBean.getTargetPath() + Tools.getTime() + "_" + authId + "_"+"0000002" + filetype;
            }
        }

        Log.e("ossUpload", objectKey);

        PutObjectRequest put = new PutObjectRequest(ossBean.getBucketName(), objectKey, dataPath);
        // 异步上传时设置进度回调。
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                /**取出目标路径后面的路径拼接json串*/
                int insIndex = objectKey.indexOf("/");
                // Drops everything up to the first "/", e.g. "test/img/42/1234567.jpg" gives
                // "img/42/1234567.jpg".
                String insubstring = objectKey.substring(insIndex + 1, objectKey.length());
                buffer.append(insubstring + ",");
                Log.e("ossUpload", insubstring);
                // Removed only after success, then the next upload starts from this callback.
                urls.remove(0);
                ossUpload(urls);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure the failed file stays at the head of the list, and no later files are
                // uploaded.
                if (upToAliCallBack != null) {
                    upToAliCallBack.uploadFail();
                }
            }
        });

    }

}
