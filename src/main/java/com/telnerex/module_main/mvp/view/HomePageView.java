/*
 * Declares the callbacks, beyond BaseView's, through which an implementing screen receives
 * home-page data and loading state, and is asked to show dialogs for updates, coupons, violations
 * and adverts.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VersionResultBean;

import java.util.List;

public interface HomePageView extends BaseView {

    //首页信息展示
    void showHomePageInfo(HomePageInfo info);

    /**
     * The same int type is passed again to hideBaseLoading, so an implementation can pair each
     * hide call with its show call by that value.
     */
    void showBaseLoading(String message,int type);

    void hideBaseLoading(int type);

    //弹出app版本更新对话框
    void showAppVersionUpdateDialog(VersionResultBean versionResult);

    //显示预发布 apk版本更新对话框
    void showAppPreUpdateDialog(VersionResultBean versionResult);

    //回显津贴列表
    void showCouponViewDialog(List<OrderCouponDto> coupons);

    //显示违章操作
    void showViolationDialongFragment(UnprocessedIllegalCount unprocessedIllegalCount);

    //返回弹框信息
    void showAdDialogFragment(List<Advertising> advertisingList);

    //加载缓存的门店初始信息
    void loadStoreCacheData();

    /**
     * Takes no arguments, so the implementation decides on its own how to reach the login screen.
     */
    void toLogin();

}
