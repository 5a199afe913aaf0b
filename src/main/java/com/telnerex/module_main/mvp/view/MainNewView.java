/*
 * Declares the callbacks, beyond BaseView's, through which the main screen receives home data,
 * city and service state, unread counts and orders, and is asked to show dialogs for updates,
 * coupons, adverts, violations, errors and red packets. Several show methods have matching hide
 * methods, so an implementation must be able to dismiss each dialog it opens. Card loaders that
 * take a SupportFragment from the Fragmentation library receive that fragment from the caller
 * rather than building it themselves.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.Advertising;
import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.CityService;
import com.telnerex.module_base.entity.HomePageInfo;
import com.telnerex.module_base.entity.HongbaoInfo;
import com.telnerex.module_base.entity.OrderCouponDto;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes;
import com.telnerex.module_base.entity.UnprocessedIllegalCount;
import com.telnerex.module_base.entity.VersionResultBean;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public interface MainNewView extends BaseView {

    /**
     * 首页信息展示
     * */
    void showHomePageInfo(HomePageInfo info);

    /**
     * The same int type is passed back to hideBaseLoading, so an implementation can track several
     * loading states at once and close each one separately.
     */
    void showBaseLoading(String message, int type);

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

    //加载公告信息
    void showAppointAnnouncementCard(Announcement announcement);

    //显示 和切换城市的dialog
    void showChangeCityDialog(String cityName,double latitude, double longitude);

    //关闭切换城市dialog
    void hideChangeCityDialog();

    //关闭弹框
    void hideAdDialogFragment();

    //关闭版本更新对话框
    void hideAppVersionUpdateDialog();

    /**
     * isAdd is a flag from the caller that tells the implementation which of two cases applies to
     * the given CityService; the interface itself fixes no meaning for either case.
     */
    void setMagicIndicator(CityService cityService, boolean isAdd);

    //更新 未读消息的数量
    void setUnReadCount(int messageCount);

    //定位城市返回 获取真实城市
    void getRealCity(String cityName,double latitude, double longitude);

    //跳转登录页面，拦截做的回调
    void toLogin();

    /**
     * Takes no data, so the implementation has to load the store order card from state it already
     * holds.
     */
    void loadStoreOrderCard();

    /**
     * The fragment arrives ready-made; the implementation only has to place it in the screen.
     */
    void loadUserVerifyCard(SupportFragment fragment);

    /**
     * 城市服务判断
     */
    void showCityView(String cityName, int cityType, int bigCount,int miniCount);

    void loadAnnouncementCard(SupportFragment fragment);

    /**
     * 发放领取礼包 跳转卡片
     */
    void loadGiftBagRegisterCard(SupportFragment fragment);

    /**
     * 显示定位错误的弹框
     */
    void showNoServiceByError();

    /**
     * 显示 dialog
     */
    void showDialog(String errorMsg);

    void postOrderInfo(OrderInfo orderInfo);

    /**
     * Pairs with hideHealthCodeWarning below; authentication is an integer status that the caller
     * supplies.
     */
    void showHealCodeWarning(int authentication);

    void hideHealthCodeWarning();

    /**
     * Receives the QueryFailOrderContractIdRes result unchanged.
     */
    void queryFailContractId(QueryFailOrderContractIdRes queryFailOrderContractIdRes);

    /**
     * 显示红包
     */
    void showHongbaoTaskDialog(HongbaoInfo hongbaoInfo, boolean isAutoHide);

//    回显违章状态
    void showIllega();

}
