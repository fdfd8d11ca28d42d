/*
 * Item click handler for the on-air language list. It logs the chosen language and code, then
 * shows a restart dialog. The dialog's OK button gets a ConfirmDialogClickListener carrying the
 * fragment, code, language, position and dialog, and dismissal goes to a DialogDismissListener2.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.torrezo.client.R;

import app.log.AppHelpers;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final OnAirLanguageFragment host;

    public LanguageItemClickListener(OnAirLanguageFragment languageFragment) {
        this.host = languageFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // position indexes host.languages, so the adapter must list the same entries in the same
        // order.
        Log.d("APP_LANG", AppHelpers.newBuilder("onItemClick: ").append(this.host.languages.get(position).getLanguage()).append(" _ ").append(this.host.languages.get(position).getCode()).toString());
        OnAirLanguageFragment languageFragment = this.host;
        String language = this.host.languages.get(position).getLanguage();
        String code = this.host.languages.get(position).getCode();
        // Ask for an app restart before the new language is applied
        try {
            Dialog dialog = new Dialog(languageFragment.getContext());
            View view = LayoutInflater.from(languageFragment.getContext()).inflate(R.layout.restart_app_dialog, null);
            Button button = (Button) view.findViewById(R.id.exit_ok_button);
            // Focus goes to OK at once, so a D-pad user can confirm without navigating.
            button.requestFocus();
            button.setOnClickListener(new ConfirmDialogClickListener(languageFragment, code, language, position, dialog));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogDismissListener2());
            // Only a failure to make the window background transparent is swallowed here, and the
            // dialog is still shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
