/*
 * Shows a web page: the title and URL come from the fragment's arguments, the title goes in the
 * fragment's own header, and the base class's bridge web view sits inside vehicle_agentweb_ll. The
 * header back button and any AgentWebBackEvent received over EventBus both run doBack. doBack
 * walks back through the web view's history and finishes the host activity once there is nothing
 * left to go back to.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.AgentWebBackEvent;
import com.telnerex.module_vehicle.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.Subscribe;

public class AgentWebFragment extends BaseJsWebFragment {

    private String title;
    private String url;
    private LinearLayout vehicle_agentweb_back;
    private LinearLayout vehicle_agentweb_ll;
    private TextView vehicle_agentweb_tv;

    /**
     * The arguments are read only in initView, so a fragment built without this factory has no
     * title and a null URL.
     */
    public static AgentWebFragment newInstance(String title, String url) {
        AgentWebFragment fragment = new AgentWebFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_agentweb_fragment;
    }

    @Override
    public View getWebViewParent() {
        return vehicle_agentweb_ll;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
        }
        vehicle_agentweb_back = (LinearLayout) view.findViewById(R.id.back_ll);
        vehicle_agentweb_ll = (LinearLayout) view.findViewById(R.id.vehicle_agentweb_ll);
        vehicle_agentweb_tv = (TextView) view.findViewById(R.id.title_tv);
        // With an empty title, the header keeps the text set in the layout.
        if (!TextUtils.isEmpty(title)) {
            vehicle_agentweb_tv.setText(title);
        }
        vehicle_agentweb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    @Subscribe
    public void back(AgentWebBackEvent event) {
        doBack();
    }

    /**
     * mBridgeWebView comes from the base class; history is used up first, and only then does the
     * activity finish.
     */
    private void doBack() {
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            _mActivity.finish();
        }
    }

    @Override
    public void callJs() {

    }


    @Override
    protected boolean userEventBus() {
        return true;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // The toolbar title is empty because the page title is shown in this fragment's own header
        // view.
        return "";
    }


}
