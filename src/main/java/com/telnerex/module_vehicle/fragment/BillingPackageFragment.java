/*
 * Shows a vehicle's pricing header and fee-package list in a card that slides up, acting as the
 * MVP view for BillingPackagePresenter. initView reads the arguments, records a screen view, binds
 * the views, fills in the mileage price, then sets up the close button. In normal mode initData
 * passes the package list from the arguments to the presenter. When showStatusItem is set,
 * initData instead fetches the order's live fee detail through the order module service and passes
 * that list on. The presenter then calls back into setBasicPriceView, goneLine and setAdapter to
 * fill the header and the list.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.analysys.ANSAutoPageTracker;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.entity.CostDetailInfo;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.service.IOrderModuleService;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_base.widget.WrapContentLinearLayoutManager;
import com.telnerex.module_vehicle.R;
import com.telnerex.module_vehicle.mvp.presenter.BillingPackagePresenter;
import com.telnerex.module_vehicle.mvp.view.BillingPackageView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BillingPackageFragment extends BaseMvpFragment<BillingPackageView, BillingPackagePresenter> implements BillingPackageView, ANSAutoPageTracker {

    private RecyclerView billingRecyclerView;
    /**
     * Starts empty; initView replaces it with element 0 of the wrapped argument list when one was
     * passed.
     */
    private List<FeePackage> dataList = new ArrayList<>();
    private int status = 0;
    private ImageView ivBillingClose;
    private RelativeLayout billingStartPriceLl;
    private View viewBillingLine;
    private boolean showStatusItem;
    private String orderSeq;
    /**
     * Read from the "bestPackageId" argument and passed unchanged to presenter.getChargingPackage
     * in both modes.
     */
    private FeePackage bestPackageId;//最佳套餐
    private float mileageUnitPrice;
    private TextView billingStarPrice, billingPrice, tv_pack_tip, billing_milage_unit_price_tv;
    private LinearLayout billing_milage_unit_price_11;
    private int orlType;

    /**
     * The list is wrapped as the only element of an ArrayList so it fits putParcelableArrayList;
     * initView unwraps element 0. With this overload, showStatusItem is false, mileageUnitPrice is
     * 0 and orlType is 0 when read back.
     */
    public static BillingPackageFragment newInstance(List<FeePackage> dataList) {
        BillingPackageFragment fragment = new BillingPackageFragment();
        Bundle args = new Bundle();
        ArrayList objects = new ArrayList<>();
        objects.add(dataList);
        args.putParcelableArrayList("feePackageList", objects);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same wrapping as the other factory, plus the status-mode flag, the per-kilometre price and
     * the order type.
     */
    public static BillingPackageFragment newInstance(List<FeePackage> dataList, boolean showStatusItem, int orlType, float mileageUnitPrice) {
        BillingPackageFragment fragment = new BillingPackageFragment();
        Bundle args = new Bundle();
        ArrayList objects = new ArrayList<>();
        objects.add(dataList);
        args.putParcelableArrayList("feePackageList", objects);
        args.putBoolean("showStatusItem", showStatusItem);
        args.putFloat("mileageUnitPrice", mileageUnitPrice);
        args.putInt("orlType", orlType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BillingPackagePresenter initPresenter() {
        return new BillingPackagePresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_billing_package;
    }


    @Override
    public void initView(View mView) {
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            // Raw cast back to a list of lists, matching the single-element wrapping done in the
            // factories.
            ArrayList<List<FeePackage>> serializable = (ArrayList) bundle.getParcelableArrayList("feePackageList");
            if (serializable != null) {
                dataList = serializable.get(0);
            }
            status = bundle.getInt("status", 0);
            showStatusItem = bundle.getBoolean("showStatusItem");
            // Neither factory sets "orderSeq"; this value names the order whose live fee detail is
            // fetched when showStatusItem is true.
            orderSeq = bundle.getString("orderSeq");
            bestPackageId = (FeePackage) bundle.getSerializable("bestPackageId");
            mileageUnitPrice = bundle.getFloat("mileageUnitPrice");
            orlType = bundle.getInt("orlType", 0);
        }
        //埋点
        ToolsAnalysysBury.trackViewScreen(_mActivity, "计费及套餐", "", "BillingPackageFragment");
        // Views have to be bound before initData writes prices and visibility into them.
        initUI(mView);
        initData();
        initEvent();
    }

    private void initUI(View mView) {
        ivBillingClose = (ImageView) mView.findViewById(R.id.iv_billing_close);
        billingStartPriceLl = (RelativeLayout) mView.findViewById(R.id.billing_start_price_ll);
        viewBillingLine = mView.findViewById(R.id.view_billing_line);
        billingStarPrice = mView.findViewById(R.id.billing_start_price);
        billingPrice = mView.findViewById(R.id.billing_price);
        tv_pack_tip = (TextView) mView.findViewById(R.id.tv_pack_tip);
        billingRecyclerView = (RecyclerView) mView.findViewById(R.id.billingRecyclerView);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(_mActivity, OrientationHelper.VERTICAL, false);
        billingRecyclerView.setLayoutManager(linearLayoutManager);
        billing_milage_unit_price_11 = mView.findViewById(R.id.billing_milage_unit_price_11);
        billing_milage_unit_price_tv = mView.findViewById(R.id.billing_milage_unit_price_tv);
    }


    /**
     * The close icon goes through the activity's back press, so closing the card behaves like
     * system back.
     */
    private void initEvent() {
        ivBillingClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    private void initData() {

        // A unit price of 0 hides the mileage row and shows the "matched best billing" tip; a
        // price of 1.5, for example, shows "1.5 元/公里" and the tip saying amounts beyond the
        // package are billed at the standard rate.
        if (mileageUnitPrice != 0) {
            billing_milage_unit_price_11.setVisibility(View.VISIBLE);
            billing_milage_unit_price_tv.setText(mileageUnitPrice + " 元/公里");
        } else {
            billing_milage_unit_price_11.setVisibility(View.GONE);
        }
        if (mileageUnitPrice != 0) {
            tv_pack_tip.setText("不足/超出套餐部分按标准计费");
        } else {
            tv_pack_tip.setText("用车计费中，已实时匹配最优计费");
        }

        // Status mode hides the start-price row and its divider and takes packages from the
        // order's live fee detail instead of the arguments.
        if (showStatusItem) {
            billingStartPriceLl.setVisibility(View.GONE);
            viewBillingLine.setVisibility(View.GONE);
            IOrderModuleService orderModuleService = RouteUtils.getOrderModuleService();
            // Returns quietly when the order module can't be resolved or returns no observable;
            // otherwise the query is called again and that result is subscribed to.
            if (orderModuleService == null || orderModuleService.queryOrderRealFeeDetail(orderSeq, 0) == null)
                return;
            orderModuleService.queryOrderRealFeeDetail(orderSeq, 0)
                    .subscribe(new RxSubscribe<CostDetailInfo>() {

                        @Override
                        protected void _onNext(CostDetailInfo value) {
                            if (value == null)
                                return;
                            if (null != value.getStandardConfigurationDTO()) {
                                // Replaces the field with the live per-kilometre price from the
                                // standard configuration, when one is present.
                                mileageUnitPrice = (float) value.getStandardConfigurationDTO().getMileageUnitPrice();
                            }
                            List<FeePackage> feePackageList = value.getFeePackageList();
                            // A null or empty package list, or a missing presenter, leaves the
                            // list empty.
                            if (null == feePackageList || feePackageList.size() <= 0 || presenter == null)
                                return;
                            // Passes true here, where the normal-mode branch passes false.
                            presenter.getChargingPackage(feePackageList, true, bestPackageId);

                        }

                        @Override
                        protected void _onError(int code, String error) {
                            ToastUtil.showToast(error);
                        }
                    });
        } else {
            if (presenter != null) {
                presenter.getChargingPackage(dataList, false, bestPackageId);
            }
        }
    }

    @Override
    public void setBasicPriceView(FeePackage feePackage) {

        // Only fee type 1 fills the header; null or any other type leaves the start-price and
        // price views as they already are.
        if (feePackage != null && feePackage.getFeeType() == 1) {
            // The start-price line appears only when both the price and its description are
            // non-empty; otherwise it is hidden.
            if (!TextUtils.isEmpty(feePackage.getStartPrice()) && !TextUtils.isEmpty(feePackage.getStartPriceDesc())) {

                if (null != presenter) {
                    SpannableString getSpannableText = presenter.getSpannableText(feePackage.getStartPrice(), feePackage.getStartPriceDesc());
                    billingStarPrice.setText("" + getSpannableText);
                    billingStarPrice.setVisibility(View.VISIBLE);
                }

            } else {
                billingStarPrice.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(feePackage.getPrice()) && !TextUtils.isEmpty(feePackage.getPriceDesc())) {

                if (null != presenter) {
                    SpannableString getSpannableText = presenter.getSpannableText(feePackage.getPrice(), feePackage.getPriceDesc());
                    String dayPriceStr = "";
                    // A positive day price adds the suffix ",<dayPrice>元/天"; zero or less adds
                    // nothing.
                    if (feePackage.getDayPrice() > 0) {
                        dayPriceStr = "," + feePackage.getDayPrice() + "元/天";
                    }
                    // When a start price is shown, this line becomes a smaller grey "beyond that"
                    // note at 10sp; otherwise it is the main price at 14sp in the darker colour.
                    if (!TextUtils.isEmpty(feePackage.getStartPrice()) && !TextUtils.isEmpty(feePackage.getStartPriceDesc())) {
                        billingPrice.setText("超出按 " + getSpannableText + dayPriceStr);
                        billingPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        billingPrice.setTextColor(_mActivity.getResources().getColor(R.color.color_999999));
                    } else {
                        billingPrice.setText(getSpannableText + dayPriceStr);
                        billingPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        billingPrice.setTextColor(_mActivity.getResources().getColor(R.color.color_333333));
                    }
                    billingPrice.setVisibility(View.VISIBLE);
                }


            } else {
                billingPrice.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void goneLine() {
        // Called back by the presenter to hide the divider under the header.
        viewBillingLine.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The presenter builds the adapter; this fragment only attaches it to the list.
        billingRecyclerView.setAdapter(adapter);

    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Opens and closes the fragment with the card pull-up animation.
        return new CardPullUpAnimator();
    }

    @Override
    public Map<String, Object> registerPageProperties() {
        // Page name and description sent to the analytics auto page tracker for this screen.
        Map map = new HashMap<String, Object>();
        map.put("page_name", "计费及套餐");
        map.put("desc", "");
        return map;
    }

    @Override
    public String registerPageUrl() {
        // No page URL is registered for tracking.
        return null;
    }


}
