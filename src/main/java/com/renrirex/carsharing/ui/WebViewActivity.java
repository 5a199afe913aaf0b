package com.renrirex.carsharing.ui;

/**
 * What is left of the older version's payment web page: the trade number of its last payment, which
 * WXPayEntryActivity reports back for the older pay flows (null: no such payment in this run).
 */
public class WebViewActivity {

    public static String tradeSeq;

    private WebViewActivity() {
    }
}
