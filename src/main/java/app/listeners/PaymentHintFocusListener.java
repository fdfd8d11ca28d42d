package app.listeners;

import app.util.ViewHelpers;
import com.torrezo.client.R;

/**
 * Clears the code1Input text and hint on focus and restores the hint when it is left empty.
 */
public final class PaymentHintFocusListener implements android.view.View.OnFocusChangeListener {
    public final com.torrezo.client.PaymentPage page;

    public PaymentHintFocusListener(com.torrezo.client.PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        android.widget.EditText e1 = page.code1Input;
        if (hasFocus) {
            e1.setHint("");
            // Gaining focus always discards any typed code. On leaving, the hint returns only if
            // the field is empty.
            page.code1Input.setText("");
        } else {
            if (ViewHelpers.isTextEmpty(e1)) {
                page.code1Input.setHint(page.getString(R.string.code_hint));
            }
        }
    }
}
