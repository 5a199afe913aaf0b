package com.telnerex.module_main.mvp.fragment;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import com.telnerex.dalrebex_module_store.view.order.MainOrderPromptAppointFragment;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.CardUpOrDownEvent;
import com.telnerex.module_base.event.ScrollViewStatusEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.ShadowLayout;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_base.widget.banner.listener.OnBannerClickListener;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * The appointment home tab. It shows the ad banner and its dots, three fixed banner slots, a
 * year-bill strip, and two order bottom sheets that share one background layer,
 * ll_mf_bottom_sheet_behavior.
 */
public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter>
        implements TimeRentView, View.OnClickListener {

    private View view_appoint_home;
    private ShadowLayout cvLongRent;
    private ImageView ivLongRent;
    private LinearLayout ll_ad_dot;
    private View ll_banner_view;
    private Banner adBanner;
    private TextView app_ad_btn, app_ad_btn_banner1, app_ad_btn_banner2, app_ad_btn_banner3;
    private ImageView iv_appoint_banner_1, iv_appoint_banner_2, iv_appoint_banner_3;
    private LinearLayout.LayoutParams params;
    private FrameLayout main_new_order1_containers, main_new_order2_containers;
    private TextView order_status;
    private TextView order_status2;
    private BottomSheetBehavior car1SheetBehavior;
    private BottomSheetBehavior car2SheetBehavior;
    private OrderInfo orderInfo = null;
    private int height = 0;
    private LinearLayout ll_mf_bottom_sheet_behavior;
    private View v_trf_trans;
    private View v_trf_trans1;
    private MainOrderPromptAppointFragment mainOrderPromptFragment = null;
    private List<HomeAdCityInfo> images = new ArrayList<>();
    private HomeAdCityInfo underBannerImage1, underBannerImage2, underBannerImage3;
    private LinearLayout ll_year_bill;
    private ImageView iv_year_bill_close;
    private boolean yearBillVisible = true;
    private AnnualSummaryData annualSummaryData;

    /**
     * Click handlers for the three under-banner images and the year-bill strip. Each handler
     * reports the click to auto-tracking after its own work.
     */
    private void initAppointHomeEvent() {
        iv_appoint_banner_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot number, 1 to 3, is sent as the resource position for the under-banner
                // images.
                ToolsAnalysysBury.operation_resource_click(TimeRentFragment.this._mActivity, "预约用车页", underBannerImage1.getId()+"", underBannerImage1.getActivityName(),
                        "1", underBannerImage1.getImageAppUrl(), "", "");
                bannerClick(underBannerImage1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iv_appoint_banner_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.operation_resource_click(TimeRentFragment.this._mActivity, "预约用车页", underBannerImage1.getId()+"", underBannerImage1.getActivityName(),
                        "2", underBannerImage1.getImageAppUrl(), "", "");
                bannerClick(underBannerImage2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iv_appoint_banner_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsAnalysysBury.operation_resource_click(TimeRentFragment.this._mActivity, "预约用车页", underBannerImage1.getId()+"", underBannerImage1.getActivityName(),
                        "3", underBannerImage1.getImageAppUrl(), "", "");
                bannerClick(underBannerImage3);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ll_year_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The year-bill page opens only when summary data exists and carries a non-empty
                // link. Otherwise the tap is only tracked.
                if (annualSummaryData != null && !TextUtils.isEmpty(annualSummaryData.getLinkUrl())) {
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getYearBillFragment(annualSummaryData)));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iv_year_bill_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_year_bill.setVisibility(View.GONE);
                // Records that the year-bill strip was dismissed, so the hidden state can be kept.
                yearBillVisible = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Binds the appointment home views, the ad banner's click and page listeners, and the order
     * prompt child fragment, then sizes the long-rent image from the stored screen width.
     */
    private void initAppointHomeUi(View view) {
        view_appoint_home = view.findViewById(R.id.view_appoint_home);
        cvLongRent = view.findViewById(R.id.cvLongRent);
        ivLongRent = view.findViewById(R.id.ivLongRent);
        ll_banner_view = view.findViewById(R.id.ll_banner_view);
        app_ad_btn = (TextView) view.findViewById(R.id.app_ad_btn);
        app_ad_btn_banner1 = view.findViewById(R.id.app_ad_btn_banner1);
        app_ad_btn_banner2 = view.findViewById(R.id.app_ad_btn_banner2);
        app_ad_btn_banner3 = view.findViewById(R.id.app_ad_btn_banner3);
        iv_appoint_banner_1 = view.findViewById(R.id.iv_appoint_banner_1);
        iv_appoint_banner_2 = view.findViewById(R.id.iv_appoint_banner_2);
        iv_appoint_banner_3 = view.findViewById(R.id.iv_appoint_banner_3);


        // The long-rent card's visibility follows the global hasLongRent flag each time the UI is
        // set up.
        if (CommonConfig.hasLongRent) {
            cvLongRent.setVisibility(View.VISIBLE);
        } else {
            cvLongRent.setVisibility(View.GONE);
        }

        //广告条点击
        adBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {

                try {

                    // The click position indexes images directly. An out-of-range position or a
                    // null entry is swallowed by the catch, and the click does nothing.
                    HomeAdCityInfo bannerInfo = images.get(position);


                    // The login flag passed to analytics is true when a non-empty token is stored.
                    ToolsAnalysysBury.banner_click(_mActivity, "预约用车页", bannerInfo.getId()+"", bannerInfo.getActivityName(),
                            !TextUtils.isEmpty(ApiUtils.getToken(_mActivity)), "");

                    bannerClick(bannerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {

                    // Folds the pager position back into the list range. For example, with 3
                    // images, position 4 gives (4 + 3) % 3 = 1. An empty list makes the modulo
                    // throw ArithmeticException, which the catch below absorbs.
                    int p = (position + images.size()) % images.size();

                    int adIcon = images.get(p).getAdIcon();

                    if (adIcon == 1) {
                        app_ad_btn.setVisibility(View.VISIBLE);
                    } else {
                        app_ad_btn.setVisibility(View.GONE);
                    }

                    // Dots are rebuilt only for two or more images. With a single image, whatever
                    // dots were already in ll_ad_dot stay.
                    if (images.size() > 1) {
                        ll_ad_dot.removeAllViews();
                        for (int i = 0; i < images.size(); i++) {

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = 4;
                            params.rightMargin = 4;

                            ImageView dot = new ImageView(_mActivity);
                            if (i == p) {
                                dot.setImageResource(R.drawable.vehicle_app_ad_dot);
                            } else {
                                dot.setImageResource(R.drawable.vehicle_app_ad_gray_dot);
                            }

                            ll_ad_dot.addView(dot, params);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A new instance is created only when no child fragment of this class exists and none is
        // held in the field.
        if ((MainOrderPromptAppointFragment) findChildFragment(MainOrderPromptAppointFragment.class) == null
                && mainOrderPromptFragment == null) {
            mainOrderPromptFragment = new MainOrderPromptAppointFragment();
        }
        loadRootFragment(R.id.appoint_fourth_rent_container, mainOrderPromptFragment, false, true);

        int wscreen = ApiUtils.getIntValue(_mActivity, "w_screen");
        if (wscreen > 0) {
            // Scales the long-rent image height to a 375:59 width ratio. For example, a stored
            // width of 750 gives 750 / 375 * 59 = 118 px. Nothing changes when no positive width
            // is stored.
            float rentHeight = Float.parseFloat("" + wscreen) / 375 * 59;
            // The cast requires ivLongRent's parent to be a FrameLayout, otherwise it throws
            // ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivLongRent.getLayoutParams();
            params.height = (int) rentHeight;
            ivLongRent.setLayoutParams(params);
        }

    }

    /**
     * order1条
     *
     * @param view
     */
    private void initOrder1BottomSheetBehavior(View view) {
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior inside a CoordinatorLayout.
        car1SheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.main_new_order1_containers));

        car1SheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                switch (newState) {
                    //滑动到完全展开的状态
                    case BottomSheetBehavior.STATE_EXPANDED:
                        order_status.setVisibility(View.VISIBLE);
                        order_status2.setVisibility(View.INVISIBLE);
                        // The text is cleared before popCardView, so the analytics call always
                        // receives an empty status string.
                        order_status.setText("");
                        // Expanding either sheet persists carListExist as true.
                        BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                        ToolsAnalysysBury.popCardView(_mActivity, orderInfo, 1, order_status.getText().toString(), null);
                        // The first argument names the sheet (0 for order1, 1 for order2). The
                        // second is 0 on expand and 1 on collapse.
                        BusManager.getBus().post(new CardUpOrDownEvent(0, 0));
                        // The translucent white backdrop (alpha 133) is applied on expand only for
                        // orders with status below 5. Collapse and hide reset it to fully
                        // transparent.
                        if (orderInfo != null) {
                            if (orderInfo.getOrderStatus() < 5) {
                                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(133, 255, 255, 255));
                            }
                        }

                        break;

                    //折叠的状态
                    case BottomSheetBehavior.STATE_COLLAPSED:

                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        BusManager.getBus().post(new CardUpOrDownEvent(0, 1));
                        order_status.setVisibility(View.INVISIBLE);
                        order_status2.setVisibility(View.INVISIBLE);

                        if (orderInfo != null) {
                            // v_trf_trans shows for status 5 and above, and v_trf_trans1 for lower
                            // statuses. Both are hidden when there is no order, and the order2
                            // sheet applies the same rule.
                            if (orderInfo.getOrderStatus()>=5){
                                v_trf_trans.setVisibility(View.VISIBLE);
                                v_trf_trans1.setVisibility(View.GONE);
                            }else {
                                v_trf_trans1.setVisibility(View.VISIBLE);
                                v_trf_trans.setVisibility(View.GONE);
                            }
                        }else {
                            v_trf_trans1.setVisibility(View.GONE);
                            v_trf_trans.setVisibility(View.GONE);
                        }


                        BusManager.getBus().post(new ScrollViewStatusEvent(0, 0));
                        break;
                    //隐藏的状态
                    case BottomSheetBehavior.STATE_HIDDEN:
                        order_status.setVisibility(View.INVISIBLE);
                        order_status2.setVisibility(View.INVISIBLE);
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        break;
                }
                Log.i("slidewjl", "onSlide1: " + newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // round is slideOffset times 300, truncated. The tint only changes while round is
                // 1..161 (161 / 2 = 80 in integer division), which is an offset up to about 0.537.
                // Past that, the last alpha set stays. A negative offset, between collapsed and
                // hidden, gives round <= 0 and leaves the background as it is.
                int round = (int) (slideOffset * 100 * 3);
                if (orderInfo != null) {
                    // The order1 sheet tints only for rent methods 0 and 2. The order2 sheet
                    // handles 1 and 3, so at most one sheet's slide changes the shared background
                    // for a given order.
                    if (orderInfo.getRentMethod() == 0 || orderInfo.getRentMethod() == 2) {
                        if (orderInfo.getOrderStatus() >= 5) {
                            ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            if (round > 0 && round / 2 <= 80) {
                                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(round, 255, 255, 255));
                                Log.e("color", "---" + round);
                            }
                        }
                    } else {
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                } else {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }


    /**
     * order2条
     *
     * @param view
     */
    private void initOrder2BottomSheetBehavior(View view) {
        car2SheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.main_new_order2_containers));
        car2SheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.i("slidewjl", "onSlide2: " + newState);
                // This reads the behavior's current state rather than newState, unlike the order1
                // callback, which switches on newState.
                if (car2SheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    order_status.setVisibility(View.VISIBLE);
                    order_status.setText("");
                    order_status2.setVisibility(View.INVISIBLE);
                    BLUtils.setBooleanValue(_mActivity, "carListExist", true);
                    ToolsAnalysysBury.popCardView(_mActivity, orderInfo, 1, order_status.getText().toString(), null);
                    BusManager.getBus().post(new CardUpOrDownEvent(1, 0));
                    // Unlike the order1 sheet, the expanded backdrop here is applied without
                    // checking orderInfo or its status.
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(133, 255, 255, 255));
                } else if (car2SheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    BusManager.getBus().post(new CardUpOrDownEvent(1, 1));
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);

                    if (orderInfo != null) {
                        if (orderInfo.getOrderStatus()>=5){
                            v_trf_trans.setVisibility(View.VISIBLE);
                            v_trf_trans1.setVisibility(View.GONE);
                        }else {
                            v_trf_trans.setVisibility(View.GONE);
                            v_trf_trans1.setVisibility(View.VISIBLE);
                        }
                    }else {
                        v_trf_trans.setVisibility(View.GONE);
                        v_trf_trans1.setVisibility(View.GONE);
                    }
                    BusManager.getBus().post(new ScrollViewStatusEvent(1, 0));
                } else if (car2SheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    order_status.setVisibility(View.INVISIBLE);
                    order_status2.setVisibility(View.INVISIBLE);
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Same mapping as the order1 sheet: alpha = (int)(slideOffset * 300), applied only
                // while 1 <= alpha <= 161. For example, an offset of 0.5 gives alpha 150.
                int round = (int) (slideOffset * 100 * 3);
                if (orderInfo != null) {
                    if (orderInfo.getRentMethod() == 1 || orderInfo.getRentMethod() == 3) {
                        if (orderInfo.getOrderStatus() >= 5) {
                            ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            if (round > 0 && round / 2 <= 80) {
                                ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(round, 255, 255, 255));
                            }
                        }
                    } else {
                        ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                } else {
                    ll_mf_bottom_sheet_behavior.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

}
