/*
 * Runnable that loads activity.url into activity.webView; both fields are read when run, not when
 * the task is built.
 */
package app.listeners;

import com.torrezo.client.WebViewActivity;

public final class WebViewLoadTask implements Runnable {
    public final WebViewActivity activity;

    public WebViewLoadTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(activity.url);
    }
}
