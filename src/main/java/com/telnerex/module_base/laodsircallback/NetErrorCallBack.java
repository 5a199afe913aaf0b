/*
 * Supplies the network-error page for a LoadSir load-state container. It inflates the
 * base_net_error layout, then wires the reload text so a tap posts a NetErrorViewClickEvent on the
 * shared bus and reports the click to the Sensors auto-track helper.
 */
package com.telnerex.module_base.laodsircallback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnerex.module_base.R;
import com.telnerex.module_base.event.NetErrorViewClickEvent;
import com.telnerex.mylibrary.event.BusManager;
import com.kingja.loadsir.callback.Callback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 *<pre>
 *     @Description: 网络错误的界面
 *</pre>
 */
public class NetErrorCallBack extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_net_error;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        ((TextView) view.findViewById(R.id.base_reload_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page does no reloading itself; whoever subscribes to this event on the bus
                // decides what to retry.
                BusManager.getBus().post(new NetErrorViewClickEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
