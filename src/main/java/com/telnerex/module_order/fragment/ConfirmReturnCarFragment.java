/*
 * Shows a confirmation card for the station where a rental car will be returned. newInstance packs
 * the order, the return-confirmation data, the previous return shop sequence and three flags into
 * the fragment arguments. initView unpacks them, binds the views through initUI, then shows or
 * hides the tips, the transfer-station tag, the two fee rows and the fee-reduction hint. The
 * confirm button may pop this card and post a ChangeBackReturnStatus event on the bus, while the
 * back image hands control to the activity.
 */
package com.telnerex.module_order.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.event.ChangeBackReturnStatus;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 确认还车点
 */

public class ConfirmReturnCarFragment extends BaseFragment {

    /**
     * Chooses between the changed-station tip, with its second tip line shown, and the plain
     * confirmation tip.
     */
    private boolean isChangeNet = false;
    /**
     * When true, the random-station label and the stop-random tip rows are shown.
     */
    private boolean isStopRandom = false;
    /**
     * Gates the confirm button: only when true does a tap pop this card and post the return-status
     * event.
     */
    private boolean checkChangeNet = false;
    //0-无折扣 1-取车 2-还车 3-取还车
    private int isReductServiceFee;

    private ImageView return_car_back_img;

    private TextView station_tag,service_charge_return,service_charge_inter;
    private RelativeLayout service_charge_return_rl, service_charge_inter_rl;
    private LinearLayout ll_stop_random_tip;
    private TextView tips_1, tips_2, station_random, stop_random_tip;

    private TextView station_addr, station_name, confirm_return,confirm_return_breaks;

    private Typeface mediumTypeFace = null;

    private OrderInfo orderInfo;
    private LinearLayout ll_confirm_return_breaks;
    /**
     * Stays -1 only when no arguments exist; it is forwarded unchanged in the
     * ChangeBackReturnStatus event.
     */
    private int lastReturnShopSeq = -1;
    private int reduceTime, rentMethod;
    private ConfirmReturn confirmReturn;


    /**
     * Android re-creates fragments through the public no-argument constructor, so all inputs must
     * travel in the arguments bundle set by newInstance.
     */
    public ConfirmReturnCarFragment() {

    }

    /**
     * The rentMethod parameter is stored under its own key, but initView takes rentMethod from the
     * order instead.
     */
    public static ConfirmReturnCarFragment newInstance(OrderInfo orderInfo, ConfirmReturn confirmReturn
            , int last, boolean change, boolean checkChangeNet, boolean isStopRandom, int rentMethod) {
        Bundle args = new Bundle();
        ConfirmReturnCarFragment fragment = new ConfirmReturnCarFragment();
        args.putBoolean("isChangeNet", change);
        args.putSerializable("orderInfo", orderInfo);
        args.putSerializable("confirmReturn", confirmReturn);
        args.putInt("lastReturnShopSeq", last);
        args.putBoolean("checkChangeNet", checkChangeNet);
        args.putBoolean("isStopRandom", isStopRandom);
        args.putInt("rentMethod", rentMethod);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_confirm_returncar;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        if (getArguments() != null) {
            orderInfo = (OrderInfo) getArguments().getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) getArguments().getSerializable("confirmReturn");
            // Bundle.getInt returns 0 for a missing key, so arguments without this key turn the -1
            // default into 0.
            lastReturnShopSeq = getArguments().getInt("lastReturnShopSeq");
            isChangeNet = getArguments().getBoolean("isChangeNet");
            checkChangeNet = getArguments().getBoolean("checkChangeNet");
            isStopRandom = getArguments().getBoolean("isStopRandom");
        }
        if (orderInfo != null) {
            // reduceTime is read only when the order carries a vehicle info object; otherwise it
            // stays 0.
            rentMethod = orderInfo.rentMethod;
            if (orderInfo.getVehicleInfoDto() != null) {
                reduceTime = orderInfo.getVehicleInfoDto().getReduceTime();
            }
        }
        ToolsAnalysysBury.pageView(_mActivity, "确认还车页", "");
        // Must run before the branches below, because every view field is null until initUI binds
        // it.
        initUI(view);
        if (isChangeNet) {
            tips_1.setText("检测到您已更换还车网点!");
            tips_2.setVisibility(View.VISIBLE);
        } else {
            tips_1.setText("还车网点确认");
            tips_2.setVisibility(View.GONE);
        }

        if (isStopRandom) {
            station_random.setVisibility(View.VISIBLE);
            ll_stop_random_tip.setVisibility(View.VISIBLE);
            stop_random_tip.setVisibility(View.VISIBLE);
        } else {
            station_random.setVisibility(View.GONE);
            ll_stop_random_tip.setVisibility(View.GONE);
            stop_random_tip.setVisibility(View.GONE);
        }

