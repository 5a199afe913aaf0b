// Stand-in for the Baidu face-liveness SDK (com.baidu.idl.face.platform.FaceStatusNewEnum): how a liveness check ended.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
