/*
 * A click on the payment page opens SettingXIIActivity with the extra "portal" set to "History";
 * the page passed to the constructor is both the intent's context and the activity that starts it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.PaymentPage;
import com.torrezo.client.SettingXIIActivity;

public final class PaymentHistoryClickListener implements View.OnClickListener {
    public final PaymentPage page;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(page, SettingXIIActivity.class);
        intent.putExtra("portal", "History");
        page.startActivity(intent);
        // Always ends in a NullPointerException
        throw null;
    }

    public PaymentHistoryClickListener(PaymentPage page) {
        this.page = page;
    }
}
