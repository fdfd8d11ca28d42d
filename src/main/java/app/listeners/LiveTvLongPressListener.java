/*
 * Long-press handler for the live TV category list. When the pressed category is one of the custom
 * "Live" categories stored for the current portal type and user, it opens a confirmation dialog
 * about deleting that category. The confirm button gets a LiveTvRetryClickListener holding the
 * activity and dialog, and the cancel button gets a DismissDialogClickListener12. Any other
 * category gets no dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.settings.PortalUtils;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

public final class LiveTvLongPressListener implements AdapterView.OnItemLongClickListener {

    public final FormalLiveTvActivity activity;

    public LiveTvLongPressListener(FormalLiveTvActivity formalLiveTvActivity) {
        this.activity = formalLiveTvActivity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Position i indexes activity.categoryNames, so that list must be in the same order as the
        // adapter's items; the custom-category list is fetched from customCategoryStore on every
        // press.
        if (this.activity.customCategoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(i))) {
            FormalLiveTvActivity formalLiveTvActivity = this.activity;
            try {
                Dialog dialog = new Dialog(formalLiveTvActivity);
                // The exit-dialog layout is reused, and its header, name text and icon are
                // replaced with the delete wording and delete icon; it is inflated with no parent.
                View inflate = LayoutInflater.from(formalLiveTvActivity).inflate(R.layout.pro_exit_dialog, null);
                AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.exit_ok_button);
                AppCompatButton appCompatButton2 = (AppCompatButton) inflate.findViewById(R.id.exit_cancel_button);
                ((TextView) inflate.findViewById(R.id.exit_head_tv)).setText(formalLiveTvActivity.getString(R.string.do_you_want_to_delete_cat));
                TextView textView = (TextView) inflate.findViewById(R.id.dialog_name);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
                textView.setText(formalLiveTvActivity.getString(R.string.delete_dialog));
                imageView.setImageDrawable(formalLiveTvActivity.getDrawable(R.drawable.delete_icon_dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(inflate);
                // Wrapped on its own, so a failure while setting the window background is only
                // logged and the buttons are still wired and the dialog is still shown.
                try {
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appCompatButton.setOnClickListener(new com.torrezo.client.LiveTvRetryClickListener(formalLiveTvActivity, dialog));
                appCompatButton2.setOnClickListener(new DismissDialogClickListener12(dialog));
                // The animation style is written into the window attributes before show(), so it
                // applies when the dialog opens.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Both branches return false, so the long press is never marked as consumed.
            return false;
        }
        return false;
    }
}
