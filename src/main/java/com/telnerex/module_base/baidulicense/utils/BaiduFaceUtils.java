/*
 * Installs a new FaceConfig with sound switched on into the FaceSDKManager singleton, replacing
 * any configuration set before.
 */
package com.telnerex.module_base.baidulicense.utils;

import android.content.Context;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;

/**
 * 人脸活体检测 SDK 的初始化：重置为默认配置（提示音开启），动作序列由页面随后设置
 */
public class BaiduFaceUtils {

    public static void initFaceSdk(Context context) {
        FaceConfig config = new FaceConfig();
        config.setSound(true);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
