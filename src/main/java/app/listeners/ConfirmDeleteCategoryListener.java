/*
 * On a long press in the live category list, opens a confirmation dialog for deleting that
 * category, but only for categories stored in the activity's custom category database. The dialog
 * reuses the exit-dialog layout with a delete title, name and icon. Its confirm button gets a
 * ReloadDialogClickListener and its cancel button a DialogDismissClickListener3, both holding the
 * same dialog.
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

import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;
import com.torrezo.client.ReloadDialogClickListener;

public final class ConfirmDeleteCategoryListener implements AdapterView.OnItemLongClickListener {
    public final ModernLiveTvActivity activity;

    /**
     * On long press of a custom live category, shows a dialog asking the user to confirm its deletion.
     *
     * @return false, the event is not consumed.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the names of custom "Live" categories for the current portal type and user; a
        // position whose name is not among them gets no dialog.
        if (this.activity.customCategoryDb.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(position))) {
            try {
                ModernLiveTvActivity host = this.activity;
                Dialog dialog = new Dialog(host);
                LayoutInflater inflater = LayoutInflater.from(host);
                // The view parameter is overwritten here to hold the inflated dialog layout; the
                // pressed row view is not used after this.
                view = inflater.inflate(R.layout.pro_exit_dialog, null);
                AppCompatButton okBtn = view.findViewById(R.id.exit_ok_button);
                AppCompatButton cancelBtn = view.findViewById(R.id.exit_cancel_button);
                TextView titleView = view.findViewById(R.id.exit_head_tv);
                titleView.setText(host.getString(R.string.do_you_want_to_delete_cat));
                TextView dialogName = view.findViewById(R.id.dialog_name);
                ImageView dialogIcon = view.findViewById(R.id.icon);
                dialogName.setText(host.getString(R.string.delete_dialog));
                dialogIcon.setImageDrawable(host.getDrawable(R.drawable.delete_icon_dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);

                // Wrapped on its own so that a failure here only skips the transparent background,
                // and the dialog is still shown.
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                okBtn.setOnClickListener(new ReloadDialogClickListener(host, dialog));
                cancelBtn.setOnClickListener(new DialogDismissClickListener3(dialog));
                // Modifies the window attributes in place before show, giving the dialog the
                // exitDialogAnimation style.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public ConfirmDeleteCategoryListener(ModernLiveTvActivity activity) {
        super();
        this.activity = activity;
    }
}
