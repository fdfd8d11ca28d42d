/*
 * Click handler for the app-update entry. When the saved check-update state says no update is
 * available, it shows a short toast. Otherwise it builds and shows an update dialog whose OK
 * button is wired to DismissDialogAndOpenListener and whose cancel button is wired to
 * DismissDialogClickListener.
 */
package app.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.DismissDialogAndOpenListener;
import app.settings.DismissDialogClickListener;

import com.torrezo.client.R;
import androidx.fragment.app.FragmentActivity;

public final class UpdateDialogClickListener implements View.OnClickListener {
   public final OnAirUpdateFragment owner;

   public UpdateDialogClickListener(OnAirUpdateFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      // The toast needs a non-empty saved value that also matches the localized
      // update-not-available string. Any other saved value, an empty one included, opens the
      // dialog.
      if (SettingsStore.getCheckUpdate(this.owner.getContext()).equals(this.owner.getContext().getString(R.string.update_not_available)) && !SettingsStore.getCheckUpdate(this.owner.getContext()).isEmpty()) {
         Toast.makeText(this.owner.getContext(), "Skyline update is not available.", Toast.LENGTH_SHORT).show();
      } else {
         FragmentActivity activity = this.owner.getActivity();
         try {
            Dialog dialog = new Dialog(activity);
            View layout = LayoutInflater.from(activity).inflate(R.layout.pro_update_dialog, null);
            AppCompatButton okButton = layout.findViewById(R.id.exit_ok_button);
            AppCompatButton cancelButton = layout.findViewById(R.id.exit_cancel_button);
            TextView title = layout.findViewById(R.id.dialog_name);
            ImageView icon = layout.findViewById(R.id.icon);
            title.setText(activity.getString(R.string.app_update));
            icon.setImageDrawable(activity.getDrawable(R.drawable.downloading_icon_dialog));
            // requestWindowFeature has to come before setContentView, because Dialog rejects
            // feature requests once its content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            try {
               // The transparent window background lets the layout's own shape show without the
               // default dialog frame. If this fails, the error is logged and the dialog still
               // shows.
               dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
               e.printStackTrace();
            }
            okButton.setOnClickListener(new DismissDialogAndOpenListener(dialog, activity));
            cancelButton.setOnClickListener(new DismissDialogClickListener(dialog));
            // windowAnimations is set before show(), so the exit-dialog style's animations apply
            // when the dialog appears.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
         } catch (Exception e) {
            // Any failure while building the dialog is logged with the "menu_exp" tag, and no
            // dialog appears.
            AppHelpers.logException(e, "menu_exp");
         }
      }
   }
}
