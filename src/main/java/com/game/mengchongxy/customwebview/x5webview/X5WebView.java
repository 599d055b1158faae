/*
 * A Tencent X5 WebView, built from layout, that turns on JavaScript and exposes a bridge object to
 * pages under JS_NAME.
 */
package com.game.mengchongxy.customwebview.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    // the page reaches X5WebViewJSInterface as window.android
    public static final String JS_NAME = "android";

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getSettings().setJavaScriptEnabled(true);
        // keeps the page's navigation inside the view
        setWebViewClient(new WebViewClient());
        // The bridge comes from getInstance with this view, and only this two-argument constructor
        // sets it up.
        addJavascriptInterface(X5WebViewJSInterface.getInstance(context, this), JS_NAME);
    }
}
