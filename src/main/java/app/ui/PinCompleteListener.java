/*
 * When the first PIN field reports completion, an empty entry brings up a short warning toast and
 * a filled one moves focus to the second field.
 */
package app.ui;

import android.widget.Toast;

import com.poovam.pinedittextfield.SquarePinField;

import com.poovam.pinedittextfield.PinField;

public final class PinCompleteListener implements PinField.OnTextCompleteListener {
    /**
     * Provides the context for the toast.
     */
    public final OnairLockFragment host;
    public final SquarePinField firstPin;
    public final SquarePinField secondPin;

    public PinCompleteListener(OnairLockFragment host, SquarePinField firstPin, SquarePinField secondPin) {
        this.host = host;
        this.firstPin = firstPin;
        this.secondPin = secondPin;
    }

    @Override
    public final void onTextComplete() {
        // Any exception from reading the text, showing the toast or moving focus is printed and
        // swallowed, so completion never crashes the screen.
        try {
            if (firstPin.getText().toString().equals("") || firstPin.getText().toString().isEmpty()) {
                Toast.makeText(host.getContext(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else {
                secondPin.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
