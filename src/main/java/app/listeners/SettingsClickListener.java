/*
 * Opens SettingXIIActivity from PaymentPage on click, passing "M3u" under the "portal" extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.PaymentPage;
import com.torrezo.client.SettingXIIActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final PaymentPage page;

    public SettingsClickListener(PaymentPage paymentActivity) {
        this.page = paymentActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(page, SettingXIIActivity.class);
        intent.putExtra("portal", "M3u");
        page.startActivity(intent);
        throw null;
    }
}
