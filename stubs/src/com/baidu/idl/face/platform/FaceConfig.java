// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform.FaceConfig): the settings of a liveness check.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private boolean sound = true;

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        livenessTypeList = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
