/*
 * Downloads a packaged mini-program file to app storage, then asks DCUniMPSDK to release it to its
 * run path with the fixed password and, on success, calls loadUniSd with the same id. The name,
 * folder and password are all constants.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.util.Log;

import com.telnerex.mylibrary.net.ExHttp;
import com.telnerex.mylibrary.net.callback.ApiCallback;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;

public class UniUtils {

    public static final String uniName="__UNI__41C8993";
    public static final  String wgtFileName=uniName+".wgt";
    public static final String password="<WGT_PASSWORD>";
    public static final  String wgtUrl="https://downloads.example/5.13/"+wgtFileName;
    public static final  String testWgtUrl="https://downloads.example/共享文件/"+wgtFileName;

    public static void downloadUni( Context context){
        // realPath is built from the same root, folder and file name given to the download below;
        // the release step reads from realPath, so the two must stay in step.
        String path= ApiUtils.getSdcardPath(context)+"/carshare/unidownload";
        File file =new File(path);
        if(!file.exists()){
            try {
                // mkdirs returns false rather than throwing when it cannot create the folder, so
                // the catch only sees runtime exceptions.
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File realPath=new File(path+"/"+wgtFileName);
        Log.e("UniUtils","path"+realPath.getPath());
        ExHttp.DOWNLOAD(wgtUrl)
                .setRootName(ApiUtils.getSdcardPath(context))
                .setDirName("carshare/unidownload")
                .setFileName(wgtFileName)
                .request(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        UniMPReleaseConfiguration config = new UniMPReleaseConfiguration();
                        config.wgtPath = realPath.getPath();
                        config.password = password;
                        DCUniMPSDK.getInstance().releaseWgtToRunPath(uniName, config, new IUniMPReleaseCallBack() {
                            @Override
                            public void onCallBack(int code, Object pArgs) {
                                    // Only code 1 moves on to loadUniSd; other codes end here.
                                    if(code==1)loadUniSd(context,uniName);
                            }
                        });
                    }

                    @Override
                    public void onFail(Object data) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });



    }
    public static void loadUniSd(Context context,String uniId){
    }
}
