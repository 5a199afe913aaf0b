/*
 * Non-cancelable dialog fragment that explains a map return area, showing one message with a
 * highlighted phrase and a button that closes it. onCreateView clears the window background,
 * inflates the layout and wires the views through initView. The other lifecycle overrides call the
 * base method and then pass the same arguments to the analytics fragment tracker.
 */
package com.telnerex.module_vehicle.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class StopCarDialogFrgament extends DialogFragment {
    private TextView main_message_tv,main_ikonw_tv;
    /**
     * msg1 and msg2 are the text before and after the highlighted phrase; initView joins them
     * around a green font tag.
     */
    private String msg1="地图上如果出现这样的一片区域，可以拖动地图过去看看，如果提示是";
    private String msg2="那么这整片区域内，只要是合法停车位都能还车啦！当然，区域会有可还的车型限制，还会有各自的服务费，一定要注意查看哦。";

    public static StopCarDialogFrgament newInstance() {
        return new StopCarDialogFrgament();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the window background transparent so that only the inflated layout's own shapes
        // show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View v=inflater.inflate(R.layout.vehicle_dialog_fragment_stopcar,container,false);
        // With cancelation off, back presses and outside taps do not close the dialog; only the
        // button calls dismiss.
        setCancelable(false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        main_ikonw_tv=(TextView)v.findViewById(R.id.main_ikonw_tv);
        main_message_tv=(TextView) v.findViewById(R.id.main_message_tv);
        // Html.fromHtml turns the font tag into colored text, so the quoted phrase is the only
        // part rendered green.
        main_message_tv.setText(Html.fromHtml(msg1+"<font color='#38b43c'>\"随停还车区域\"</font>"+msg2));
        main_ikonw_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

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
