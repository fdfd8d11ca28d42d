/*
 * Click handler that builds and shows a factory-reset confirmation dialog for the cache fragment;
 * OK hands the fragment and dialog to DelayedDismissClick, and Cancel hands the dialog to
 * DialogDismissClickListener3.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final ClearCacheFragment owner;

    public ExitDialogClickListener(ClearCacheFragment clearCacheFragment) {
        this.owner = clearCacheFragment;
    }

    @Override
    public final void onClick(View view) {
        ClearCacheFragment clearCacheFragment = this.owner;
        int i = ClearCacheFragment.DEFAULT_PROGRESS;
        clearCacheFragment.getClass();
        // Any failure while building the dialog, such as a view missing from the layout or a
        // fragment that is no longer attached, is logged and leaves no dialog shown.
        try {
            Dialog dialog = new Dialog(clearCacheFragment.getContext());
            View inflate = LayoutInflater.from(clearCacheFragment.getContext()).inflate(R.layout.pro_exit_dialog, null);
            TextView textView = (TextView) inflate.findViewById(R.id.exit_head_tv);
            AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.exit_ok_button);
            AppCompatButton appCompatButton2 = (AppCompatButton) inflate.findViewById(R.id.exit_cancel_button);
            textView.setText(clearCacheFragment.getString(R.string.reset_onair));
            TextView textView2 = (TextView) inflate.findViewById(R.id.dialog_name);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
            textView2.setText(clearCacheFragment.getString(R.string.factory_reset));
            imageView.setImageDrawable(clearCacheFragment.getActivity().getDrawable(R.drawable.delete_icon_dialog));
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            // A transparent window background lets the inflated layout draw its own shape; a
            // failure here is caught on its own so the dialog still appears.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            appCompatButton.setOnClickListener(new DelayedDismissClick(clearCacheFragment, dialog));
            appCompatButton2.setOnClickListener(new DialogDismissClickListener3(dialog));
            // The animation style is written to the window attributes before show, so the opening
            // transition uses it.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
