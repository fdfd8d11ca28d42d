/*
 * TextWatcher for a PaymentPage code field that moves focus to the page's code3Input as soon as
 * the watched text is exactly four characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrezo.client.PaymentPage;

public final class PaymentPinWatcher implements TextWatcher {
    public final PaymentPage page;

    public PaymentPinWatcher(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Length exactly 4 only; pasting five characters at once never triggers the jump.
        if (charSequence.length() == 4) {
            this.page.code3Input.requestFocus();
        }
    }
}
