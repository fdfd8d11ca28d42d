/*
 * Focus handler for the third payment code input. Gaining focus wipes both its hint and any typed
 * text. Losing focus with the field empty restores the code_hint string.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.PaymentPage;
import com.torrezo.client.R;

import app.util.ViewHelpers;

public final class PaymentCodeFocusListener2 implements View.OnFocusChangeListener {
    public final PaymentPage page;

    public PaymentCodeFocusListener2(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.page.code3Input.setHint("");
            // The text is cleared on every focus gain, so a code typed earlier is lost when the
            // user comes back to the field.
            this.page.code3Input.setText("");
        } else if (ViewHelpers.isTextEmpty(this.page.code3Input)) {
            this.page.code3Input.setHint(this.page.getString(R.string.code_hint));
        }
    }
}
