/*
 * Click handler that closes the current dialog and opens a three-field entry dialog on the season
 * page. Input comes from a KeyboardDialog, not the system soft keyboard. Each field's text watcher
 * is given the next field, and the third field's watcher gets the keyboard and the submit button.
 * The submit button passes the page, the new dialog, all three fields and the index to
 * SeriesRequestClickListener.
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
import com.torrezo.client.series_season_page_stalker;

public final class MacAddressDialogClickListener2 implements View.OnClickListener {
    /**
     * Activity used as the Context for both dialogs and passed to the submit listener.
     */
    public final series_season_page_stalker page;
    /**
     * Dialog open at the time of the click; it is closed before the new one is built.
     */
    public final Dialog dialog;
    /**
     * Passed unchanged to SeriesRequestClickListener.
     */
    public final int index;

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        series_season_page_stalker seasonPage = page;
        int seasonIndex = index;
        int defaultSeason = series_season_page_stalker.DEFAULT_SEASON;

        try {
            Dialog input2 = new Dialog(seasonPage);
            View dialogView = LayoutInflater.from(seasonPage).inflate(R.layout.mac_address_dialog, null);
            EditText firstField = (EditText) dialogView.findViewById(R.id.mac_address1);
            EditText secondField = (EditText) dialogView.findViewById(R.id.mac_address2);
            EditText password = (EditText) dialogView.findViewById(R.id.mac_address3);
            Button button = (Button) dialogView.findViewById(R.id.share_btn);
            // Turning off soft input on focus, together with SOFT_INPUT_STATE_ALWAYS_HIDDEN on the
            // window, keeps the system keyboard from appearing, so the KeyboardDialog supplies the
            // input.
            firstField.setShowSoftInputOnFocus(false);
            secondField.setShowSoftInputOnFocus(false);
            password.setShowSoftInputOnFocus(false);
            KeyboardDialog popup2 = new KeyboardDialog(seasonPage);
            // The keypad's listener is given all three fields, and each field's click listener is
            // given this same keypad.
            popup2.listener=  new KeypadInputListener9(firstField, secondField, password);
            firstField.setOnClickListener(new ShowDialogClickListener4(popup2));
            secondField.setOnClickListener(new ShowAlertDialogClickListener(popup2));
            password.setOnClickListener(new PopupShowClickListener(popup2));
            firstField.setOnFocusChangeListener(new EditTextHintFocusListener(firstField));
            secondField.setOnFocusChangeListener(new DefaultPinHintFocusListener(secondField));
            password.setOnFocusChangeListener(new PasswordHintFocusHandler(password));
            input2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // requestWindowFeature has to come before setContentView, which is why the content is
            // set only after it.
            input2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            input2.setContentView(dialogView);

            try {
                input2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            firstField.addTextChangedListener(new PinLengthFocusWatcher(secondField));
            secondField.addTextChangedListener(new CodeEntryWatcher(password));
            password.addTextChangedListener(new PinCodeTextWatcher2(popup2, button));
            button.setOnClickListener(new SeriesRequestClickListener(seasonPage, input2, firstField, secondField, password, seasonIndex));
            input2.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;

            // The keypad is shown right after the entry dialog, so it is open without a field
            // being clicked first.
            input2.show();
            popup2.show();
        } catch (Exception e) {
            // A failure while building is printed; the original dialog has already been dismissed
            // by this point.
            e.printStackTrace();
        }
    }

    public MacAddressDialogClickListener2(int index, Dialog dialog, series_season_page_stalker page) {
        this.page = page;
        this.dialog = dialog;
        this.index = index;
    }
}
