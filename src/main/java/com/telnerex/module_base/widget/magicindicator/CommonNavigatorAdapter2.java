package com.telnerex.module_base.widget.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * CommonNavigator2 的适配器：由调用者给出 Tab 数量、标题视图与指示器
 */
public abstract class CommonNavigatorAdapter2 extends CommonNavigatorAdapter {
}
