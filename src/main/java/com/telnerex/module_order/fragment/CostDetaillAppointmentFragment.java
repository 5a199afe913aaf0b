/*
 * Shows the fee-detail and billing-rule screen for one order: the factory packs order, vehicle and
 * shop values into arguments, `initView` reads them back, binds the views, attaches click handlers
 * and asks the presenter for the real fee detail. The presenter then calls back through the
 * `CostDetaillAppointmentView` methods: `isChooseMode` toggles the package section,
 * `setFeePackageData` fills the standard-package lines, `setBestAmountView` fills the included
 * package card, and `setServiceAmount` fills pickup, return, cross-region and insurance rows. The
 * stored package list and service info are what the click handlers later read.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.BestAmount;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.mvp.presenter.CostDetaillAppointmentPresenter;
import com.telnerex.module_order.mvp.view.CostDetaillAppointmentView;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：费用详情计费规则
 */
public class CostDetaillAppointmentFragment extends BaseMvpFragment<CostDetaillAppointmentView, CostDetaillAppointmentPresenter> implements
        CostDetaillAppointmentView {

    /**
     * View references are all assigned in initUI and stay null until initView runs, so every
     * callback that touches them relies on that order.
     */
    private TextView feePackageTitleTv;
    private LinearLayout feePackageContainerLl;
    private TextView feePackageStartpriceTv;
    private TextView feePackagePriceTv;
    private RelativeLayout rlCostAppCross;
    private RelativeLayout rlCostAppReturn;
    private TextView costReturnAmountTip;
    private TextView tvMoreCombo;
    private TextView isInsuranceTv;
    private RelativeLayout costPickupAmountLl;
    private TextView costPickupAmountTv;
    private TextView costReturnAreaTv;
    private RelativeLayout isInsuranceLl;
    private TextView costReturnAmountTv;
    private ImageView cost_returnAmount_iv;
    private LinearLayout cost_returnAmount_ll;
    /**
     * These card fields are searched inside viewCostFeePackage, not the whole fragment view, so
     * the same ids may also exist elsewhere in the layout.
     */
    private TextView tv_cost_fee_quota;
    private TextView tv_cost_fee_cost;
    private TextView tv_cost_fee_cost1;
    private TextView tv_cost_fee_day;
    private TextView tv_cost_fee_day1;
    private TextView tv_cost_fee_time;
    private TextView tv_cost_fee_title;
    private View viewCostFeePackage;

    /**
     * Stays null until setServiceAmount receives a non-null value; the return-amount click does
     * nothing while it is null.
     */
    private CostDetailInfo costDetailInfo;// 一周服务费信息
    private String orderSeq;
    private String vin;
    /**
     * Zero selects the door-to-door branch in setServiceAmount and also blocks the return-amount
     * click.
     */
    private int shopSeq;
    /**
     * Sent to the presenter with the query; the presenter reports a mode back through
     * isChooseMode, where only 1 and 2 change anything.
     */
    private int chooseMode;
    private int shopType;
    /**
     * Starts empty so a "more packages" click before data arrives posts an empty list;
     * setFeePackageData later replaces it with whatever the presenter passes, including null.
     */
    private List<FeePackage> feePackageList = new ArrayList<>();


    /**
     * Argument keys here must match the ones read in initView, otherwise the fragment falls back
     * to null strings and zero ints.
     */
    public static CostDetaillAppointmentFragment newInstance(String orderSeq, String vin, int shopSeq, int chooseMode,
                                                             int shopType) {
        Bundle args = new Bundle();
        args.putString("orderSeq", orderSeq);
        args.putString("vin", vin);
        args.putInt("shopSeq", shopSeq);
        args.putInt("chooseMode", chooseMode);
        args.putInt("shopType", shopType);

        CostDetaillAppointmentFragment fragment = new CostDetaillAppointmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CostDetaillAppointmentPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, which is how the
        // view callbacks below get invoked.
        return new CostDetaillAppointmentPresenter(_mActivity, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cost_apponintment;
    }



    @Override
    public void initView(View view) {
        // Without arguments, orderSeq and vin stay null and the three ints stay 0, which sends the
        // door-to-door branch and a null order number to the presenter.
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq");
            vin = getArguments().getString("vin");
            shopSeq = getArguments().getInt("shopSeq");
            chooseMode = getArguments().getInt("chooseMode");
            shopType = getArguments().getInt("shopType");
        }

        // Order matters: initEvent attaches listeners to views found by initUI, and the query
        // comes last so callbacks find every view already bound.
        initUI(view);//初始化控件
        initEvent();//设置监听
        //获取费用详情
        if (presenter != null) presenter.queryOrderRealFeeDetail(orderSeq, chooseMode);
    }

    private void initUI(View view) {
        feePackageTitleTv = view.findViewById(R.id.fee_package_title_tv);
        feePackageContainerLl = view.findViewById(R.id.fee_package_container_ll);
        feePackageStartpriceTv = view.findViewById(R.id.fee_package_startprice_tv);
        feePackagePriceTv = view.findViewById(R.id.fee_package_price_tv);
        rlCostAppCross = view.findViewById(R.id.rl_cost_app_cross);
        rlCostAppReturn = view.findViewById(R.id.rl_cost_app_return);
        costReturnAmountTip = view.findViewById(R.id.cost_returnAmount_tip);
        tvMoreCombo = view.findViewById(R.id.tv_more_combo);
        isInsuranceTv = view.findViewById(R.id.isInsurance_tv);
        costPickupAmountLl = view.findViewById(R.id.cost_pickupAmount_ll);
        costPickupAmountTv = view.findViewById(R.id.cost_pickupAmount_tv);
        costReturnAreaTv = view.findViewById(R.id.cost_return_area_tv);
        isInsuranceLl = view.findViewById(R.id.isInsurance_ll);
        costReturnAmountTv = view.findViewById(R.id.cost_returnAmount_tv);
        cost_returnAmount_iv = view.findViewById(R.id.cost_returnAmount_iv);
        cost_returnAmount_ll = view.findViewById(R.id.cost_returnAmount_ll);
        // The card container must be found first because the following lookups search only within
        // it.
        viewCostFeePackage = view.findViewById(R.id.view_cost_fee_package);
        tv_cost_fee_quota = viewCostFeePackage.findViewById(R.id.tv_cost_fee_quota);
        tv_cost_fee_cost = viewCostFeePackage.findViewById(R.id.tv_cost_fee_cost);
        tv_cost_fee_cost1 = viewCostFeePackage.findViewById(R.id.tv_cost_fee_cost1);
        tv_cost_fee_day = viewCostFeePackage.findViewById(R.id.tv_cost_fee_day);
        tv_cost_fee_day1 = viewCostFeePackage.findViewById(R.id.tv_cost_fee_day1);
        tv_cost_fee_time = viewCostFeePackage.findViewById(R.id.tv_cost_fee_time);
        tv_cost_fee_title = viewCostFeePackage.findViewById(R.id.tv_cost_fee_title);
    }

    private void initEvent() {
        rlCostAppCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when Tools.isFastClickView() returns false, while the
                // analytics call below runs on every click.
                if (!Tools.isFastClickView()) {
                    start(RouteUtils.getAreaFee(vin));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cost_returnAmount_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three conditions must hold: a shop number is known and setServiceAmount has
                // already stored data.
                if (!Tools.isFastClickView() && shopSeq != 0 && costDetailInfo != null) {
                    // The page address is looked up by this key through ApiUtils and passed, with
                    // the shop number and title, to the H5 route.
                    String urlId = "serviceCharge";
                    String url = ApiUtils.getClauseAddressByKey(_mActivity, urlId);
                    start(RouteUtils.startShopH5(url, shopSeq, "一周服务费详情", 4));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvMoreCombo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this one posts an event on the bus instead of calling
                // start, handing over the current package list as stored at click time.
                BusManager.getBus().post(new StartMainBrotherFragmentEvent(RouteUtils.getBillingPackageFragment(feePackageList, 0)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    protected String getToolbarTitle() {
        return "费用详情";
    }

    @Override
    protected boolean hasToolbar() {
        // Turns on the base toolbar, which shows the title returned above.
        return true;
    }


    /**
     * Progress and message requests from the presenter have no visible effect on this screen.
     */
    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void isChooseMode(int chooseMode) {
        // Mode 2 hides the package title and container, mode 1 shows them, and any other value
        // leaves their current visibility.
        if (chooseMode == 2) {
            //隐藏计费套餐
            feePackageTitleTv.setVisibility(View.GONE);
            feePackageContainerLl.setVisibility(View.GONE);
        }else if (chooseMode == 1){
            feePackageTitleTv.setVisibility(View.VISIBLE);
            feePackageContainerLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFeePackageData(List<FeePackage> feePackageList) {
        // The reference is kept as given and then rendered; a null list renders nothing but is
        // still stored for the "more" click.
        this.feePackageList = feePackageList;
        setBasicPrice(feePackageList);
        // The "more" link is hidden only for exactly one package of type 1; in every other case
        // its visibility is left as the layout set it.
        if (feePackageList != null && feePackageList.size() == 1 && feePackageList.get(0).getPricePackageType() == 1) {
            //只有一个套餐且为标准套餐则隐藏更多套餐
            tvMoreCombo.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBestAmountView(BestAmount bestAmount) {
        // Type 1 gets the fixed title "标准"; other types use the display name, or an empty title
        // when it is blank.
        if (bestAmount.getPackageType()==1){
            tv_cost_fee_title.setText("标准");
        } else {
            if (!TextUtils.isEmpty(bestAmount.getAppDisplayName())) {
                tv_cost_fee_title.setText("" + bestAmount.getAppDisplayName());
            } else {
                tv_cost_fee_title.setText("");
            }
        }
        // Type 1 gets the full start/price/day layout; other types show only the single price line
        // built by the presenter.
        if (bestAmount.getPackageType() == 1) {
            setBasicPriceView(bestAmount);
        } else {
            tv_cost_fee_day1.setVisibility(View.GONE);
            tv_cost_fee_day.setVisibility(View.GONE);
            tv_cost_fee_cost.setVisibility(View.VISIBLE);
            tv_cost_fee_cost1.setVisibility(View.GONE);
            SpannableString priceDesc = presenter.getSpannableText(bestAmount.getPackageType(),bestAmount.getPrice(),bestAmount.getPriceDesc());
            // A null result from the presenter clears the line rather than leaving text from an
            // earlier call.
            if (priceDesc != null) {
                tv_cost_fee_cost.setText(priceDesc);
            } else {
                tv_cost_fee_cost.setText("");
            }
        }
        // Any non-zero reduction, including a negative one, shows the discount badge with the
        // amount between "优惠" and "元"; zero hides it.
        if (bestAmount.getReduceAmount() != 0) {
            tv_cost_fee_quota.setText("优惠" + bestAmount.getReduceAmount() + "元");
            tv_cost_fee_quota.setVisibility(View.VISIBLE);
        } else {
            tv_cost_fee_quota.setVisibility(View.GONE);
        }
        // The time line is shown only for a non-empty description and hidden otherwise, so stale
        // text never stays visible.
        if (!TextUtils.isEmpty(bestAmount.getPackageTimeDesc())) {
            tv_cost_fee_time.setVisibility(View.VISIBLE);
            tv_cost_fee_time.setText("" + bestAmount.getPackageTimeDesc());
        } else {
            tv_cost_fee_time.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out a standard package across four views. With a positive day price and both start
     * fields and both price fields set: day text shows, the start line shows, the price line is
     * prefixed with "，", and the second day view is hidden. With start fields missing: the first
     * day view and the start line hide, the price line shows unprefixed, and the day text moves to
     * the second day view after "，".
     */
    public void setBasicPriceView(BestAmount bestAmount) {
        if (bestAmount != null) {
            String dayPriceStr = "";
            // For a day price of zero or less the string stays empty and tv_cost_fee_day is not
            // touched, keeping whatever visibility and text it had.
            if (bestAmount.getDayPrice() > 0) {
                dayPriceStr = bestAmount.getDayPrice() + "元/天";
                if (TextUtils.isEmpty(bestAmount.getStartPrice()) || TextUtils.isEmpty(bestAmount.getStartPriceDesc())) {
                    tv_cost_fee_day.setVisibility(View.GONE);
                } else {
                    tv_cost_fee_day.setVisibility(View.VISIBLE);
                }
                tv_cost_fee_day.setText(dayPriceStr);
            }

            // Both start price and its description must be non-empty; one alone hides the start
            // line.
            if (TextUtils.isEmpty(bestAmount.getStartPrice()) || TextUtils.isEmpty(bestAmount.getStartPriceDesc())) {
                tv_cost_fee_cost.setVisibility(View.GONE);
            } else {
                // With no presenter the start line keeps its previous text and visibility.
                if (presenter != null) {
                    SpannableString startPrice = presenter.getSpannableText(bestAmount.getPackageType(),bestAmount.getStartPrice(), bestAmount.getStartPriceDesc());
                    tv_cost_fee_cost.setText(startPrice);
                    tv_cost_fee_cost.setVisibility(View.VISIBLE);
                }
            }

            if (TextUtils.isEmpty(bestAmount.getPrice()) || TextUtils.isEmpty(bestAmount.getPriceDesc())) {
                tv_cost_fee_cost1.setVisibility(View.GONE);
            } else {
                if (presenter != null) {
                    SpannableString price = presenter.getSpannableText(bestAmount.getPackageType(),bestAmount.getPrice(), bestAmount.getPriceDesc());
                    // This repeats the start-field test so that the day price appears exactly
                    // once: in the first day view when the start line shows, otherwise after the
                    // price.
                    if (TextUtils.isEmpty(bestAmount.getStartPrice()) || TextUtils.isEmpty(bestAmount.getStartPriceDesc())){
                        tv_cost_fee_cost1.setText(price);
                        // An empty day string hides this view, though the lone "，" is still set as
                        // its text.
                        tv_cost_fee_day1.setVisibility(TextUtils.isEmpty(dayPriceStr) ? View.GONE : View.VISIBLE);
                        tv_cost_fee_day1.setText("，"+dayPriceStr);
                    }else{
                        tv_cost_fee_cost1.setText(TextUtils.concat("，", price));
                        tv_cost_fee_day1.setVisibility(View.GONE);
                    }
                    tv_cost_fee_cost1.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void setServiceAmount(CostDetailInfo costDetailInfo) {
        // A null argument changes nothing and keeps any previously stored info.
        if (costDetailInfo != null) {
            this.costDetailInfo = costDetailInfo;
            // Only 0 hides the insurance row; with any other value a blank description leaves the
            // row's existing text in place.
            if (costDetailInfo.getIsInsurance() == 0) {
                //已包含保险
                isInsuranceLl.setVisibility(View.GONE);
            } else {
                //不包含保险
                isInsuranceLl.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(costDetailInfo.getInsuranceAmountDesc())) {
                    isInsuranceTv.setText(costDetailInfo.getInsuranceAmountDesc());
                }

            }

            // The text is set even for a zero amount, and the row is only ever hidden here, never
            // shown again by a later call.
            costPickupAmountTv.setText(Tools.subZeroAndDot(costDetailInfo.getPickupAmount()) + "元");
            if (costDetailInfo.getPickupAmount() == 0) {
                costPickupAmountLl.setVisibility(View.GONE);
            }
            if (shopSeq != 0) {
                //网点车
                double returnAmount = ComUtility.add(costDetailInfo.getReturnAmount(), costDetailInfo.getAnyStopAmount());
                costReturnAmountTv.setText(Tools.subZeroAndDot(returnAmount) + "元");
                cost_returnAmount_iv.setVisibility(View.VISIBLE);
                costReturnAreaTv.setText(Tools.subZeroAndDot(costDetailInfo.getCrossRegionFee()) + "元");
                // Shop type 1 hides the cross-region row even though its amount was just written.
                if (shopType == 1) {
                    rlCostAppCross.setVisibility(View.GONE);
                }
            } else {
                //上门车
                costReturnAmountTv.setText("由还车网点而定");
                cost_returnAmount_iv.setVisibility(View.GONE);
                // Clearing the compound drawables removes the tip's icon in the door-to-door case.
                costReturnAmountTip.setCompoundDrawables(null, null, null, null);
                // A blank cross-region description falls back to the fixed text; a given one is
                // shown at text size 10 in scaled pixels.
                if (TextUtils.isEmpty(costDetailInfo.getCrossRegionFeeDesc())) {
                    costReturnAreaTv.setText("费用由还车区域而定");
                } else {
                    costReturnAreaTv.setText(costDetailInfo.getCrossRegionFeeDesc());
                    costReturnAreaTv.setTextSize(10);
                }
            }

        }
    }

    /**
     * 设置计费套餐
     *
     * @param feePackageList
     */
    private void setBasicPrice(List<FeePackage> feePackageList) {
        // Only packages of type 1 are rendered, and each one writes the same two views, so with
        // several standard packages the last one wins; a null list changes nothing.
        if (feePackageList != null) {
            int len = feePackageList.size();

            for (int i = 0; i < len; i++) {
                //计费套餐
                if (feePackageList.get(i).getPricePackageType() == 1) {
                    //标准套餐
                    if (TextUtils.isEmpty(feePackageList.get(i).getStartPrice()) || TextUtils.isEmpty(feePackageList.get(i).getStartPriceDesc())) {
                        feePackageStartpriceTv.setVisibility(View.GONE);
                    } else {
                        if (presenter != null) {
                            SpannableString startPrice = presenter.getSpannableText(feePackageList.get(i).getPricePackageType(),feePackageList.get(i).getStartPrice(), feePackageList.get(i).getStartPriceDesc());
                            // The start line ends with a comma so it reads as a prefix to the
                            // price line below it.
                            feePackageStartpriceTv.setText(TextUtils.concat(startPrice, ","));
                            feePackageStartpriceTv.setVisibility(View.VISIBLE);
                        }
                    }


                    if (TextUtils.isEmpty(feePackageList.get(i).getPrice()) || TextUtils.isEmpty(feePackageList.get(i).getPriceDesc())) {
                        feePackagePriceTv.setVisibility(View.GONE);
                    } else {
                        if (presenter != null) {
                            SpannableString price = presenter.getSpannableText(feePackageList.get(i).getPricePackageType(),feePackageList.get(i).getPrice(), feePackageList.get(i).getPriceDesc());
                            String daysStr = "";
                            // A positive day price appends ",<price>元/天" to the price line; zero
                            // or less adds nothing.
                            if (feePackageList.get(i).getDayPrice() > 0) {
                                daysStr = "," + feePackageList.get(i).getDayPrice() + "元/天";
                            }
                            feePackagePriceTv.setText(TextUtils.concat(price, daysStr));
                            feePackagePriceTv.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }

        }
    }

}
