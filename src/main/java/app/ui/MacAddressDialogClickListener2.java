package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.torrezo.client.R;

/**
 * Closes the current dialog and opens a MAC address dialog whose share button is handled by
 * MacAddressShareListener.
 */
public final class MacAddressDialogClickListener2 implements View.OnClickListener {
    public final MoreMoviesFragment owner;
    public final Dialog dialog;

    public MacAddressDialogClickListener2(MoreMoviesFragment moreMoviesFragment, Dialog dialog) {
        this.owner = moreMoviesFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The old dialog is closed first and stays closed even if building the new one fails.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        MoreMoviesFragment moreMoviesFragment = this.owner;
        int initialPosition = MoreMoviesFragment.INITIAL_POSITION;
        try {

            // This local dialog shadows the field. The share listener gets this new dialog, not
            // the one just closed.
            Dialog dialog = new Dialog(moreMoviesFragment.getActivity());
            View inflate = LayoutInflater.from(moreMoviesFragment.getActivity()).inflate(R.layout.mac_address_dialog, null);
            EditText editText = inflate.findViewById(R.id.mac_address);
            Button button = inflate.findViewById(R.id.share_btn);
            // Request that the dialog has no title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Set the view for the dialog
            dialog.setContentView(inflate);

            // If setting the background fails, the error is only printed and the dialog still
            // shows with its default background.
            try {
                // Set the background drawable of the dialog to transparent
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                // Print the stack trace if an exception occurs
                e.printStackTrace();
            }
            // Set an OnClickListener for the button
            button.setOnClickListener(new MacAddressShareListener(moreMoviesFragment, dialog, editText));


            // Set the window animations for the dialog
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;

            // Show the dialog
            dialog.show();
        } catch (Exception ex) {
            // Any other failure here leaves no dialog open.
            ex.printStackTrace();
        }
    }
}
