/*
 * Legacy android.hardware.Camera helpers: one opens the default camera and gives null when that
 * throws, the other picks the largest exact 16:9 size from a list.
 */
package com.telnerex.module_base.surface;

import android.hardware.Camera;
import android.util.Log;

import java.util.List;

/**
 * 相机参数工具
 */
public class CamParaUtil {
    private static final String TAG = "CamParaUtil";

    /** 打开后置摄像头；失败（无摄像头或被占用）时返回 null */
    public static Camera openCamera() {
        try {
            return Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            return null;
        }
    }

    /**
     * 取 16:9 中面积最大的尺寸；没有 16:9 的尺寸时返回 null
     */
    public static Camera.Size getBestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int w = Math.max(size.width, size.height);
            int h = Math.min(size.width, size.height);
            // Sides are ordered so that 1080x1920 counts like 1920x1080 (1920*9 == 1080*16 ==
            // 17280); sizes that are only near 16:9 are skipped.
            if (w * 9 == h * 16 && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }
}
