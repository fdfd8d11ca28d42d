/*
 * Click handler on the factory reset screen that builds and shows a confirmation dialog from the
 * pro_exit_dialog layout. It fills in the heading, the factory reset title and the delete icon.
 * The OK button gets a DismissDialogClickListener4 holding the fragment and the dialog, and the
 * cancel button gets a DialogDismissClickListener2 holding the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class FactoryResetClickListener implements View.OnClickListener {
    public final FactoryResetFragment host;

    public FactoryResetClickListener(FactoryResetFragment factoryResetFragment) {
        this.host = factoryResetFragment;
    }

    @Override
    public final void onClick(View v) {
        FactoryResetFragment factoryResetFragment = this.host;
        Button button = FactoryResetFragment.factoryResetButton;
        factoryResetFragment.getClass();
        try {
            Dialog dialog = new Dialog(factoryResetFragment.getContext());
            View view = LayoutInflater.from(factoryResetFragment.getContext()).inflate(R.layout.pro_exit_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.exit_head_tv);
            AppCompatButton exitOk = (AppCompatButton) view.findViewById(R.id.exit_ok_button);
            AppCompatButton exitCancel = (AppCompatButton) view.findViewById(R.id.exit_cancel_button);
            textView.setText(factoryResetFragment.getString(R.string.reset_onair));
            TextView dialogName = (TextView) view.findViewById(R.id.dialog_name);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            dialogName.setText(factoryResetFragment.getString(R.string.factory_reset));
            icon.setImageDrawable(factoryResetFragment.getActivity().getDrawable(R.drawable.delete_icon_dialog));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // A failure to set the transparent background is only logged, so the dialog is still
            // shown with the default window background.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            exitOk.setOnClickListener(new DismissDialogClickListener4(factoryResetFragment, dialog));
            exitCancel.setOnClickListener(new DialogDismissClickListener2(dialog));
            // The animation is set before show() so that the dialog's entrance already uses
            // exitDialogAnimation.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
