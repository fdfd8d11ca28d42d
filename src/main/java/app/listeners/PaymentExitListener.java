/*
 * Ends the app when a ResultCallback reports success, by killing the current process, finishing
 * the page's affinity tasks and exiting the VM; failure does nothing.
 */
package app.listeners;

import app.api.ResultCallback;

import com.torrezo.client.PaymentPage;

public final class PaymentExitListener implements ResultCallback {
    public final PaymentPage page;

    public PaymentExitListener(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override
    public void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        this.page.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }
}
