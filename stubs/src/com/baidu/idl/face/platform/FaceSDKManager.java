// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform.FaceSDKManager): holds the check settings.
package com.baidu.idl.face.platform;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig config = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return config;
    }

    public void setFaceConfig(FaceConfig config) {
        this.config = config != null ? config : new FaceConfig();
    }

    public void release() {
        config = new FaceConfig();
    }
}
