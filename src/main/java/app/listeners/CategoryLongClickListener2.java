/*
 * Offers to delete a live TV category on long press. When the category name at the pressed
 * position passes the activity's isGenreListed check, a confirmation dialog is built from the
 * pro_exit_dialog layout with delete texts and a delete icon. The OK button gets a
 * LiveTvDismissClickListener that holds both the activity and the dialog. The cancel button gets a
 * DismissDialogClickListener9 that holds only the dialog. A category that fails the check gets no
 * dialog.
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

import com.torrezo.client.LiveTvDismissClickListener;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.R;

public final class CategoryLongClickListener2 implements AdapterView.OnItemLongClickListener {
   public final LiveTvStalkerActivity activity;

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      LiveTvStalkerActivity stalkerActivity = this.activity;
      // The list position indexes categoryNames2 directly, so that list must stay in step with the
      // rows of the list being pressed.
      if (stalkerActivity.isGenreListed(stalkerActivity.categoryNames2.get(position))) {
         LiveTvStalkerActivity activity = this.activity;

         try {
            Dialog dialog = new Dialog(activity);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pro_exit_dialog, null);
            AppCompatButton okButton = (AppCompatButton)contentView.findViewById(R.id.exit_ok_button);
            AppCompatButton cancelButton = (AppCompatButton)contentView.findViewById(R.id.exit_cancel_button);
            ((TextView)contentView.findViewById(R.id.exit_head_tv)).setText(activity.getString(R.string.do_you_want_to_delete_cat));
            TextView nameText = (TextView)contentView.findViewById(R.id.dialog_name);
            ImageView iconView = (ImageView)contentView.findViewById(R.id.icon);
            nameText.setText(activity.getString(R.string.delete_dialog));
            iconView.setImageDrawable(activity.getDrawable(R.drawable.delete_icon_dialog));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);

            try {
               dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
               e.printStackTrace();
            }

            okButton.setOnClickListener(new LiveTvDismissClickListener(activity, dialog));
            cancelButton.setOnClickListener(new DismissDialogClickListener9(dialog));
            // The animation style is set before show, so the window is shown with this style.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Returning false tells the list that the long press was not consumed, whether or not a
      // dialog was shown.
      return false;
   }

   public CategoryLongClickListener2(LiveTvStalkerActivity activity) {
      this.activity = activity;
   }
}
