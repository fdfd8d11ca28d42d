/*
 * Moves focus to the payment page's second code field once the watched field holds four
 * characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrezo.client.PaymentPage;

public final class PaymentCodeWatcher implements TextWatcher {
    public final PaymentPage page;

    public PaymentCodeWatcher(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The length is checked after each change, so typing the fourth character or pasting
        // exactly "1234" moves focus. Going from four to five characters does not.
        if (charSequence.length() == 4) {
            page.code2Input.requestFocus();
        }
    }
}
