package com.telnerex.module_main.mvp.fragment;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.telnerex.module_base.adapter.NoticeScrollAdapter;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.AnnualSummaryData;
import com.telnerex.module_base.entity.AppointBannerData;
import com.telnerex.module_base.entity.FlipperInfo;
import com.telnerex.module_base.entity.HomeAdCityInfo;
import com.telnerex.module_base.entity.NoticeScrollClickEvent;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.OrderVehicleImageEvent;
import com.telnerex.module_base.event.RefreshLastShopEvent;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.AppUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.banner.Banner;
import com.telnerex.module_base.widget.banner.view.AppointmentAdHolder;
import com.telnerex.module_base.widget.image.GlideRoundTransform;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_vehicle.fragment.ShopH5Fragment;
import com.telnerex.mylibrary.event.BusManager;
import com.tmall.ultraviewpager.UltraViewPager;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The appointment-rental home page. It switches the booking rows by time level and order state,
 * and shows the banners, lottery icon, year bill and the shop notice carousel.
 */
public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView, View.OnClickListener {


    private UltraViewPager vbReturnHint;
    private FrameLayout choose_poi_card_containers;
    private LinearLayout book_cars_ll;
    private RelativeLayout book_use_vehicle_rl;
    private TextView book_vehicle_tv;

    private OrderInfo orderInfo = null;
    private int mainType = 0;

    private AnimationDrawable luckyDrawFrame;
    private Banner adBanner;
    private TextView app_ad_btn,app_ad_btn_banner1,app_ad_btn_banner2,app_ad_btn_banner3;
    private List<HomeAdCityInfo> images = new ArrayList<>();

    private boolean poiVisible = false;
    private LinearLayout ll_year_bill;
    private boolean yearBillVisible = true;

    private ImageView iv_appoint_banner_1, iv_appoint_banner_2, iv_appoint_banner_3;
    private HomeAdCityInfo underBannerImage1;
    private HomeAdCityInfo underBannerImage2;
    private HomeAdCityInfo underBannerImage3;
    private LinearLayout ll_create_shop;
    private View ll_banner_view;


    /**
     * 页面显示级别，由 showImmediation 按区间设置，0 为默认
     */
    private int level = 0;


    @Override
    public void showImmediation(int num, float hour) {
        // The ranges overlap at 12 and are tested in order, so hour 12.0 gives level 1, not 3.
        // Examples: 8.9 gives 2, 12.5 gives 3, and 23.5 or any negative hour gives level 0.
        if (hour >= 9 && hour <= 12) {
            level = 1;
        } else if (hour >= 0 && hour < 9) {
            level = 2;
        } else if (hour >= 12 && hour <= 23) {
            level = 3;
        } else {
            level = 0;
        }
        // The order is re-read on every call, so visibility and later click handling use the
        // current order state.
        orderInfo = getCurrentOrderInfo(mainType);
        // The create-shop row is hidden up front, and no branch below shows it again.
        ll_create_shop.setVisibility(View.GONE);
        // The POI card survives only one call. poiVisible keeps it shown this time and is then
        // reset, so the next call hides it unless the flag is set again first.
        if (!poiVisible) {
            choose_poi_card_containers.setVisibility(View.GONE);
        }
        poiVisible = false;

        // Levels 1 and 2 set the prompt text. Levels 3 and 0 leave it as it was.
        if (level == 2) {
            book_vehicle_tv.setText("请在地图上选择您要用车的城市");
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            }
        } else if (level == 1) {
            book_vehicle_tv.setText("请在地图上选择您要用车的行政区");
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.VISIBLE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                }
            }
        } else if (level == 3) {
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    if (num > 0) {
                        book_use_vehicle_rl.setVisibility(View.VISIBLE);
                        ll_create_shop.setVisibility(View.GONE);
                    } else {
                        book_use_vehicle_rl.setVisibility(View.VISIBLE);
                        ll_create_shop.setVisibility(View.GONE);
                    }
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    // Only this branch uses num to decide visibility. With no ongoing order, the
                    // use-vehicle row shows only when num is positive. In the other levels and
                    // types, num does not change what is shown.
                    if (num > 0) {
                        book_use_vehicle_rl.setVisibility(View.VISIBLE);
                        ll_create_shop.setVisibility(View.GONE);
                    } else {
                        book_use_vehicle_rl.setVisibility(View.GONE);
                        ll_create_shop.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (mainType == 0) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    ll_create_shop.setVisibility(View.GONE);
                }
            } else if (mainType == 1) {
                if (orderInfo != null) {
                    // 进行中
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.GONE);
                    ll_create_shop.setVisibility(View.GONE);
                } else {
                    // 未进行
                    book_cars_ll.setVisibility(View.GONE);
                    book_use_vehicle_rl.setVisibility(View.VISIBLE);
                    ll_create_shop.setVisibility(View.GONE);
                }
            }
        }
    }

    private AppointRentFragment appointRentFragment;

    /**
     * 显示预约用车地图
     *
     * @param longitude
     * @param latitude
     */
    @Override
    public void showLastUseShop(final double longitude, final double latitude) {
        // The map fragment is created once. Later calls send the new coordinates to the existing
        // child through RefreshLastShopEvent instead of reloading it.
        if (findChildFragment(AppointRentFragment.class) == null) {
            // The values are concatenated with no separator, so 121.4 and 31.2 log as "121.431.2".
            Log.e("longitude+latitude--", "" + longitude + latitude);
            appointRentFragment = AppointRentFragment.Companion.newInstance(longitude, latitude);
            loadRootFragment(R.id.appoint_point_container, appointRentFragment);
        } else {
            BusManager.getBus().post(new RefreshLastShopEvent(longitude, latitude));
        }
    }

    @Override
    public void showAppointBannerData(AppointBannerData bannerData) {
        if (bannerData != null) {
            // The list is cleared before refilling, so images reflects only the latest banner
            // data. The banner pages are reset only when the new list is non-empty.
            images.clear();
            List<HomeAdCityInfo> imagesBanner = bannerData.getBookOrderBanner();
            images.addAll(imagesBanner);
            List<String> urlList = new ArrayList<>();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    urlList.add(images.get(i).getImageHomeBannerPic());
                }
                adBanner.setPages(urlList, new AppointmentAdHolder());
                adBanner.start();
            }

            if (images != null && images.size() > 0) {
                // The ad marker follows adIcon of the first banner only. A value of 1 shows it and
                // anything else hides it.
                if (images.get(0).getAdIcon() == 1) {
                    app_ad_btn.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn.setVisibility(View.GONE);
                }
            } else {
                app_ad_btn.setVisibility(View.GONE);
            }

            // Only the first under-banner image decides whether the three-image row is shown. When
            // it is absent, the row and all three ad markers are hidden.
            if (bannerData.getUnderBannerImage1() == null) {
                ll_banner_view.setVisibility(View.GONE);
                app_ad_btn_banner1.setVisibility(View.GONE);
                app_ad_btn_banner2.setVisibility(View.GONE);
                app_ad_btn_banner3.setVisibility(View.GONE);
            } else {
                underBannerImage1 = bannerData.getUnderBannerImage1();
                underBannerImage2 = bannerData.getUnderBannerImage2();
                underBannerImage3 = bannerData.getUnderBannerImage3();

                ll_banner_view.setVisibility(View.VISIBLE);
                Glide.with(_mActivity).load(bannerData.getUnderBannerImage1().getImageHomeBannerPic()).transform(new GlideRoundTransform(_mActivity, 16)).into(iv_appoint_banner_1);
                Glide.with(_mActivity).load(bannerData.getUnderBannerImage2().getImageHomeBannerPic()).transform(new GlideRoundTransform(_mActivity, 16)).into(iv_appoint_banner_2);
                Glide.with(_mActivity).load(bannerData.getUnderBannerImage3().getImageHomeBannerPic()).transform(new GlideRoundTransform(_mActivity, 16)).into(iv_appoint_banner_3);

                if (underBannerImage1.getAdIcon() == 1) {
                    app_ad_btn_banner1.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner1.setVisibility(View.GONE);
                }

                if (underBannerImage2.getAdIcon() == 1) {
                    app_ad_btn_banner2.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner2.setVisibility(View.GONE);
                }

                if (underBannerImage3.getAdIcon() == 1) {
                    app_ad_btn_banner3.setVisibility(View.VISIBLE);
                } else {
                    app_ad_btn_banner3.setVisibility(View.GONE);
                }
            }
            // The order-vehicle image is broadcast whenever banner data arrives, whatever the
            // banners contain.
            BusManager.getBus().post(new OrderVehicleImageEvent(bannerData.getOrderVehicleImage()));
        }
    }


    private ImageView iv_lucky_draw;
    private int carbonLotteryNum;
    private AnnualSummaryData annualSummaryData;

    @Override
    public void showLuckyDraw(int carbonLotteryNum) {
        this.carbonLotteryNum = carbonLotteryNum;
        // The lottery icon is suppressed while annual summary data is held. showYearBill stores
        // that data before it returns, so the year bill takes precedence over the lottery icon.
        if (carbonLotteryNum > 0 && annualSummaryData == null) {
            ToolsAnalysysBury.dialogShow(getContext(), "抽奖赢积分弹窗", "业务活动提示", "", "");
            iv_lucky_draw.setVisibility(View.VISIBLE);
            luckyDrawFrame.start();
        } else {
            iv_lucky_draw.setVisibility(View.GONE);
            luckyDrawFrame.stop();
        }
    }

    private ImageView iv_year_bill;
    private ImageView iv_year_bill_close;

    @Override
    public void showYearBill(AnnualSummaryData annualSummaryData) {
        this.annualSummaryData = annualSummaryData;
        if (annualSummaryData != null) {
            // The year bill needs a non-empty link URL and yearBillVisible still true. The
            // lucky-draw icon is hidden either way.
            if (!TextUtils.isEmpty(annualSummaryData.getLinkUrl()) && yearBillVisible) {
                ll_year_bill.setVisibility(View.VISIBLE);
            } else {
                ll_year_bill.setVisibility(View.GONE);
            }
            iv_lucky_draw.setVisibility(View.GONE);

            // A close button is offered only when closeFloatImg is exactly "0".
            if ("0".equals(annualSummaryData.getCloseFloatImg())) {
                iv_year_bill_close.setVisibility(View.VISIBLE);
            } else {
                iv_year_bill_close.setVisibility(View.GONE);
            }

            // The same placeholder is shown while the image loads and when loading fails.
            Glide.with(_mActivity)
                    .load(annualSummaryData.getImgUrl())
                    .placeholder(R.drawable.icon_year_bill_placeholder)
                    .error(R.drawable.icon_year_bill_placeholder)
                    .into(iv_year_bill);
        } else {
            ll_year_bill.setVisibility(View.GONE);
            // With no annual summary, the year bill is hidden and lottery info is requested from
            // the presenter instead.
            presenter.getUserLotteryInfo();
        }
    }

    /**
     * 判断当前网点是否是限网点
     *
     * @param orderInfo
     * @param eParkSeq
     * @return
     */
    private boolean isLimit(OrderInfo orderInfo, int eParkSeq) {
        if (orderInfo.getNoReturnVehicleEParkList() != null && orderInfo.getNoReturnVehicleEParkList().size() > 0) {
            for (int i = 0; i < orderInfo.getNoReturnVehicleEParkList().size(); i++) {
                // Each list element is cast to Integer before comparing. A null or empty list
                // means no shop is limited.
                if (((Integer) orderInfo.getNoReturnVehicleEParkList().get(i)).intValue() == eParkSeq) {
                    return true;
                }
            }
        }
        return false;
    }


    private List<FlipperInfo> strList = new ArrayList<>();

    // 网点轮播营销
    private void startFlipping(List<FlipperInfo> dataList, List<Integer> eParkList, ShopInfo shopInfo) {
        vbReturnHint.setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        NoticeScrollAdapter adapter = new NoticeScrollAdapter(_mActivity, 1);
        adapter.setDate(dataList, eParkList, shopInfo);
        vbReturnHint.setAdapter(adapter);
        // A single item does not loop, but auto-scroll is still set to 3000 ms in both cases.
        if (dataList.size() > 1) {
            vbReturnHint.setInfiniteLoop(true);
            vbReturnHint.setAutoScroll(3000);
        } else {
            vbReturnHint.setInfiniteLoop(false);
            vbReturnHint.setAutoScroll(3000);
        }
    }

    @Subscribe
    public void clickNotice(NoticeScrollClickEvent event) {
        if (event != null) {
            // 判断是否是正常的网点
            if (event.shopInfo != null) {
                // 点击轮播营销
                if (strList.get(event.position).detailType == 1) {// 网点中转站
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "shopTransferStation");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            ShopH5Fragment.newInstance(url, event.shopInfo.getShopSeq(), "网点中转站", 1, "")
                    ));
                } else if (strList.get(event.position).detailType == 2) {// 红包活动
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "redEnvelopeInfo");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(url, event.shopInfo.getShopSeq(), "红包网点活动", 1, "")
                    ));
                } else if (strList.get(event.position).detailType == 3) {// 随e停
                    // The fragment's current orderInfo is passed, as refreshed by the last
                    // showImmediation call.
                    startEStop(event.shopInfo.getActivityUrl(), event.shopInfo.getShopSeq(), "随E停活动说明", orderInfo, event.shopInfo.getLimitReturnVehicleNo());
                } else if (strList.get(event.position).detailType == 4) {// 周服务费
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "serviceCharge");
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(url, event.shopInfo.getShopSeq(), "一周服务费详情", 0, "")
                    ));
                } else if (strList.get(event.position).detailType == 5) {// 停车服务费
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, "questionUrl");
                    // The query is appended with "?", so the configured questionUrl is expected to
                    // have no query string of its own.
                    url += "?localtion=parkingfee";
                    BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                            RouteUtils.startReturnShopFee(url, event.shopInfo.getShopSeq(), "停车服务费说明", 0, "")
                    ));
                }
            }
        }
    }

    private void startEStop(String url, int shopSeq, String title, OrderInfo orderInfo, String limitReturnVehicleNo) {
        String readPackageInd = "0";
        // readPackageInd becomes "1" only when all of these hold: a limit vehicle number exists,
        // an order with a non-empty sequence is held, a login token exists, and the shop sequence
        // is in the order's no-return list. Every other case sends "0".
        if (!TextUtils.isEmpty(limitReturnVehicleNo) && orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq())
                && !TextUtils.isEmpty(ApiUtils.getToken(AppUtils.getContext()))) {
            if (isLimit(orderInfo, shopSeq)) {
                readPackageInd = "1";
            } else {
                readPackageInd = "0";
            }
        } else {
            readPackageInd = "0";
        }
        BusManager.getBus().post(new StartMainBrotherFragmentEvent(
                RouteUtils.startReturnShopFee(url, shopSeq, title, 0, "", readPackageInd)
        ));
    }
}
