/*
 * Connects DownloadsPage to a ResultCallback in which only the success path acts. A failure leaves
 * the app running untouched.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.DownloadsPage;

/**
 * Kills the process and closes all activities on success.
 */
public final class DownloadsPageCallback implements ResultCallback {
    public final DownloadsPage page;

    public DownloadsPageCallback(DownloadsPage page) {
        this.page = page;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        page.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
        // no-op
    }
}
