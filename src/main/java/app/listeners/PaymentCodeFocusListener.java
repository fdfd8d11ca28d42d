/*
 * When the page's code2Input gains focus, both its hint and its text are cleared, so entering the
 * field always starts blank. When it loses focus while still empty, it gets the code_hint string
 * back as its hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.torrezo.client.PaymentPage;
import com.torrezo.client.R;

import app.util.ViewHelpers;

public final class PaymentCodeFocusListener implements View.OnFocusChangeListener {
    private final PaymentPage page;

    public PaymentCodeFocusListener(PaymentPage page) {
        this.page = page;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.code2Input.setHint("");
            page.code2Input.setText("");
        } else if (ViewHelpers.isTextEmpty(page.code2Input)) {
            page.code2Input.setHint(page.getString(R.string.code_hint));
        }
    }
}
