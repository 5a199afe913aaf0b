/*
 * Presenter for a shop detail screen. It loads the shop's details and the user's "have car" remind
 * status, works out the business-hours label and whether the available car count is shown, opens
 * the H5 pages for each link type, and sets or cancels a remind. Every request is bound to the
 * fragment's lifecycle through bindToLifecycle. Two pieces of state are shared between methods:
 * remindId/remindShopSeq hold the remind currently known, and url/title plus the cached shop
 * fields are written by startH5 and read by toH5Fragment and toStopEFragment. The view inherited
 * from BasePresenter may be null, so each call on it is guarded.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.OrderInfo;
import com.renrirex.isv.app.domain.RemindBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.event.CancleRemindEvent;
import com.telnerex.module_base.event.SelectTimeEvent;
import com.telnerex.module_base.event.SetRemindSuccessEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.SelectRemainTimeDialog;
import com.telnerex.module_vehicle.VehicleModuleService;
import com.telnerex.module_vehicle.fragment.ShopDetailsFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.ShopDetailsView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;

public class ShopDetailsPresenter extends BasePresenter<ShopDetailsView> {

    public Context context;
    private VehicleModel vehicleModel;
    private ShopDetailsFragment fragment;
    private String url; //H5跳转url
    private String title; //H5跳转标题

    /**
     * remindId and remindShopSeq are always set together from a RemindBean and cleared together to
     * 0. A value of 0 means no remind is known; the cancel paths act only when remindId > 0 and
     * remindShopSeq equals the shop on screen.
     */
    private int remindId = 0;//预约 编号
    private int remindShopSeq = 0; //预约网点编号

    /**
     * These five fields are copied from ShopInfo only in startH5 and only when shopInfo is
     * non-null; a later call with a null shopInfo reuses the previous shop's values.
     */
    private int shopSeq; //网点编号
    private String activityUrl; //H5活动弹框地址
    private int activityType; //0无活动，1红包活动，2e停活动
    private String activityTitle; //H5活动标题
    private String limitReturnVehicleNo; //随E停限制还车

    public ShopDetailsPresenter(Context context, ShopDetailsFragment fragment) {
        this.context = context;
        vehicleModel = new VehicleModel(context);
        this.fragment = fragment;
    }

    public void getShopDetailInfo(int shopSeq, long max_count) {
        // The remind-status query and the detail request are started independently, so either
        // result can reach the view first; business time is derived only after the details arrive.
        getVehicleRemind(shopSeq); // 查询有车提醒状态
        vehicleModel.getShopDetailInfo(shopSeq).compose(fragment.bindToLifecycle())//rxlifecycle生命周期管理
                .subscribe(new RxSubscribe<ShopInfo>() {
                    @Override
                    protected void _onNext(ShopInfo shopInfo) {
                        if (shopInfo != null) {
                            if (null != view) {
                                view.setData(shopInfo);
                            }
                            // The available count passed on comes from the loaded shopInfo, not
                            // from the caller's max_count argument.
                            getBusinessTime(shopInfo, shopInfo.getAllowVehileCnt());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                    }
                });
    }

    /**
     * 网点营业时间
     * getAllowVehileCnt 网点可用车辆个数
     */
    private void getBusinessTime(ShopInfo shopInfo, long max_count) {
        // Both times are read as HHmm strings, for example "0800" and "1800".
        String shopOpenTime = shopInfo.getShopOpenTime(); //0800
        String shopCloseTime = shopInfo.getShopCloseTime(); //1800

        // A null time returns before anything is sent, so neither the count nor the business-time
        // label is updated.
        if (shopOpenTime == null || shopCloseTime == null) {
            return;
        }
        String businessTime = "";
        // When both times are empty the shop is treated as open all day: the label becomes "24"
        // and the full count is shown with no clock check.
        if (TextUtils.isEmpty(shopOpenTime) && TextUtils.isEmpty(shopCloseTime)) {
            businessTime = "24";
            if (view != null) {
                view.setAllowCarCount(max_count);
            }
        } else {
            // If either string is shorter than 4 characters, businessTime stays "" and no count is
            // set; only the empty label is sent at the end.
            if (shopOpenTime.length() >= 4 && shopCloseTime.length() >= 4) { //长度不足4位时营业时间为空
                String shop_open_time = shopOpenTime.substring(0, 2) + ":" + shopOpenTime.substring(2, 4);
                String shop_close_time = shopCloseTime.substring(0, 2) + ":" + shopCloseTime.substring(2, 4);
                businessTime = shop_open_time + " - " + shop_close_time;
                // Uses the device's local clock.
                Date date = new Date(); //当前系统时间
                String hour = ComUtility.objectToString(date.getHours());
                String minute = ComUtility.objectToString(date.getMinutes());
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                // The current time becomes an HHmm integer, e.g. 9:05 gives "09" + "05" = 905. It
                // is compared numerically with the open and close strings parsed as integers,
                // "0800" = 800 and "1800" = 1800.
                int time_d = ComUtility.objectToInteger(hour + minute);
                int time_d1 = ComUtility.objectToInteger(shopOpenTime);
                int time_d2 = ComUtility.objectToInteger(shopCloseTime);
                // Both ends are inclusive: at 905 with 800–1800 the count is shown; at 1801 or at
                // 759 the count is set to 0.
                if (time_d >= time_d1) {
                    if (time_d <= time_d2) {
                        if (view != null) {
                            view.setAllowCarCount(max_count);
                        }
                    } else {
                        if (view != null) {
                            view.setAllowCarCount(0);
                        }
                    }
                } else {
                    System.out.println("时间d2大");
                    if (view != null) {
                        view.setAllowCarCount(0);
                    }
                }
            }
        }
        // Once past the null check the label is always sent, possibly as "".
        if (view != null) {
            view.setBusinessTime(businessTime);
        }
    }

    /**
     * 点击开启H5界面
     *
     * @param shopInfo shopInfo
     * @param type     1关于网点，2活动，3中转，4服务费，5市内跨区，6停车服务费
     */
    public void startH5(ShopInfo shopInfo, int type, OrderInfo orderInfo) {
        // The cached fields must be set before the branches below, because toH5Fragment and
        // toStopEFragment read activityType, shopSeq and url from these fields rather than from
        // parameters.
        if (shopInfo != null) {
            shopSeq = shopInfo.getShopSeq();
            activityUrl = shopInfo.getActivityUrl();
            activityType = shopInfo.getActivityType();
            activityTitle = shopInfo.getTitle();
            limitReturnVehicleNo = shopInfo.getLimitReturnVehicleNo();
        }
        // Each type sets url and title and then navigates. Several types share the "questionUrl"
        // address and differ only in the localtion query value. A type outside 1–6 does nothing.
        if (type == 1) {//关于网点(网点说明)
            url = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=netpoint";
            title = "网点说明";
            toH5Fragment();
            ToolsAnalysysBury.btn_click(context, "网点详情页", "", "网点说明");
        } else if (type == 3) {//网点中转站说明
            url = ApiUtils.getClauseAddressByKey(context, "shopTransferStation");
            title = "网点中转站";
            toH5Fragment();
        } else if (type == 4) {//一周服务费详情
            url = ApiUtils.getClauseAddressByKey(context, "serviceCharge");
            title = "一周服务费详情";
            toH5Fragment();
            ToolsAnalysysBury.btn_click(context, "网点详情页", "", "查看一周费用详情");
        } else if (type == 5) {//市内跨区
            url = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=crossdistrict";
            title = "跨区服务费说明";
            toH5Fragment();
        } else if (type == 6) {//网点停车计费详情
            url = ApiUtils.getClauseAddressByKey(context, "questionUrl") + "?localtion=parkingfee";
            title = "停车服务费说明";
            toH5Fragment();
        } else if (type == 2) {//网点活动
            if (activityType == 1) { //红包网点活动
                url = ApiUtils.getClauseAddressByKey(context, "redEnvelopeInfo");
                title = "红包网点活动";
                toH5Fragment();
            } else if (activityType == 2) { //随E停活动
                // The e-stop page uses the shop's own activityUrl instead of a configured address.
                url = activityUrl;
                title = "随E停活动说明";
                toStopEFragment(limitReturnVehicleNo, orderInfo);
            }
        }
    }

    /**
     * 跳转H5界面，红包活动时类型为1，否则为0
     */
    private void toH5Fragment() {
        // The last argument depends on the cached activityType, not on the link type, so info
        // pages of a shop with a red-envelope activity also pass 1.
        if (view != null) {
            if (activityType == 1) {
                view.startH5Fragment(url, shopSeq, title, 1);
            } else {
                view.startH5Fragment(url, shopSeq, title, 0);
            }
        }
    }

    /**
     * e停支持网点跳转H5界面
     */
    private void toStopEFragment(String limitReturnVehicleNo, OrderInfo orderInfo) {
        // limitStatus becomes "1" only when all of these hold: the shop has a
        // limitReturnVehicleNo, an order with a non-empty orderSeq exists, a login token is
        // present, and the cached shopSeq is in the order's no-return list. Otherwise it stays
        // "0".
        String limitStatus = "0";
        if (!TextUtils.isEmpty(limitReturnVehicleNo) && orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq()) && !TextUtils.isEmpty(ApiUtils.getToken(context))) {
            if (isLimit(orderInfo, shopSeq)) {
                limitStatus = "1";
            }
        }
        if (view != null) {
            view.startStopEFragment(url, shopSeq, title, 0, limitStatus);
        }
    }

    /**
     * 判断该网点是否在订单不可还车的e停网点列表中
     */
    private boolean isLimit(OrderInfo order, int shopSeq) {
        // A null or empty list gives false; otherwise the list is scanned linearly and returns on
        // the first match.
        if (order.getNoReturnVehicleEParkList() != null && order.getNoReturnVehicleEParkList().size() > 0) {
            for (int i = 0; i < order.getNoReturnVehicleEParkList().size(); i++) {
                if (order.getNoReturnVehicleEParkList().get(i) == shopSeq) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找车辆可提醒预定的信息
     */
    public void getVehicleRemind(final int shopSeq) {
        // Uses a plain Observer rather than RxSubscribe, so failures arrive as a Throwable;
        // onError clears the remind state and shows the throwable's message.
        vehicleModel.getVehicleRemind()
                .compose(fragment.<VehicleRemind>bindToLifecycle())
                .subscribe(new Observer<VehicleRemind>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(VehicleRemind data) {
                        if (data != null) {
                            int status = data.getStatus();
                            // Status 0 means a remind exists. Its data is copied into a RemindBean
                            // so the same showRemind logic is used as after setting one. Any other
                            // status, or null data, clears the state.
                            if (status == 0) {
                                RemindBean bean = new RemindBean();
                                bean.setMessage(data.getMessage());
                                bean.setRemindSeq(data.getRemindSeq());
                                bean.setSerialNum(data.getSerialNum());
                                bean.setServiceName(data.getServiceName());
                                bean.setShopSeq(data.getShopSeq());
                                // shopSeq is the shop on screen, captured from the outer call, not
                                // the remind's own shop.
                                showRemind(bean, shopSeq);
                            } else {
                                hideRemind();
                            }
                        } else {
                            hideRemind();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideRemind();
                        if (null != view) {
                            view.showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示预约状态
     */
    public void showRemind(RemindBean bean, int shopSeq) {
        // Only a remind for the shop on screen is kept. For example, a remind at shop 12 while
        // viewing shop 7 is cleared to 0 and the view shows no remind.
        if (bean != null) {
            remindId = bean.getRemindSeq();
            remindShopSeq = bean.getShopSeq();
            if (remindShopSeq == shopSeq) {
                if (null != view) {
                    view.setRemindSuccess();
                }
            } else {
                remindId = 0;
                remindShopSeq = 0;
                if (null != view) {
                    view.cancelRemindSuccess();
                }
            }
        } else {
            // A null bean clears the fields but leaves the view as it was.
            remindId = 0;
            remindShopSeq = 0;
        }
    }

    /*******************************************
     * 取消预约
     **********************************************************************************************/
    /**
     * 去除预约
     */
    public void hideRemind() {
        // Clears state first and then tells the view, so later toggles see no remind.
        remindId = 0;
        remindShopSeq = 0;
        if (null != view) {
            view.cancelRemindSuccess();
        }
    }

    /**
     * 有车提醒
     */
    public void setHaveCarRemind(ShopInfo info) {
        // info is dereferenced here before any null check, so callers must pass a non-null
        // ShopInfo.
        ToolsAnalysysBury.btn_click(context, "网点详情页", info.getShopSeq() + "", "设置网点有车提醒");
        //未登录时发送消息给主页跳转登录
        if (TextUtils.isEmpty(ApiUtils.getToken(context))) {
            BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)));
            return;
        }
        // Any risk order or an existing order blocks setting a remind and shows the error dialog
        // instead.
        if (new VehicleModuleService().getRiskOrderCount() > 0) {
            if (view != null) {
                view.showErrorDialog();
            }
            return;
        }
        if (RouteUtils.getOrderModuleService() != null && RouteUtils.getOrderModuleService().getOrder() != null) {
            if (view != null) {
                view.showErrorDialog();
            }
            return;
        }

        // Acts as a toggle. If the known remind is for this shop, it is cancelled with operateType
        // 1 and the stored remindId; otherwise only the time dialog opens and no request is made
        // here.
        if (info != null && remindShopSeq == info.getShopSeq()) {
            if (remindId > 0 && info != null && remindShopSeq == info.getShopSeq()) {
                cancleRemind(remindShopSeq, 1, remindId, "");
            }
        } else {
            SelectRemainTimeDialog selectRemainTimeDialog = new SelectRemainTimeDialog(context);
            selectRemainTimeDialog.show();
        }
    }


    /**
     * mCurrentProviceName holds the hour label and mCurrentCityName the minute label. Both must be
     * non-empty or nothing is sent.
     */
    public void selectTimeView(SelectTimeEvent event, ShopInfo info) {
        String mCurrentProviceName = event.getmCurrentProviceName();
        String mCurrentCityName = event.getmCurrentCityName();
        if (!TextUtils.isEmpty(mCurrentProviceName) && !TextUtils.isEmpty(mCurrentCityName)) {
            String remindTime = "";
            // A label containing "明天" uses the next date's prefix, otherwise today's. For example,
            // "明天09点" with "30分" gives Tools.getNextDate() + "09" + "30".
            if (mCurrentProviceName.contains("明天")) {
                String timeName = mCurrentProviceName.replace("明天", "").replace("点", "").trim();
                String timeminute = mCurrentCityName.replace("分", "");
                remindTime = Tools.getNextDate() + timeName + timeminute;
            } else {
                String timeName = mCurrentProviceName.replace("明天", "").replace("点", "").trim();
                String timeminute = mCurrentCityName.replace("分", "");
                remindTime = Tools.getTime() + timeName + timeminute;
            }
            // operateType 0 and remindSeq 0 request a new remind; cancelling uses operateType 1
            // with an existing remindSeq.
            setRemind(info.getShopSeq(), 0, 0, remindTime);
        }
    }

    /*******************************************
     * 设置预约
     **********************************************************************************************/
    /**
     * 设置提醒
     */
    public void setRemind(final int shopSeq, int operateType, final int remindSeq, String remindTime) {
        //显示 正在设置预约的旋转动画
        if (view != null) {
            // The progress dialog is shown before the request and hidden on both the success and
            // error callbacks.
            view.showProgressDialog("正在设置有车提醒");
        }
        vehicleModel.vehicleOnlineRemind(shopSeq, operateType, remindSeq, remindTime)
                .compose(fragment.<HttpResult<RemindBean>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<RemindBean>>() {
                    @Override
                    protected void _onNext(HttpResult<RemindBean> result) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        // The default message is kept when the result or its message is null.
                        String msg = "连接失败";
                        if (result != null) {
                            int code = result.getCode();
                            if (result.getMessage() != null) {
                                msg = result.getMessage();
                            }
                            // Code 0 means success. The returned bean is checked against the
                            // requested shopSeq so the button state matches the shop on screen.
                            if (code == 0) {
                                RemindBean bean = result.getData();
                                setRemindSuccess(bean, shopSeq);
                            } else {
                                if (view != null) {
                                    view.showMessage(msg);
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showMessage("连接失败");
                                view.hideProgressDialog();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * 1 设置提醒成功
     */
    public void setRemindSuccess(RemindBean bean, int shopSeq) {
        // Same matching rule as showRemind. In addition, SetRemindSuccessEvent is posted whenever
        // the bean is non-null, even if the remind belongs to another shop; a null bean posts
        // nothing and leaves the view unchanged.
        if (bean != null) {
            remindId = bean.getRemindSeq();
            remindShopSeq = bean.getShopSeq();
            if (remindShopSeq == shopSeq) {
                if (null != view) {
                    view.setRemindSuccess();
                }
            } else {
                remindId = 0;
                remindShopSeq = 0;
                if (null != view) {
                    view.cancelRemindSuccess();
                }
            }
            BusManager.getBus().post(new SetRemindSuccessEvent());
        } else {
            remindId = 0;
            remindShopSeq = 0;
        }
    }

    /**
     * 点击取消提醒：调用取消接口，成功后发取消广播并更新提醒状态
     */
    public void cancleHaveCarRemind(ShopInfo info) {
        // info is dereferenced before the null check in the condition, so it must be non-null.
        ToolsAnalysysBury.btn_click(context, "网点详情页", info.getShopSeq() + "", "取消提醒");
        // Nothing happens unless a remind is known for this same shop.
        if (remindId > 0 && info != null && remindShopSeq == info.getShopSeq()) {
            cancleRemind(remindShopSeq, 1, remindId, "");
        }
    }

    /**
     * 取消原先预约
     */
    public void cancleRemind(int shopseq, int operateType, int remindSeq, String remindRemindTime) {
        //先显示 正在取消预约的旋转动画
        if (view != null) {
            // Uses the same endpoint as setRemind; the caller's operateType (1 here) selects
            // cancellation, and the remind time is passed empty.
            view.showProgressDialog("正在取消有车提醒");
        }
        vehicleModel.vehicleOnlineRemind(shopseq, operateType, remindSeq, remindRemindTime)
                .compose(fragment.<HttpResult<RemindBean>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<RemindBean>>() {
                    @Override
                    protected void _onNext(HttpResult<RemindBean> result) {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                        String msg = "连接失败";
                        if (result != null) {
                            if (result.getMessage() != null) {
                                msg = result.getMessage();
                            }
                            int code = result.getCode();
                            if (code == 0) {
                                // The event is posted before hideRemind resets remindId and
                                // remindShopSeq to 0 and updates the view.
                                BusManager.getBus().post(new CancleRemindEvent());
                                hideRemind();
                            } else {
                                if (view != null) {
                                    view.showMessage(msg);
                                }
                            }
                        } else {
                            if (view != null) {
                                view.showMessage("连接失败");
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view != null) {
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Sets the e-stop icon state: 0 means the shop has no limitReturnVehicleNo, 1 means it does,
     * and 2 means it does and the logged-in user's current order cannot return a car at this shop.
     * This uses the same conditions as toStopEFragment but checks the shopSeq argument rather than
     * the cached field.
     */
    public void setSuitingIcon(int shopSeq, String limitReturnVehicleNo, OrderInfo orderInfo) {
        if (TextUtils.isEmpty(limitReturnVehicleNo)) {
            if (view != null) {
                view.setEStopView(0);//不是随E停网点
            }
        } else { // 是随E停网点
            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq()) && !TextUtils.isEmpty(ApiUtils.getToken(context))) {
                if (view != null) {
                    if (isLimit(orderInfo, shopSeq)) {
                        view.setEStopView(2);
                    } else {
                        view.setEStopView(1);
                    }
                }
            } else {
                if (view != null) {
                    view.setEStopView(1);
                }
            }
        }
    }

}
