/*
 * Click handler on PaymentPage that starts SettingXIIActivity with the string extra "portal" set
 * to "Xtream", which the settings activity can read under that key.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.PaymentPage;
import com.torrezo.client.SettingXIIActivity;

public final class PaymentSettingsClickListener implements View.OnClickListener {
    public final PaymentPage page;

    public PaymentSettingsClickListener(PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // The payment page is the context both for the intent and for starting the activity.
        Intent intent = new Intent(page, SettingXIIActivity.class);
        intent.putExtra("portal", "Xtream");
        page.startActivity(intent);
        // Always ends with a NullPointerException
        throw null;
    }
}
