package com.torrezo.client;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.FinishActivityRunnable;
import app.listeners.WebViewLoadTask;
import app.settings.PortalUtils;

/**
 * Login fallback for a portal that refused the handshake (PortalHelper starts it with request
 * code 111). It opens the portal's own web page with the device MAC as cookie; the first request
 * that page makes to its API (portal.php or load.php) gives the real portal address, which is
 * kept in PortalUtils.currentPortal before the page closes. The caller then logs in with it.
 */
public class WebViewActivity extends AppCompatActivity {

    public WebView webView;
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        webView = findViewById(R.id.web_view);
        url = getIntent().getStringExtra("portalUrl") + "/c/";
        CookieManager.getInstance().setCookie(url, "mac=" + getIntent().getStringExtra("mac"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String requestUrl = request.getUrl().toString();
                for (String api : new String[]{"portal.php", "load.php"}) {
                    if (PortalUtils.currentPortal.isEmpty() && requestUrl.contains(api)) {
                        PortalUtils.currentPortal = requestUrl.substring(0, requestUrl.indexOf(api) + api.length());
                        runOnUiThread(new FinishActivityRunnable(WebViewActivity.this));
                    }
                }
                return null;
            }
        });
        PortalUtils.currentPortal = "";
        webView.post(new WebViewLoadTask(this));
        // A page that never calls its API still ends after the read timeout.
        new Handler().postDelayed(new FinishActivityRunnable(this), PortalUtils.readTimeoutMs);
    }
}
