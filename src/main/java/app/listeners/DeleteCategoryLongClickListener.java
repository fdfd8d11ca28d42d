/*
 * Long-press handler for a category list that, for categories the activity reports as ignored
 * genres, shows a delete confirmation built from the exit dialog layout with delete text and icon.
 * The OK button is wired to ReloadClickListener with the activity and dialog, and the cancel
 * button only dismisses the dialog. The return value tells the list whether the long press was
 * consumed.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.R;
import com.torrezo.client.ReloadClickListener;

public final class DeleteCategoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final FormalLiveTvStalkerActivity activity;

    public DeleteCategoryLongClickListener(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // categoryIds is indexed by list position, so it must stay aligned with the adapter; for
        // any other category the long press is left unconsumed.
        if (!activity.isIgnoredGenre(activity.categoryIds.get(position))) return false;

        try {
            Dialog dialog = new Dialog(activity);
            // No parent is needed because the inflated view is handed to setContentView below.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.pro_exit_dialog, (ViewGroup) null);
            AppCompatButton okButton = dialogView.findViewById(R.id.exit_ok_button);
            AppCompatButton cancelButton = dialogView.findViewById(R.id.exit_cancel_button);
            TextView headText = dialogView.findViewById(R.id.exit_head_tv);
            TextView dialogNameText = dialogView.findViewById(R.id.dialog_name);
            ImageView iconImage = dialogView.findViewById(R.id.icon);

            headText.setText(activity.getString(R.string.do_you_want_to_delete_cat));
            dialogNameText.setText(activity.getString(R.string.delete_dialog));
            iconImage.setImageDrawable(activity.getDrawable(R.drawable.delete_icon_dialog));
            // The no-title feature must be requested before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);

            // A failure to make the window background transparent is logged and the dialog is
            // still shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            okButton.setOnClickListener(new ReloadClickListener(activity, dialog));
            cancelButton.setOnClickListener(new DismissDialogListener(dialog));
            // The animation style is written into the window attributes before show() so the
            // window appears with it.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the dialog was not shown, so the long press is not reported as consumed.
        return false;
    }
}
