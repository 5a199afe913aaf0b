package com.telnerex.module_main.mvp.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.FlipperInfo;
import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_main.R;
import com.telnerex.module_main.mvp.presenter.TimeRentPresenter;
import com.telnerex.module_main.mvp.view.TimeRentView;
import com.telnerex.module_vehicle.mvvm.VehicleListFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import java.util.ArrayList;
import java.util.List;

/**
 * Shop card screen. It builds the shop notice flipper, sizes the bottom sheet holding the vehicle
 * list, and loads that list for either mode.
 */
public class TimeRentFragment extends BaseMvpFragment<TimeRentView, TimeRentPresenter> implements TimeRentView,
        View.OnClickListener {

    private RelativeLayout ry_shop_desc;
    private BottomSheetBehavior carListSheetBehavior;
    private ShopInfo shopInfos;
    private View v_vlf_trans_bg;
    private OrderInfo orderInfo = null;
    private int shopType = 1;
    private int mainType = 0;
    private Boolean isFirstOpenCard = false;
    private TextView order_status;
    private TextView order_status2;
    private int heightCard = 0;
    /**
     * Starts as 8, the value of View.GONE.
     */
    private int Visible = 8;
    private int bgHeight = 0;
    private List<FlipperInfo> strList = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    private int carStatus = 0;
    private int carType = 0;

    // Builds the shop description flipper, sizes the vehicle card and loads the vehicle list.
    @Override
    public void loadShopCardFragment(List<Vehicle> cars, List<Vehicle> frontCars, ShopInfo shopInfo, int status, int shopSeq, int timeLong, int redCarAmount, String ignoreVehicles) {
        // Both lists are fields reused on every call, so they are emptied first. Every branch
        // below adds one text and one icon together, so the two lists always grow in step. Keep
        // that pairing when adding entries.
        strList.clear();
        integerList.clear();
        if (mainType == 0) {

            if (shopInfo != null) {//现在用车
                if (shopInfo.getDotFlag() == 1) {
                    if (!TextUtils.isEmpty(shopInfo.getParkPriceDesc())) {
                        String parkDesc = "<font color='#333333'>" + "此网点停车需收停车服务费:" + shopInfo.getParkPriceDesc() + "</font>";
                        strList.add(new FlipperInfo(parkDesc, true, 5));
                    } else {
                        strList.add(new FlipperInfo("<font color='#333333'>该网点停车免费</font>", true, 5));
                    }
                    integerList.add(R.drawable.icon_do_small);
                    ry_shop_desc.setVisibility(View.VISIBLE);
                }
// 取车需支付停车费的网点
                if (shopInfo.getIsStopWithE() == 1) {
                    String desc = "<font color='#333333'>" + "在此网点取车需支付停车费" + "</font>";
                    if (shopInfo.getActivityType() == 2) {
                        if (shopInfo.getNewActivityText().length() > 0) {
                            desc = "<font color='#333333'>" + "在此网点取车需支付停车费" + "</font>" + "<font color='#333333'>" + "，还车时补贴优惠券" +  "</font>";
                        }
                        if (TextUtils.isEmpty(shopInfo.getLimitReturnVehicleNo())) {
                            strList.add(new FlipperInfo(desc, true, 3));
                        } else {
                            // The per-order plate check runs only when there is an order with a
                            // sequence and a login token. Otherwise a shop with a plate limit gets
                            // the generic plate warning.
                            if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getOrderSeq()) && !TextUtils.isEmpty(ApiUtils.getToken(_mActivity))) {
                                boolean isLimit = isLimit(orderInfo, shopInfo.getShopSeq());
                                if (isLimit) {
                                    desc += "<font color='#F6A532'>" + " 您当前车辆无法在此网点还车" + "</font>";
                                    strList.add(new FlipperInfo(desc, true, 3));
                                } else {
                                    desc += "<font color='#F6A532'>" + " 注意车牌限制" + "</font>";
                                    strList.add(new FlipperInfo(desc, true, 3));
                                }
                            } else {
                                desc += "<font color='#F6A532'>" + " 注意车牌限制" + "</font>";
                                strList.add(new FlipperInfo(desc, true, 3));
                            }
                        }
                        integerList.add(R.drawable.icon_sui_e_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    } else {
                        strList.add(new FlipperInfo("<font color='#333333'>" + "在此网点取车需支付停车费" + "</font>", true, 3));
                        integerList.add(R.drawable.icon_sui_e_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                }
// 中转站
                if (shopInfo.getIsTransferStation() == 1) {
                    strList.add(new FlipperInfo("<font color='#333333'>" + "外牌车还车至中转站，可免跨区服务费" + "</font>", true, 1));
                    integerList.add(R.drawable.icon_transferstation_shop_small);
                    ry_shop_desc.setVisibility(View.VISIBLE);
                }

                // Hourly and daily fees are shown only when there is no order, or when the order's
                // rent method is not 3 and its status is not 3.
                if (orderInfo == null || (!(orderInfo.getRentMethod() == 3) && !(orderInfo.getOrderStatus() == 3))) {
                    float takeVehiclePrice = shopInfo.getPickVehAmount();
                    float backVehiclePrice = shopInfo.getReturnVehAmount();
                    int enterDrivePrice = shopInfo.getDriverInAmount();
                    int outDrivePriceWithE = shopInfo.getDriverOutAmount();
                    float takeVehiclePrice24 = 0;
                    float backVehiclePrice24 = 0;
                    if (shopInfo.getDailyShopAmountDetail() != null) {
                        takeVehiclePrice24 = shopInfo.getDailyShopAmountDetail().getShopPickVehAmount();
                        backVehiclePrice24 = shopInfo.getDailyShopAmountDetail().getShopReturnVehAmount();
                    }
                    // Daily fees are appended only inside this block, so they appear only if at
                    // least one hourly fee is positive. For example, hourly pick-up 5, hourly
                    // return 0 and daily return 3 give the pick-up fee, no comma, then "; 立即日租"
                    // and the return fee.
                    if (takeVehiclePrice > 0 || backVehiclePrice > 0) {
                        String txtCost = "<font color='#333333'>" + "当前"
                                + (takeVehiclePrice > 0 ? "立即分时取车费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                + (backVehiclePrice > 0 ? "立即分时还车费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                + ((takeVehiclePrice24 > 0 || backVehiclePrice24 > 0) ? "; " + "立即日租" : "")
                                + (takeVehiclePrice24 > 0 ? "取车费:" + Tools.getDecimalF(takeVehiclePrice24) + "元" : "")
                                + (takeVehiclePrice24 > 0 && backVehiclePrice24 > 0 ? "，" : "")
                                + (backVehiclePrice24 > 0 ? "还车费:" + Tools.getDecimalF(backVehiclePrice24) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                    // Drive-in and drive-out amounts are ints, while pick-up and return amounts
                    // are floats. The comma appears only when both are positive.
                    if (enterDrivePrice > 0 || outDrivePriceWithE > 0) {
                        String txtCost = "<font color='#333333'>" + "此网点当前"
                                + (enterDrivePrice > 0 ? "驶入服务费:" + Tools.getDecimalF(enterDrivePrice) + "元" : "")
                                + (enterDrivePrice > 0 && outDrivePriceWithE > 0 ? "，" : "")
                                + (outDrivePriceWithE > 0 ? "驶离服务费:" + Tools.getDecimalF(outDrivePriceWithE) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                }
                // Hongbao activities come from a shared map keyed by shop sequence. Type 1 reuses
                // the shop's own activity text, type 2 uses fixed text, and any other type adds no
                // entry.
                HongbaoActivityBean hongbaoActivityBean = CommonConfig.hongbaoMap.get(shopInfo.getShopSeq());
                if (hongbaoActivityBean != null) {
                    if (hongbaoActivityBean.getActivityType() == 1) {
                        strList.add(new FlipperInfo(shopInfo.getNewActivityText(), true, 2));
                        integerList.add(R.drawable.icon_hongbao_shop_small);
                    } else if (hongbaoActivityBean.getActivityType() == 2) {
                        strList.add(new FlipperInfo("<font color='#333333'>" + "开红包车，可获优惠券奖励" + "</font>", false, 0));
                        integerList.add(R.drawable.icon_hngbaoche_shop_small);
                    }
                    ry_shop_desc.setVisibility(View.VISIBLE);

                }
                // A shop whose agency id is not "00" gets only the agency entry. The restrict flag
                // is checked only for agency id "00".
                if (!shopInfo.getAgencyId().equals("00")) {
                    strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为机构网点，仅供机构内部人员使用" + "</font>", false, 0));
                    integerList.add(R.drawable.icon_agency_shop_samll);
                    ry_shop_desc.setVisibility(View.VISIBLE);
                } else {
                    if (shopInfo.getRestrictFlag() == 1) {
                        strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为限制网点，仅内部可进出的人员使用" + "</font>", false, 0));
                        integerList.add(R.drawable.icon_restrict_shop_small);
                        ry_shop_desc.setVisibility(View.VISIBLE);
                    }
                }
// 停车位信息
                if (shopInfo.getParkCnt() == 0) {
                    strList.add(new FlipperInfo("<font color='#333333'>" + "该网点的合法停车位，均可还车" + "</font>", false, 0));
                    integerList.add(R.drawable.icon_pick_amount_shop_small);
                }
            }

            // The final visibility of the description row depends only on whether any entry was
            // collected. It overrides every earlier setVisibility call, including the entry at 164
            // and a hongbao bean whose type is neither 1 nor 2.
            if (strList.size() > 0 || integerList.size() > 0) {
                ry_shop_desc.setVisibility(View.VISIBLE);
            } else {
                ry_shop_desc.setVisibility(View.GONE);
            }

            startFlipping(strList, integerList, shopInfo);

            // Car status and car type are taken from the status and timeLong arguments.
            carStatus = status;
            carType = timeLong;

            if (orderInfo != null && (orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4)) {
                if (ry_shop_desc.getVisibility() == View.VISIBLE) {
                    // This reads the visibility set at 170, so it must stay after it. Both
                    // branches use the same heights (210 dp with the description row, 158 dp
                    // without). Order status 3 or 4 only switches Visible and the background to
                    // GONE.
                    heightCard = 210;
                    bgHeight = 210;
                    Visible = View.GONE;
                } else {
                    heightCard = 158;
                    bgHeight = 158;
                    Visible = View.GONE;
                }
                v_vlf_trans_bg.setVisibility(View.GONE);
            } else {
                if (ry_shop_desc.getVisibility() == View.VISIBLE) {
                    heightCard = 210;
                    bgHeight = 210;
                    Visible = View.VISIBLE;
                } else {
                    heightCard = 158;
                    bgHeight = 158;
                    Visible = View.VISIBLE;
                }
                v_vlf_trans_bg.setVisibility(View.VISIBLE);
            }
        } else {
            // Mode 1 is logged as the booking page at 310. It reads booking fees instead of hourly
            // and daily ones and skips the parking-fee, hongbao and park-count entries.
            if (shopInfo.getDotFlag() == 1) {
                if (!TextUtils.isEmpty(shopInfo.getParkPriceDesc())) {
                    String parkDesc = "<font color='#333333'>" + "此网点停车需收停车服务费:" + shopInfo.getParkPriceDesc() + "</font>";
                    strList.add(new FlipperInfo(parkDesc, true, 5));
                } else {
                    strList.add(new FlipperInfo("<font color='#333333'>该网点停车免费</font>", true, 5));
                }
                integerList.add(R.drawable.icon_do_small);
                ry_shop_desc.setVisibility(View.VISIBLE);
            }
            // 中转站
            if (shopInfo.getIsTransferStation() == 1) {
                strList.add(new FlipperInfo("<font color='#333333'>" + "外牌车还车至中转站，可免跨区服务费" + "</font>", true, 1));
                integerList.add(R.drawable.icon_transferstation_shop_small);
                ry_shop_desc.setVisibility(View.VISIBLE);
            }

            float takeVehiclePrice = 0;
            float backVehiclePrice = 0;
            if (shopInfo.getBookingShopAmountDetail() != null) {
                takeVehiclePrice = shopInfo.getBookingShopAmountDetail().getShopPickVehAmount();
                backVehiclePrice = shopInfo.getBookingShopAmountDetail().getShopReturnVehAmount();
            }
            if (!shopInfo.getAgencyId().equals("00")) {
                ry_shop_desc.setVisibility(View.VISIBLE);
                strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为机构网点，仅供机构内部人员使用" + "</font>", false, 0));
                integerList.add(R.drawable.icon_agency_shop_samll);
                // Booking fees need no order, or an order with rent method 3 whose status is
                // neither 2 nor 3. This differs from the condition used in mode 0.
                if (orderInfo == null || (orderInfo.getRentMethod() == 3 && (orderInfo.getOrderStatus() != 2 && orderInfo.getOrderStatus() != 3))) {
                    if (takeVehiclePrice > 0 || backVehiclePrice > 0) {
                        String txtCost = "<font color='#333333'>" + "此网点当前"
                                + (takeVehiclePrice > 0 ? "取车服务费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                + (backVehiclePrice > 0 ? "还车服务费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                    }
                }
            } else {
                if (shopInfo.getRestrictFlag() == 1) {
                    ry_shop_desc.setVisibility(View.VISIBLE);
                    strList.add(new FlipperInfo("<font color='#333333'>" + "此网点为限制网点，仅内部可进出的人员使用" + "</font>", false, 0));
                    integerList.add(R.drawable.icon_restrict_shop_small);
                    if (orderInfo == null || (orderInfo.getRentMethod() == 3 && (orderInfo.getOrderStatus() != 2 && orderInfo.getOrderStatus() != 3))) {
                        if (takeVehiclePrice > 0 || backVehiclePrice > 0) {
                            String txtCost = "<font color='#333333'>" + "此网点当前"
                                    + (takeVehiclePrice > 0 ? "取车服务费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                    + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                    + (backVehiclePrice > 0 ? "还车服务费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                    + "</font>";
                            strList.add(new FlipperInfo(txtCost, true, 4));
                            integerList.add(R.drawable.icon_pick_amount_shop_small);
                        }
                    }

                } else {
                    // With agency id "00" and no restriction, the row becomes visible here only
                    // when the fee entry is added.
                    if ((orderInfo == null || (orderInfo.getRentMethod() == 3 && (orderInfo.getOrderStatus() != 2 && orderInfo.getOrderStatus() != 3)))&&(takeVehiclePrice > 0 || backVehiclePrice > 0)) {
                        ry_shop_desc.setVisibility(View.VISIBLE);
                        String txtCost = "<font color='#333333'>" + "此网点当前"
                                + (takeVehiclePrice > 0 ? "取车服务费:" + Tools.getDecimalF(takeVehiclePrice) + "元" : "")
                                + (takeVehiclePrice > 0 && backVehiclePrice > 0 ? "，" : "")
                                + (backVehiclePrice > 0 ? "还车服务费:" + Tools.getDecimalF(backVehiclePrice) + "元" : "")
                                + "</font>";
                        strList.add(new FlipperInfo(txtCost, true, 4));
                        integerList.add(R.drawable.icon_pick_amount_shop_small);
                    }
                }
            }

            if (strList.size() > 0 || integerList.size() > 0) {
                ry_shop_desc.setVisibility(View.VISIBLE);
            } else {
                ry_shop_desc.setVisibility(View.GONE);
            }
            startFlipping(strList, integerList, shopInfo);

            // In booking mode the status and type passed in are ignored and fixed values 4 and 3
            // are stored instead.
            carStatus = 4;
            carType = 3;

            // The booking card always uses 250 dp, whether or not the description row is shown.
            heightCard = 250;
            bgHeight = 250;
            Visible = View.GONE;
            v_vlf_trans_bg.setVisibility(View.GONE);
        }

        try {
            // Only the first call sets the peek height from heightCard and collapses the sheet.
            // Later calls hide the sheet if it is not already hidden, so a later heightCard never
            // changes the peek height. Any exception here is swallowed.
            if (isFirstOpenCard) {
                if (carListSheetBehavior != null && carListSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    carListSheetBehavior.setHideable(true);
                    carListSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            } else {
                carListSheetBehavior.setHideable(false);
                carListSheetBehavior.setPeekHeight(Tools.dip2px(_mActivity, heightCard));
                carListSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                isFirstOpenCard = true;
            }
        } catch (Exception e) {

        }

        // The shop is stored only after the sheet has been handled for this call.
        shopInfos = shopInfo;

        // The vehicle list is rebuilt for every call with the current order, shop type and mode.
        loadRootFragment(R.id.main_new_cars_containers2,
                VehicleListFragment.Companion.newInstance(shopInfo, orderInfo, cars, frontCars, shopType, mainType, true, status, mainType, ignoreVehicles));
        if (mainType == 1) {
            ToolsAnalysysBury.pageView(_mActivity, "预约用车页", "车辆列表");
        } else {
            ToolsAnalysysBury.pageView(_mActivity, "立即用车页", "车辆列表");
        }
        startTimer(redCarAmount);
        hideOrderSheet();
        // INVISIBLE keeps the status labels' space in the layout, unlike GONE.
        order_status.setVisibility(View.INVISIBLE);
        order_status2.setVisibility(View.INVISIBLE);
        hideProgressDialog();
        addVehicleGuide();
    }

}
