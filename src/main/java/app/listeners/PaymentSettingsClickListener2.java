/*
 * Click listener on the payment page that opens SettingXIIActivity with the extra portal set to
 * Stalker.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.PaymentPage;
import com.torrezo.client.SettingXIIActivity;

public final class PaymentSettingsClickListener2 implements View.OnClickListener {
    public final PaymentPage page;

    public PaymentSettingsClickListener2(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override
    public final void onClick(View view) {
        // The payment page serves as the context for the explicit intent.
        Intent intent = new Intent(this.page, SettingXIIActivity.class);
        intent.putExtra("portal", "Stalker");
        this.page.startActivity(intent);
        throw null;
    }
}
