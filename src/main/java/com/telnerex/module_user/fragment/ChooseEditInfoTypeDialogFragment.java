/*
 * Shows a full-screen dialog that asks how to change one licence field, by hand or by retaking a
 * photo, and reports the answer over BusManager's bus. newInstance puts a field code in the
 * arguments, and initView reads it back, maps 1–5 to a label used only for click analytics, and
 * wires three buttons. Each button dismisses the dialog and then posts a ChooseEditTypeEvent with
 * an action code (0 close, 1 by hand, 2 camera) and the field code. The other overrides pass
 * lifecycle and visibility changes to the Sensors Data fragment tracker.
 */
package com.telnerex.module_user.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.telnerex.module_base.event.ChooseEditTypeEvent;
import com.telnerex.module_base.utils.ToolsAnalysysBury;
import com.telnerex.module_user.R;
import com.telnerex.mylibrary.event.BusManager;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ChooseEditInfoTypeDialogFragment extends DialogFragment {
    private  ImageView img_close;
    private LinearLayout ll_edit_by_hand; //手动编辑
    private LinearLayout ll_edit_by_camer;//重新拍照编辑
    /**
     * Stays 0 when there are no arguments, and every event then carries 0 as its field code.
     */
    private int editType=0;//传入是哪个内容被编辑（1准驾类型 2驾照号 3初次领证日期 4有效期限至 5档案编号）
    /**
     * Stays null for any code outside 1–5, and the analytics calls then receive null as the field
     * label.
     */
    private String desc;
    /**
     * The code goes through the arguments Bundle under the key "editType", and initView reads it
     * back under the same key, so the two must stay in step.
     */
    public static ChooseEditInfoTypeDialogFragment newInstance(int editType) {
        ChooseEditInfoTypeDialogFragment fragment = new ChooseEditInfoTypeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("editType",editType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets a half-transparent background here, but onStart later replaces it with a fully
     * transparent one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置背景颜色
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.transparent50)));

        //此处加载自定义布局
        View root_view = inflater.inflate(R.layout.dialog_fragment_choose_edit_type, container,false);
        initView(root_view);
        return root_view;
    }

    /**
     *view 自己初始化一下
     * @param root_view
     */
    private void initView(View root_view) {
        Bundle arguments = getArguments();
        if (arguments!=null){
            // Uses 0 when the key is missing; the if-chain then leaves desc unset.
            editType = arguments.getInt("editType", 0);
            if(editType==1){//准驾类型
                desc="准驾类型";
            }else if(editType==2){//驾照号
                desc="驾照号";
            }else if(editType==3){//初次领证日期
                desc="初次领证日期";
            }else if(editType==4){//有效期限至
                desc="有效期限至";
            }else if(editType==5){//档案编号
                desc="档案编号";
            }
        }
        // The close button is looked up under the id img_back.
        img_close=(ImageView)root_view.findViewById(R.id.img_back);
        ll_edit_by_hand=(LinearLayout)root_view.findViewById(R.id.ll_edit_by_hand);
        ll_edit_by_camer=(LinearLayout)root_view.findViewById(R.id.ll_edit_by_camer);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Action 0 tells the listener the dialog was closed without a choice, and it still
                // carries the field code.
                BusManager.getBus().post(new ChooseEditTypeEvent(0,editType));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ll_edit_by_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击事件：手动编辑
                ToolsAnalysysBury.btn_click(getActivity(),"请选择信息修改方式",desc,"手动编辑");

                dismiss();
                // Action 1 means edit by hand. For example, opened with code 2, this posts (1, 2).
                BusManager.getBus().post(new ChooseEditTypeEvent(1,editType));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ll_edit_by_camer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计点击事件：重新拍照上传
                ToolsAnalysysBury.btn_click(getActivity(),"请选择信息修改方式",desc,"重新拍照上传");

                dismiss();
                // Action 2 means retake the photo. For example, opened with code 5, this posts (2,
                // 5).
                BusManager.getBus().post(new ChooseEditTypeEvent(2,editType));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart(), which shows the dialog, so the MATCH_PARENT size applies
        // to the shown window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Like the overrides below it, this only forwards the change to the fragment tracker after the
     * normal handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
