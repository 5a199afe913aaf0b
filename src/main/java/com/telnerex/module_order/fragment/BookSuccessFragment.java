/*
 * Shows the booking-success page for an order passed in as a serialized OrderInfo argument, then
 * moves the user on to the next step. initView reads the order, labels the confirm button from its
 * bill data, shows the pickup time, and shows a prompt to enable system notifications if they are
 * off. It then starts a five-second countdown whose completion routes the user the same way the
 * confirm button would, except that the deposit-guarantee case simply pops. Tapping either button
 * disposes the countdown first, so only one navigation happens. Bus events from the
 * store-guarantee flow close this page.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.dalrebex.order.entity.BillInfos;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.CloseStoreGuaranteeEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.event.StoreGuaranteeSuccess;
import com.telnerex.module_base.route.GoRouteUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.MediumBoldTextView;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public class BookSuccessFragment extends BaseFragment implements ANSAutoPageTracker {
    private LinearLayout ll_system;
    private MediumBoldTextView tv_remind;
    private TextView tv_to_next;
    private MediumBoldTextView tv_sure;
    private TextView btn_open_system;
    /**
     * Read from the "orderInfo" argument in initView; it stays null when the fragment was built
     * without arguments.
     */
    private OrderInfo orderInfo;
    private Disposable mdDisposable;
    private String orderSeq, pickDateTime, returnDateTime;
    /**
     * Id of the first bill in the order's bill list; it stays 0 when the order has no bills, and
     * is passed on to the advance-payment page.
     */
    private long billId;
    private int type = 0;

    public BookSuccessFragment() {
    }

    /**
     * Stores the order under the "orderInfo" key that initView reads back, so use this factory
     * rather than the bare constructor.
     */
    public static BookSuccessFragment newInstance(OrderInfo param) {
        BookSuccessFragment fragment = new BookSuccessFragment();
        Bundle args = new Bundle();
        args.putSerializable("orderInfo", param);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }


    @Override
    public int getLayoutId() {
        return R.layout.framgnet_book_success_new;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
        }
        ToolsAnalysysBury.trackViewScreen(_mActivity, "预约成功页", "", "BookSuccessFragment");

        tv_to_next = view.findViewById(R.id.tv_to_next);
        tv_sure = view.findViewById(R.id.order_confirm_success_btn);
        btn_open_system = view.findViewById(R.id.order_open_push_btn);
        tv_remind = view.findViewById(R.id.tv_remind);
        ll_system = view.findViewById(R.id.ll_system);
        view.findViewById(R.id.ll_intern_reminder);
        if (orderInfo != null) {
            orderSeq = orderInfo.getOrderSeq();
            // Pickup and planned-return times are copied only when present and non-empty, so each
            // field stays null otherwise and the display check below falls through to an empty
            // text.
            if (orderInfo.getPickupVehicleInfoDto() != null && !TextUtils.isEmpty(orderInfo.getPickupVehicleInfoDto().getPickupDateTime())) {
                pickDateTime = orderInfo.getPickupVehicleInfoDto().getPickupDateTime();
            }
            if (orderInfo.getReturnVehicleInfoDto() != null && !TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime())) {
                returnDateTime = orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime();
            }
            // The label depends only on whether at least one bill exists, while the countdown and
            // click handlers also require the first bill's amount to be positive. So a zero-amount
            // bill shows a payment label but just closes the page.
            if (orderInfo.getBillInfoDto() != null && orderInfo.getBillInfoDto().getBillInfos() != null && orderInfo.getBillInfoDto().getBillInfos().size() > 0) {
                billId = orderInfo.getBillInfoDto().getBillInfos().get(0).getBillId();
                tv_sure.setText("去支付预付款");
                if (orderInfo.getRentMethod() == 2) {
                    tv_sure.setText("去押金担保");
                }
            } else {
                tv_sure.setText("我知道了");
            }
        }


        // Needs more than 12 characters because substring(10, 12) is the last cut. For example
        // "1234567890123" gives "56/78 90:12".
        if (!TextUtils.isEmpty(pickDateTime) && pickDateTime.length() > 12) {
            //从用车开始时间中取出第4~12位，显示为 "xx/xx xx:xx"
            String pickDay = pickDateTime.substring(4, 6);
            String pickHour = pickDateTime.substring(6, 8);
            String pickFenzhong = pickDateTime.substring(8, 10);
            String pickMinute = pickDateTime.substring(10, 12);
            String pickUserCarTime = pickDay + "/" + pickHour + " " + pickFenzhong + ":" + pickMinute;
            tv_remind.setText(pickUserCarTime);
        } else {
            tv_remind.setText("");
        }


        // The notification prompt row is shown only while app notifications are disabled.
        if (Tools.areNotificationsEnabled(_mActivity)) {
            ll_system.setVisibility(View.GONE);
        } else {
            ll_system.setVisibility(View.VISIBLE);
        }

        // Emits 0 to 5, the first at once and then one per second, and completes after the last.
        // The whole run takes about five seconds before doOnComplete navigates. Disposing the
        // subscription before then prevents that navigation.
        mdDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Shows 5 - aLong, so the visible number counts 5, 4, 3, 2, 1, 0, with
                        // only the digit coloured.
                        String text = "<font color='#38B43C'>" + (5 - aLong) + "</font>" + "秒后自动跳转至下一页面";
                        tv_to_next.setText(Html.fromHtml(text));
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Same branching as the confirm button. A positive first bill with
                        // rentMethod 2 only pops. Any other positive bill replaces this page with
                        // the advance-payment page. Orders with no bill or a zero amount just pop.
                        if (orderInfo.getBillInfoDto() != null && orderInfo.getBillInfoDto().getBillInfos() != null && orderInfo.getBillInfoDto().getBillInfos().size() > 0 &&
                                orderInfo.getBillInfoDto().getBillInfos().get(0).getBillAmount() > 0) {
                            if (orderInfo.getRentMethod() == 2) {
                                pop();
                            } else {
                                startWithPop(RouteUtils.getOrderDailyAdvanceFragment(orderInfo, returnDateTime, billId, "", "", ""));
                            }
                        } else {
                            pop();
                        }


                    }
                }).subscribe();

        initEvent();
    }

    private void initEvent() {
        btn_open_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown first so its completion cannot navigate a second time after
                // this click.
                if (mdDisposable != null) {
                    mdDisposable.dispose();
                }

                ToolsAnalysysBury.btn_click(_mActivity, "预约成功页", "系统通知", "去开启");

                // The page is popped before the delayed call. The Handler is created on the main
                // thread, so Tools.gotoSet later runs on the main thread with the activity
                // captured here.
                pop();

                //延迟500ms后打开系统设置
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Tools.gotoSet(_mActivity);
                    }
                }, 500);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdDisposable != null) {
                    mdDisposable.dispose();
                }

                // With a positive bill, rentMethod 2 opens the store-guarantee page through the
                // bus and leaves this page on the stack. Other payable orders replace this page
                // with the advance-payment page, and orders without a payable bill simply close
                // it.
                if (orderInfo.getBillInfoDto() != null && orderInfo.getBillInfoDto().getBillInfos() != null && orderInfo.getBillInfoDto().getBillInfos().size() > 0 &&
                        orderInfo.getBillInfoDto().getBillInfos().get(0).getBillAmount() > 0) {
                    if (orderInfo.getRentMethod() == 2) {
                        ToolsAnalysysBury.btn_click(_mActivity, "预约成功页", orderInfo.getOrderSeq(), "去押金担保");
                        // This page is not popped here; guaranteeSuccess or
                        // closeStoreGuaranteeEvent pops it once the guarantee page reports success
                        // or closing.
                        BusManager.getBus().post(new StartMainBrotherFragmentEvent(GoRouteUtils.INSTANCE.goStoreGuaranteeFragment(orderInfo.getOrderSeq(), orderInfo.getOrderStatus(), orderInfo.getVehicleInfoDto().getVehicleModelSeq() + "", "")));
                    } else {
                        ToolsAnalysysBury.btn_click(_mActivity, "预约成功页", orderInfo.getOrderSeq(), "去支付预付款");
                        startWithPop(RouteUtils.getOrderDailyAdvanceFragment(orderInfo, returnDateTime, billId, "", "", ""));
                    }
                } else {
                    ToolsAnalysysBury.btn_click(_mActivity, "预约成功页", "", "我知道了");
                    pop();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * Closes this page when the store-guarantee flow reports success.
     */
    @Subscribe
    public void guaranteeSuccess(StoreGuaranteeSuccess success) {
        pop();
    }

    /**
     * Closes this page when the store-guarantee page is closed.
     */
    @Subscribe
    public void closeStoreGuaranteeEvent(CloseStoreGuaranteeEvent event) {
        pop();
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops the countdown from touching tv_to_next or navigating once the view
        // is gone. Disposing again in onDestroy is harmless, since RxJava disposal is idempotent.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Repeats the disposal in case onDestroy is reached without the view-destroy path having
        // run it.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 页面浏览事件的页面属性
     */
    @Override
    public Map<String, Object> registerPageProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", "预约成功页");
        properties.put("desc", "");
        return properties;
    }

    /**
     * No page URL is supplied for the page-view tracking; only the properties above are
     * registered.
     */
    @Override
    public String registerPageUrl() {
        return null;
    }


}
