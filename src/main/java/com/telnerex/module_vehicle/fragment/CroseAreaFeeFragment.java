/*
 * Shows a web page inside a web view host. The page address is looked up under the key
 * "crossDistrictService", and the page receives three strings given at creation as a JSON object.
 * newInstance stores the strings as arguments, and initView reads them back and finds the
 * container view. So h5NeedData and getWebViewParent rely on initView having run first.
 */
package com.telnerex.module_vehicle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_vehicle.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CroseAreaFeeFragment extends BaseJsWebFragment {
    private LinearLayout webViewLL;
    private String vin;
    private String shopSeq; //门店id
    private String vehicleModelSeq;  //车型id

    /**
     * The arguments Bundle keeps the values across fragment recreation; any of the three may be
     * null and is stored as is.
     */
    public static CroseAreaFeeFragment newInstance(String vin,String shopSeq,String vehicleModelSeq) {
        CroseAreaFeeFragment fragment = new CroseAreaFeeFragment();
        Bundle args = new Bundle();
        args.putString("vin", vin);
        args.putString("shopSeq", shopSeq);
        args.putString("vehicleModelSeq", vehicleModelSeq);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity,"crossDistrictService");
    }

    @Override
    public int getLayoutId() {
        return R.layout.area_fee_h5;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    @Override
    public void callJs() {

    }

    @Override
    protected String h5NeedData() {
        // By default Gson leaves null values out, so a key missing from the JSON means its
        // argument was null.
        Map map = new HashMap();
        map.put("vin",vin);
        map.put("shopSeq",shopSeq);
        map.put("vehicleModelSeq",vehicleModelSeq);
        return new Gson().toJson(map);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // With no arguments, all three fields stay null.
        if (getArguments() != null) {
            vin = getArguments().getString("vin");
            shopSeq = getArguments().getString("shopSeq");
            vehicleModelSeq = getArguments().getString("vehicleModelSeq");
        }
        // getWebViewParent returns null until this lookup has run.
        webViewLL = view.findViewById(R.id.transferstation_ll);
    }

    @Override
    protected String getToolbarTitle() {
        return "跨区服务费";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true marks the back press as handled, so only this pop runs.
        this.pop();
        return true;
    }
}
