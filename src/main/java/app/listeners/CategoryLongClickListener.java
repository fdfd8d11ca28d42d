/*
 * Handles a long press on a category row. When the activity reports that row's category name as
 * live, it builds a confirmation dialog from the pro_exit_dialog layout, retitled for deleting a
 * category, and shows it. OK gets a RetryClickListener bound to the activity and dialog. Cancel
 * gets a DismissDialogClickListener7 that closes the dialog. This method itself deletes nothing
 * and does nothing for categories that are not live.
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

import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;
import com.torrezo.client.RetryClickListener;

public final class CategoryLongClickListener
        implements AdapterView.OnItemLongClickListener {

    public final ModernLiveTvStalkerActivity activity;

    public CategoryLongClickListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categoryNames3 directly, so that list must stay in step with the
        // adapter rows. An out-of-range position throws here, before the try, and is not caught.
        if (activity.isLiveCategory(activity.categoryNames3.get(position))) {
            try {
                final Dialog dialog = new Dialog(activity);
                LayoutInflater factory = LayoutInflater.from(activity);
                // The view is inflated with no parent and is attached later through
                // setContentView.
                View dialogView = factory.inflate(R.layout.pro_exit_dialog, null);
                AppCompatButton okButton =  dialogView.findViewById(R.id.exit_ok_button);
                AppCompatButton cancelBtn =  dialogView.findViewById(R.id.exit_cancel_button);
                TextView headTv = dialogView.findViewById(R.id.exit_head_tv);
                headTv.setText(activity.getString(R.string.do_you_want_to_delete_cat));
                TextView dialogName = dialogView.findViewById(R.id.dialog_name);
                ImageView dialogIcon = dialogView.findViewById(R.id.icon);
                dialogName.setText(activity.getString(R.string.delete_dialog));
                dialogIcon.setImageDrawable(activity.getDrawable(R.drawable.delete_icon_dialog));
                // requestWindowFeature must come before setContentView, because the platform
                // rejects window features once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);

                try {
                    // This has its own try so that a failure only loses the transparent
                    // background; the buttons are still wired and the dialog is still shown.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                okButton.setOnClickListener( new RetryClickListener(activity,dialog));
                cancelBtn.setOnClickListener(new DismissDialogClickListener7(dialog));
                // The animation style is set on the window attributes before show, so it applies
                // when the dialog appears.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Every path returns false, so the long press is not marked as consumed.
        return false;
    }
}
