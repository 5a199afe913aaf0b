/*
 * Displays the order fee details as an embedded web page and connects that page to native
 * navigation through a JS bridge. The page address is looked up under the key chargeDetail, and
 * h5NeedData hands the page the order number as JSON. callJs registers two handlers that the page
 * can call. One opens the explanation page for value-added service fees, and the other posts an
 * event asking the host to open the cross-area return fee fragment for the stored vehicle number.
 * newInstance stores orderSeq and vin as arguments, and initView reads them back.
 */
package com.telnerex.module_order.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_order.R;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

public class MoreFeeFragment extends BaseJsWebFragment {
    private LinearLayout webViewLL;
    private String orderSeq;
    private String vin;

    /**
     * Use this instead of the constructor so that orderSeq and vin survive fragment recreation
     * through the arguments bundle.
     */
    public static MoreFeeFragment newInstance(String orderSeq, String vin) {
        MoreFeeFragment fragment = new MoreFeeFragment();
        Bundle args = new Bundle();

        args.putString("orderSeq", orderSeq);
        args.putString("vin", vin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        String url = ApiUtils.getClauseAddressByKey(_mActivity, "chargeDetail");
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.more_fee_h5;
    }

    @Override
    public View getWebViewParent() {
        // Returns null until initView has looked up more_fee_ll.
        return webViewLL;
    }

    @Override
    protected String h5NeedData() {
        // Produces a JSON object with the single key orderSeq; Gson leaves out null map values by
        // default, so a missing order number yields an empty object.
        Map<String, String> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        String paramsStr = new Gson().toJson(params);
        return paramsStr;
    }

    @Override
    public void callJs() {
        mBridgeWebView.registerHandler("handleServiceCharge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The incoming data and the callback are ignored; the call only opens the
                // provision page with the added-charge location query.
                RouteUtils.startProvisionExpActivity(_mActivity, "", "增值服务费说明", "?localtion=addedcharge");
            }
        });
        mBridgeWebView.registerHandler("handleCrossReturnCar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The fragment is not started here. It is wrapped in StartMainBrotherFragmentEvent
                // and posted on the bus, so opening it depends on a subscriber elsewhere.
                SupportFragment areaFeeFragment = RouteUtils.getAreaFee(vin);
                StartMainBrotherFragmentEvent event = new StartMainBrotherFragmentEvent(areaFeeFragment);
                BusManager.getBus().post(event);
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            orderSeq = getArguments().getString("orderSeq");
            vin = getArguments().getString("vin");
        }
        webViewLL = view.findViewById(R.id.more_fee_ll);
    }

    @Override
    protected String getToolbarTitle() {
        return "费用详情";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
