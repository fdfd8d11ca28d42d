/*
 * Handles the reply to a device reactivation request from the payment page. The loading dialog is
 * dismissed on every path, and failures and refusals show a toast. On success a confirmation toast
 * appears, and an auto-login restart is posted two seconds later.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.Models.ReActiveDeviceResponse;
import com.torrezo.client.PaymentPage;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReactivateDeviceCallback implements Callback<ReActiveDeviceResponse> {

    public final PaymentPage page;

    public ReactivateDeviceCallback(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override
    public final void onFailure(Call<ReActiveDeviceResponse> call, Throwable throwable) {
        PortalUtils.dismissLoadingDialog();
        Toast.makeText(this.page, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call<ReActiveDeviceResponse> call, Response<ReActiveDeviceResponse> response) {
        try {
            PortalUtils.dismissLoadingDialog();
            // A refusal answered with an HTTP error has no body: it is a failed activation too.
            if (!response.isSuccessful() || !response.body().getError()) {
                Toast.makeText(this.page, "An error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("CheckDeviceExpiry", "onResponse: " + response.body().getError());
            Log.d("CheckDeviceExpiry", "onResponse: " + response.body().getMessage());
            Toast.makeText(this.page, "Activated Successfully.", Toast.LENGTH_SHORT).show();
            PaymentPage paymentPage = this.page;
            paymentPage.getClass();
            try {
                // The 2000 ms delay keeps the success toast visible before AutoLoginRestartTask
                // runs. new Handler() binds to the looper of the calling thread.
                new Handler().postDelayed(new AutoLoginRestartTask(paymentPage), 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            // Any exception, including a null body on a successful status, dismisses the dialog
            // again and shows the exception message.
            PortalUtils.dismissLoadingDialog();
            e2.printStackTrace();
            Toast.makeText(this.page, e2.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