        if (confirmReturn != null) {
            // Both flags must equal 1; a transfer station whose display flag is 0 keeps the tag
            // hidden.
            if (confirmReturn.getShopInfo().getIsTransferStation() == 1 && confirmReturn.getShopInfo().getIsDisplayTransferStation() == 1) {
                station_tag.setVisibility(View.VISIBLE);
            } else {
                station_tag.setVisibility(View.GONE);
            }
            station_name.setText(confirmReturn.getShopInfo().getShopName() + "");
            station_addr.setText(confirmReturn.getShopInfo().getAddress() + "");
            //还车费用
            if (confirmReturn.getReturnVehAmount() != 0) {
                service_charge_return_rl.setVisibility(View.VISIBLE);
                // The integer amount is passed through the Tools decimal helpers, and the appended
                // empty string turns the result into a String for setText.
                service_charge_return.setText(Tools.removeAmtLastZero(Tools.getBigDecimal(Integer.valueOf(confirmReturn.getReturnVehAmount()))) + "");
            } else {
                service_charge_return_rl.setVisibility(View.GONE);
            }
            //跨区还车费用
            if (confirmReturn.getCrossDistrictAmount() != 0) {
                service_charge_inter_rl.setVisibility(View.VISIBLE);
                // Same formatting as the return fee, except the amount is boxed as a Float before
                // conversion.
                service_charge_inter.setText(Tools.removeAmtLastZero(Tools.getBigDecimal(Float.valueOf(confirmReturn.getCrossDistrictAmount()))) + "");
            } else {
                service_charge_inter_rl.setVisibility(View.GONE);
            }

            //是否减免 0-无折扣 1-取车 2-还车 3-取还车
            isReductServiceFee = confirmReturn.getIsReductServiceFee();

            // A value outside 0 to 3 matches no branch, so the hint row keeps whatever visibility
            // the layout gives it.
            if (isReductServiceFee == 0) {
                ll_confirm_return_breaks.setVisibility(View.GONE);
            } else if (isReductServiceFee == 1) {
                ll_confirm_return_breaks.setVisibility(View.VISIBLE);
                confirm_return_breaks.setText("在此网点还车，支付时可减免取车服务费");
            } else if (isReductServiceFee == 2) {
                ll_confirm_return_breaks.setVisibility(View.VISIBLE);
                confirm_return_breaks.setText("在此网点还车，支付时可减免还车服务费");
            } else if (isReductServiceFee == 3) {
                ll_confirm_return_breaks.setVisibility(View.VISIBLE);
                confirm_return_breaks.setText("在此网点还车，支付时可减免取/还车服务费");
            }

        }

        confirm_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (null != orderInfo) {
                    // When checkChangeNet is false, or orderInfo is null, the tap only records the
                    // click.
                    if (checkChangeNet) {
                        // The card is popped before the event is posted, so it is already off the
                        // stack when the event is sent.
                        pop();
                        // The event carries the order, the confirmation data, a true flag, an
                        // empty string and the previous shop sequence.
                        BusManager.getBus().post(new ChangeBackReturnStatus(orderInfo, confirmReturn, true, "", lastReturnShopSeq));

                    }

                }
                // Runs on every tap, whichever branch was taken above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //返回
        return_car_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves back navigation to the activity instead of popping this fragment
                // directly.
                _mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 设置文字的样式
     */
    private void setTextViewStyle(TextView tv, String text) {
        // The text must not be empty: with length 0 the span start becomes -1 and setSpan throws.
        SpannableString sp = new SpannableString(text);
        // Only the last character is sized to 12, and the true flag makes that unit dip; for "25元"
        // only "元" shrinks.
        sp.setSpan(new AbsoluteSizeSpan(12, true), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
    }

    private void initUI(View mView) {
        // The font is loaded from assets on each initUI call and applied only to the two fee
        // amount views.
        mediumTypeFace = Typeface.createFromAsset(_mActivity.getAssets(), "fonts/DINPro-Medium.otf");
        return_car_back_img = (ImageView) mView.findViewById(R.id.return_car_back_img);
        station_tag = (TextView) mView.findViewById(R.id.station_tag);
        station_random = (TextView) mView.findViewById(R.id.station_random);
        station_addr = (TextView) mView.findViewById(R.id.station_addr);
        station_name = (TextView) mView.findViewById(R.id.station_name);
        confirm_return = (TextView) mView.findViewById(R.id.confirm_return);
        service_charge_return = (TextView) mView.findViewById(R.id.service_charge_return);
        service_charge_return.setTypeface(mediumTypeFace);
        service_charge_inter = (TextView) mView.findViewById(R.id.service_charge_inter);
        service_charge_inter.setTypeface(mediumTypeFace);
        tips_1 = (TextView) mView.findViewById(R.id.tips_1);
        tips_2 = (TextView) mView.findViewById(R.id.tips_2);
        service_charge_return_rl = (RelativeLayout) mView.findViewById(R.id.service_charge_return_rl);
        service_charge_inter_rl = (RelativeLayout) mView.findViewById(R.id.service_charge_inter_rl);
        ll_stop_random_tip = (LinearLayout) mView.findViewById(R.id.ll_stop_random_tip);
        stop_random_tip = (TextView) mView.findViewById(R.id.stop_random_tip);
        confirm_return_breaks = (TextView) mView.findViewById(R.id.confirm_return_breaks);
        ll_confirm_return_breaks = (LinearLayout)mView.findViewById(R.id.ll_confirm_return_breaks);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Gives this fragment a card pull-up transition in place of the default fragment
        // animation.
        return new CardPullUpAnimator();
    }
}
