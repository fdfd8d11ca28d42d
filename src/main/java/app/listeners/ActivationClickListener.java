/*
 * Handles the activation button on the payment page. It joins the four code fields, each trimmed
 * and upper-cased, into one code. When that code is long enough, it shows a loading dialog and
 * sends the code through OnAirApi.linkDependentDevice with PortalUtils.landingUrl, and
 * ReactivateDeviceCallback handles the reply.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.api.OnAirApi;
import app.settings.PortalUtils;

import com.torrezo.client.PaymentPage;

public final class ActivationClickListener implements View.OnClickListener {

    private final PaymentPage paymentPage;

    public ActivationClickListener(PaymentPage page) {
        this.paymentPage = page;
    }

    @Override
    public final void onClick(View view) {
        String activationCode1 = paymentPage.code1Input.getText().toString().trim().toUpperCase() + paymentPage.code2Input.getText().toString().trim().toUpperCase() + paymentPage.code3Input.getText().toString().trim().toUpperCase() + paymentPage.code4Input.getText().toString().trim().toUpperCase();
        Log.d("ActivationCode", "onClick");
        // Only the joined length is checked, so four fields of 4 characters each (16 in all) pass,
        // while a total of 15 shows the toast and sends nothing.
        if (activationCode1.length() < 16) {
            Toast.makeText(paymentPage, "Please Enter Correct Code.", Toast.LENGTH_SHORT).show();
        } else {
            PaymentPage page = paymentPage;

            PortalUtils.showLoadingDialog(page);
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).linkDependentDevice(PortalUtils.landingUrl, activationCode1).enqueue(new ReactivateDeviceCallback(page));
        }
    }
}
