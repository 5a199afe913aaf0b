/*
 * Shows the page looked up under the key "shopTransferStation" in a web view held by a
 * LinearLayout below a toolbar. The shop sequence number given to newInstance is stored in the
 * arguments, copied into a field by initView, and handed to the page as JSON through h5NeedData.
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

public class TransferStationH5Fragment extends BaseJsWebFragment {
    public static TransferStationH5Fragment newInstance(int shopSeq) {
        TransferStationH5Fragment fragment = new TransferStationH5Fragment();
        Bundle args = new Bundle();
        args.putInt("shopSeq", shopSeq);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps its default 0 when the fragment was built without arguments.
     */
    private int shopSeq;
    private LinearLayout webViewLL;

    @Override
    public String getUrl() {
        return ApiUtils.getClauseAddressByKey(_mActivity, "shopTransferStation");
    }

    @Override
    public int getLayoutId() {
        return R.layout.transfer_h5;
    }

    @Override
    public View getWebViewParent() {
        return webViewLL;
    }

    /**
     * The number is serialized as a string value: shopSeq 42 yields {"shopSeq":"42"}, and a
     * fragment without arguments yields {"shopSeq":"0"}.
     */
    @Override
    protected String h5NeedData() {
        Map<String, String> shop = new HashMap<>();
        shop.put("shopSeq", shopSeq + "");
        return new Gson().toJson(shop);
    }

    @Override
    public void initView(View rootView, Bundle bundle) {
        if (getArguments() != null) {
            shopSeq = getArguments().getInt("shopSeq");
        }
        // Set here, so getWebViewParent returns null until initView has run.
        webViewLL = (LinearLayout) rootView.findViewById(R.id.transferstation_ll);
    }

    @Override
    public void callJs() {

    }

    @Override
    protected String getToolbarTitle() {
        return "网点中转站";
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }
}
