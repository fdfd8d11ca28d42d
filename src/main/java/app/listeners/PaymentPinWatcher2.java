/*
 * Text watcher on the payment page's PIN input. When the text length becomes exactly four, it
 * moves focus to nextFocusView and hides the soft keyboard for the PIN field's window. The before
 * and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrezo.client.PaymentPage;

public final class PaymentPinWatcher2 implements TextWatcher {

    public final PaymentPage page;

    public PaymentPinWatcher2(PaymentPage paymentPage) {
        this.page = paymentPage;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so deleting from five characters back to four also triggers
        // this, while a fifth character does not; "input_method" is the system input-method
        // service name.
        if (s.length() == 4) {
            this.page.nextFocusView.requestFocus();
            ((InputMethodManager) this.page.getSystemService("input_method")).hideSoftInputFromWindow(this.page.pinInput.getWindowToken(), 0);
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
