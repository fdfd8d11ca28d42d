/*
 * Click handler on the payment page that opens OnAirPlayActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.OnAirPlayActivity;
import com.torrezo.client.PaymentPage;

public final class PaymentClickListener implements android.view.View.OnClickListener {
    public final PaymentPage page;

    public PaymentClickListener(PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View paramAnonymousView) {
        // Explicit intent, with the page as both the launching context and the caller of
        // startActivity.
        Intent intent = new Intent(this.page, OnAirPlayActivity.class);
        this.page.startActivity(intent);
        this.page.getClass();
        throw null;
    }
}
