/*
 * Moves focus to the payment page's code4Input once the watched field holds exactly four
 * characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrezo.client.PaymentPage;

public final class PaymentCodeWatcher2 implements TextWatcher {
    public final PaymentPage holder;

    public PaymentCodeWatcher2(PaymentPage paymentPage) {
        this.holder = paymentPage;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // This fires on any change that ends at length 4, including deletions from a longer value.
        // Text of any other length does nothing.
        if (charSequence.length() == 4) {
            this.holder.code4Input.requestFocus();
        }
    }
}
