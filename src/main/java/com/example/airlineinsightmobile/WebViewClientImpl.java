/*
 * WebView client adding no overrides, so pages get default WebViewClient handling.
 */
package com.example.airlineinsightmobile;

import android.app.Activity;
import android.webkit.WebViewClient;

public class WebViewClientImpl extends WebViewClient {

	public WebViewClientImpl(Activity activity) {
	}
}
