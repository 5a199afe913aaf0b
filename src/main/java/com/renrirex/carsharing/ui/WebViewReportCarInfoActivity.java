package com.renrirex.carsharing.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telnerex.module_base.utils.ApiUtils;

/**
 * The car-condition report of route "/app/activity/WebViewReportCarInfo"
 * (RouteUtils.startWebViewReportCarInfoActivity): the web page at the clause address "carSituation" (车况申报)
 * for the order ("orderSeq") and car model ("vehicleModelSeq"), shown under "title" by HelpRegisterActivate.
 */
public class WebViewReportCarInfoActivity extends HelpRegisterActivate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String address = ApiUtils.getClauseAddressByKey(this, "carSituation");
        String pageUrl = Uri.parse(address).buildUpon()
                .appendQueryParameter("orderSeq", intent.getStringExtra("orderSeq"))
                .appendQueryParameter("vehicleModelSeq", String.valueOf(intent.getIntExtra("vehicleModelSeq", 0)))
                .build().toString();
        intent.putExtra("pageUrl", pageUrl);
        super.onCreate(savedInstanceState);
    }
}
