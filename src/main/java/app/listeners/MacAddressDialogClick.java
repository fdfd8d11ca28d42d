/*
 * Closes the episode action dialog and builds a three-field entry dialog whose fields take input
 * only through the app's own KeyboardDialog. One keyboard and one KeypadInputListener3 serve all
 * three fields, and clicking any field reopens that keyboard. Text watchers pass focus from the
 * first field to the second and from the second to the third, and the third field's watcher also
 * holds the keyboard and share button.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

/**
 * Replaces the long-press dialog with a three-part entry dialog. Its share button passes the three
 * parts and the episode position to SaveSeriesInfoClickListener.
 */
public final class MacAddressDialogClick implements View.OnClickListener {
    public final Dialog dialog;
    public final int position;
    public final SeriesNormalDetailsM3u details;

    public MacAddressDialogClick(int position, Dialog dialog, SeriesNormalDetailsM3u details) {
        this.details = details;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The caller's dialog is closed first so only the new entry dialog stays on screen.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            Dialog macDialog = new Dialog(details);
            View dialogView = LayoutInflater.from(details).inflate(R.layout.mac_address_dialog, null);
            EditText macPart1 = dialogView.findViewById(R.id.mac_address1);
            EditText macPart2 = dialogView.findViewById(R.id.mac_address2);
            EditText macPart3 = dialogView.findViewById(R.id.mac_address3);
            Button shareButton = dialogView.findViewById(R.id.share_btn);
            // Input comes from the in-app keyboard dialog, not the system keyboard
            macPart1.setShowSoftInputOnFocus(false);
            macPart2.setShowSoftInputOnFocus(false);
            macPart3.setShowSoftInputOnFocus(false);
            // A single keyboard instance is shared by the three fields. Its listener is given all
            // three so key input can reach whichever field applies.
            KeyboardDialog keyboard = new KeyboardDialog(details);
            keyboard.listener = new KeypadInputListener3(macPart1, macPart2, macPart3);
            macPart1.setOnClickListener(new ShowDialogOnClickListener3(keyboard));
            macPart2.setOnClickListener(new ShowDialogOnClick2(keyboard));
            macPart3.setOnClickListener(new ShowDialogPressListener(keyboard));
            macPart1.setOnFocusChangeListener(new PinHintFocusListenerAlt(macPart1));
            macPart2.setOnFocusChangeListener(new PasswordHintFocusListener(macPart2));
            macPart3.setOnFocusChangeListener(new PasswordHintFocusListener2(macPart3));
            // Hiding soft input at the window level backs up the per-field
            // setShowSoftInputOnFocus(false) calls.
            macDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature must precede setContentView.
            macDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            macDialog.setContentView(dialogView);
            try {
                macDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each watcher is given the next target in the chain: part 1's gets part 2, part 2's
            // gets part 3, and part 3's gets the keyboard and share button.
            macPart1.addTextChangedListener(new PinTextWatcher2(macPart2));
            macPart2.addTextChangedListener(new FourCharFocusWatcher(macPart3));
            macPart3.addTextChangedListener(new SearchTextWatcher(keyboard, shareButton));
            shareButton.setOnClickListener(new SaveSeriesInfoClickListener(details, macDialog, macPart1, macPart2, macPart3, position));
            macDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            macDialog.show();
            // The keyboard opens right after the dialog, so entry can start without first clicking
            // a field.
            keyboard.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
