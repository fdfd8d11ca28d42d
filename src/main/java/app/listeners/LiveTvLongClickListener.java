/*
 * Long-click handler for the live TV category list that offers deletion only for categories found
 * in the custom category store for the current portal type and user. For such an entry it builds a
 * confirmation dialog from the exit layout and relabels its heading, name and icon for deletion.
 * OK goes to LiveTvRetryClickListener2 with the activity and dialog, and cancel goes to a dismiss
 * listener.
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

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.LiveTvRetryClickListener2;
import com.torrezo.client.R;

public final class LiveTvLongClickListener implements AdapterView.OnItemLongClickListener {
    public final LiveTvActivity activity;

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categoryNames, so that list must line up with the adapter's items;
        // a name not stored as a custom "Live" category gets no dialog.
        if (activity.customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames.get(position))) {
            LiveTvActivity liveTvActivity = activity;
            try {
                Dialog dialog = new Dialog(liveTvActivity);
                View dialogView = LayoutInflater.from(liveTvActivity).inflate(R.layout.pro_exit_dialog, null);
                // The AppCompatButton casts check the view type, even though the variables are
                // typed as View.
                View okButton = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
                View cancelButton = (AppCompatButton) dialogView.findViewById(R.id.exit_cancel_button);
                TextView nameView = dialogView.findViewById(R.id.exit_head_tv);
                nameView.setText(liveTvActivity.getString(R.string.do_you_want_to_delete_cat));
                View deleteNameView = dialogView.findViewById(R.id.dialog_name);
                TextView deleteName = (TextView) deleteNameView;
                View deleteIconView = dialogView.findViewById(R.id.icon);
                ImageView deleteIcon = (ImageView) deleteIconView;
                deleteName.setText(liveTvActivity.getString(R.string.delete_dialog));
                deleteIcon.setImageDrawable(liveTvActivity.getDrawable(R.drawable.delete_icon_dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);

                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                okButton.setOnClickListener(new LiveTvRetryClickListener2(liveTvActivity, dialog));
                cancelButton.setOnClickListener(new DismissDialogClickListener16(dialog));
                // Window animations are set before show so they apply when the dialog appears.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;

                dialog.show();
            } catch (Exception e) {
                // Any failure while building or showing the dialog is printed, and the method
                // still returns false.
                e.printStackTrace();
            }
        }

        // Returning false reports the long click as not consumed, whether or not a dialog was
        // shown.
        return false;
    }

    public LiveTvLongClickListener(LiveTvActivity activity) {
        this.activity = activity;
    }
}
