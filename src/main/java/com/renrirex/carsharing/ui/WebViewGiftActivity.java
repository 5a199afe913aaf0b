package com.renrirex.carsharing.ui;

/**
 * The gift page of route "/app/webview/gift" (RouteUtils.startWebViewGift): a titled web page, the app's
 * HelpRegisterActivate, which shows extra "pageUrl" under extra "title".
 */
public class WebViewGiftActivity extends HelpRegisterActivate {
}
