/*
 * Finishes the given WebViewActivity when run, so closing it can be posted or delayed as a
 * Runnable.
 */
package app.listeners;

import com.torrezo.client.WebViewActivity;

public final class FinishActivityRunnable implements Runnable {
    public final WebViewActivity activity;

    public FinishActivityRunnable(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }

}
