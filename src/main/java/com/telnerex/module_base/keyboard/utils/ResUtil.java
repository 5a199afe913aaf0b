/*
 * Static helper. If ExHttp.getContext returns null when it is called, getResources throws a
 * NullPointerException.
 */
package com.telnerex.module_base.keyboard.utils;

import android.content.res.Resources;

import com.telnerex.mylibrary.net.ExHttp;

/**
 * 取应用的 Resources（无 Context 处使用）
 */
public class ResUtil {

    public static Resources getResources() {
        return ExHttp.getContext().getResources();
    }
}
