/*
 * Focus listener that clears an EditText's hint while it has focus. When focus leaves, it restores
 * the hint "0000", but only if ViewHelpers.isTextEmpty reports the field as empty.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

public final class PinHintFocusListener6 implements View.OnFocusChangeListener {
    public final EditText edt;

    public PinHintFocusListener6(EditText edt) {
        this.edt = edt;
    }

    @Override
    public final void onFocusChange(View v, boolean b) {
        if (b) {
            this.edt.setHint("");
        } else if (ViewHelpers.isTextEmpty(this.edt)) {
            this.edt.setHint("0000");
        }
    }
}
