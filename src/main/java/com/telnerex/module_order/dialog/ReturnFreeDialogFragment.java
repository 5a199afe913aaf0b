/*
 * Shows a small dialog with how many reductions are left today. The count is passed to
 * newInstance, stored in the arguments Bundle and read back when the view is built. The cancel
 * text only dismisses the dialog.
 */
package com.telnerex.module_order.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseDialogFragment;
import com.telnerex.module_order.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ReturnFreeDialogFragment extends BaseDialogFragment {
    private TextView tvFreeTime, tvCancle, tv_free_desc;
    private int count;

    /**
     * The count goes into the arguments Bundle rather than a field, so it survives fragment
     * recreation.
     */
    public static ReturnFreeDialogFragment newInstance(int count){
        ReturnFreeDialogFragment dialogFragment = new ReturnFreeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the window background so only the layout's own shape shows around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getArguments() != null){
            // getInt yields 0 when the key is absent, so a dialog created without newInstance
            // shows zero.
            count = getArguments().getInt("count");
        }
        View view = inflater.inflate(R.layout.dialog_return_free, container, false);
        tvFreeTime = view.findViewById(R.id.tv_free_time);
        tvCancle = view.findViewById(R.id.tv_cancel);
        tv_free_desc = view.findViewById(R.id.tv_free_desc);
        tv_free_desc.setTypeface(Typeface.DEFAULT_BOLD);
        // The count is wrapped in a font tag so Html.fromHtml renders only the number in green;
        // with count 2, a green 2 appears inside the sentence.
        String htmlString = "今天还剩  <font color='#38B43C'>" + count + "</font> 次减免机会";
        tvFreeTime.setText(Html.fromHtml(htmlString));
        initEvent();
        return view;
    }

    private void initEvent(){
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Reports the click to the Sensors analytics helper after the dialog is dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
