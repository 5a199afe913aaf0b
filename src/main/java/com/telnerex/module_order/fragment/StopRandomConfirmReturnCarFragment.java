/*
 * Shows a card for confirming a return point for the car, filled from the order and return data
 * passed as arguments, and collects a parking address, a position note and a parking-fee
 * reimbursement. initView reads the arguments, binds the views through initUI, wires the listeners
 * through initEvent, and then fills in the header, the charge and the hint. The reimbursement
 * field is capped at the return-vehicle amount, and a typed address is what enables the next-step
 * button. Next step opens the parking-photo fragment and pops this one, passing on the typed
 * values and the received arguments.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.base.BaseFragment;
import com.telnerex.module_base.entity.ConfirmReturn;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class StopRandomConfirmReturnCarFragment extends BaseFragment {

    private OrderInfo orderInfo;
    private ImageView random_return_car_back_img;
    /**
     * Set from orderInfo in initView rather than from the rentMethod argument, so it stays 0 when
     * orderInfo is null.
     */
    private int rentMethod;
    private TextView station_tag,station_name,tips_1,tips_2,e_park_charge,next_step;
    private EditText e_park_addr,e_park_pos,e_park_reimburse;
    private boolean isChangeNet = false,checkChangeNet = false;
    private int returnVehAmount;
    private ConfirmReturn confirmReturn;

    /**
     * The -1 survives only when there are no arguments, because getInt returns 0 for a missing
     * key.
     */
    private int lastReturnShopSeq = -1;

    /**
     * Packs every value into the arguments Bundle so that it survives fragment recreation;
     * orderInfo and confirmReturn go in through putSerializable.
     */
    public static StopRandomConfirmReturnCarFragment newInstance(OrderInfo orderInfo, ConfirmReturn confirmReturn, boolean isChangeNet,int lastReturnShopSeq,boolean checkChangeNet,int rentMethod) {
        Bundle args = new Bundle();
        StopRandomConfirmReturnCarFragment fragment = new StopRandomConfirmReturnCarFragment();
        args.putBoolean("isChangeNet",isChangeNet);
        args.putSerializable("orderInfo",orderInfo);
        args.putSerializable("confirmReturn",confirmReturn);
        args.putInt("lastReturnShopSeq",lastReturnShopSeq);
        args.putInt("rentMethod",rentMethod);
        args.putBoolean("checkChangeNet",checkChangeNet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_stoprandom_returncar;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new CardPullUpAnimator();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
            confirmReturn = (ConfirmReturn) bundle.getSerializable("confirmReturn");
            lastReturnShopSeq = bundle.getInt("lastReturnShopSeq");
            isChangeNet = bundle.getBoolean("isChangeNet");
            checkChangeNet = bundle.getBoolean("checkChangeNet");
            if (orderInfo != null){
                rentMethod = orderInfo.getRentMethod();
            }
        }

        initUI(view);
        initEvent();

        // In the changed-point case the header shows the change notice and tips_2 is shown;
        // otherwise tips_2 is GONE and takes no space.
        if (isChangeNet){
            tips_1.setText("检测到您已更换还车网点!");
            tips_2.setVisibility(View.VISIBLE);
        }else {
            tips_1.setText("还车网点确认");
            tips_2.setVisibility(View.GONE);
        }

        // With no confirmReturn, returnVehAmount stays 0, so the charge reads 0 and any positive
        // reimbursement gets clamped to 0.
        if (confirmReturn != null){
            returnVehAmount = confirmReturn.getReturnVehAmount();
            station_name.setText(confirmReturn.getShopInfo().getShopName()+"");
        }

        // One amount does two jobs here: it labels the charge and it sets the cap given in the
        // reimbursement hint.
        e_park_charge.setText(Tools.getDecimalF(returnVehAmount)+"元");
        e_park_reimburse.setHint("仅限还车，最多"+returnVehAmount+"元");

        random_return_car_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopRandomConfirmReturnCarFragment.this._mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must run before any setText in initView, because every view field is null until it is bound
     * here.
     */
    private void initUI(View view){

        random_return_car_back_img = view.findViewById(R.id.random_return_car_back_img);
        station_tag = view.findViewById(R.id.station_tag);
        station_name = view.findViewById(R.id.station_name);
        tips_1 = view.findViewById(R.id.tips_1);
        tips_2 = view.findViewById(R.id.tips_2);
        e_park_charge = view.findViewById(R.id.e_park_charge);
        e_park_addr = view.findViewById(R.id.e_park_addr);
        e_park_pos = view.findViewById(R.id.e_park_pos);
        e_park_reimburse = view.findViewById(R.id.e_park_reimburse);
        next_step = view.findViewById(R.id.next_step);
    }

    private void initEvent(){
        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so that blank input becomes an empty string; the reimbursement stays raw
                // text and is not converted to a number here.
                String address = e_park_addr.getText().toString().trim();
                String myPosition = e_park_pos.getText().toString().trim();
                String others = e_park_reimburse.getText().toString().trim();

                // startWithPop removes this card from the stack, so going back from the photo step
                // skips it.
                startWithPop(StopRandomCarParkingPhotoFragment.newInstance(orderInfo,lastReturnShopSeq,confirmReturn,"随停还车拍照",0,address,myPosition,others,checkChangeNet,rentMethod));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        e_park_addr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkBtnBg();
            }
        });

        e_park_pos.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkBtnBg();
            }
        });

        e_park_reimburse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example with an amount of 30: typing 45 exceeds it, so the text is reset to
                // "30", the cursor is moved to the end and a toast is shown. That setText fires
                // this watcher again, but 30 is not above 30, so it does not loop.
                if (ComUtility.objectToInteger(e_park_reimburse.getText().toString().trim()) > returnVehAmount){
                    e_park_reimburse.setText(returnVehAmount+"");
                    e_park_reimburse.setSelection(e_park_reimburse.getText().length());
                    ToastUtil.showToast("报销停车费不得大于"+returnVehAmount+"元");
                }
                checkBtnBg();
            }
        });
    }

    /**
     * Only the address decides the button state, so the position and reimbursement fields are
     * optional; alpha 0.2 dims the button while it is disabled.
     */
    private void checkBtnBg(){
        if (TextUtils.isEmpty(e_park_addr.getText().toString().trim())){
            next_step.setAlpha(0.2f);
            next_step.setEnabled(false);
        }else {
            next_step.setAlpha(1);
            next_step.setEnabled(true);
        }
    }
}
