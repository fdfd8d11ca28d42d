/*
 * Focus handler for the payment page's code4Input field. Gaining focus clears both hint and text;
 * losing focus with the field empty restores the code_hint string.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;
import com.torrezo.client.PaymentPage;
import com.torrezo.client.R;

public final class PaymentCodeFocusListener3 implements View.OnFocusChangeListener {
    public final PaymentPage page;

    public PaymentCodeFocusListener3(PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        EditText editText = this.page.code4Input;
        if (z) {
            editText.setHint("");
            // Any text already typed is erased each time the field gains focus, so that part of
            // the code must be typed again.
            this.page.code4Input.setText("");
        } else if (ViewHelpers.isTextEmpty(editText)) {
           this.page.code4Input.setHint(this.page.getString(R.string.code_hint));
        }
    }
}
