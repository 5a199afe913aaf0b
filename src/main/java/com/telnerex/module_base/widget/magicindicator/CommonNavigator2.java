/*
 * CommonNavigator subclass that adds nothing and exposes only the context constructor.
 */
package com.telnerex.module_base.widget.magicindicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 首页顶部 Tab 的导航条（CommonNavigator，配合 CommonNavigatorAdapter2 使用）
 */
public class CommonNavigator2 extends CommonNavigator {
    public CommonNavigator2(Context context) {
        super(context);
    }
}
