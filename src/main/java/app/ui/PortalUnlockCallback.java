/*
 * Handles a completed PIN for unlocking a locked portal. An empty PIN shows a toast. A PIN equal
 * to PortalUtils.currentLanguageCode closes both dialogs and removes the portal from the
 * fragment's locked-portal store. Any other PIN shows an error and schedules
 * IncorrectPasswordRunnable half a second later. The fragment's lockedPortals list and
 * lockedPortalsDb are shared state, and this callback updates both.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import com.poovam.pinedittextfield.PinField;
import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.poovam.pinedittextfield.SquarePinField;

public final class PortalUnlockCallback implements PinField.OnTextCompleteListener {


    public final PortalsFragment fragment;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog passwordDialog;
    public final Dialog dialog;
    public final String portalName;
    public final String portalCode;

    public PortalUnlockCallback(PortalsFragment fragment, SquarePinField pinField, NumericKeyboardDialog passwordDialog, Dialog dialog, String portalName, String portalCode) {
        this.fragment = fragment;
        this.pinField = pinField;
        this.passwordDialog = passwordDialog;
        this.dialog = dialog;
        this.portalName = portalName;
        this.portalCode = portalCode;
    }

    @Override
    public final void onTextComplete() {
        try {
            if (this.pinField.getText().toString().equals("") || this.pinField.getText().toString().isEmpty()) {
               Toast.makeText(this.fragment.getActivity(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }

            else if(PortalUtils.currentLanguageCode.equals(this.pinField.getText().toString())) {

                // The keyboard and the prompt dialog are closed before the store is touched, so a
                // failure there still leaves both dialogs closed.
                if (this.passwordDialog.isShowing()) {
                    this.passwordDialog.cancel();
                }

                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                // The in-memory lockedPortals list is rebuilt from lockedPortalsDb after the removal,
                // so it mirrors the store rather than being patched in place.
                fragment.lockedPortalsDb.removePortal(portalName, portalCode);
                fragment.lockedPortals.clear();
                fragment.lockedPortals.addAll(fragment.lockedPortalsDb.getAll());

                Toast.makeText(this.fragment.getActivity(), "Portal Unlocked....", Toast.LENGTH_SHORT).show();
            }
            else {
                // The runnable gets this callback and runs 500 ms later on the Handler bound to
                // the current thread's looper; the toast appears immediately.
                new Handler().postDelayed(new IncorrectPasswordRunnable(PortalUnlockCallback.this), 500L);
                Toast.makeText(this.fragment.getActivity(), "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions from the store or the UI are printed and swallowed, so the callback never
            // propagates them.
            e.printStackTrace();
        }
    }
}
