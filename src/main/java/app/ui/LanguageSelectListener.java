/*
 * Item click handler for the general defaults language list. It shows the chosen language on the
 * static selectedLanguageButton, returns focus there and hides the list. It then shows a restart
 * dialog whose OK button gets a ConfirmDialogClickListener2 with the fragment, code, language,
 * position and dialog, and whose dismissal goes to a DismissNoOpListener2.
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

public final class LanguageSelectListener implements AdapterView.OnItemClickListener {
    public final DefaultsGeneralFragment host;

    public LanguageSelectListener(DefaultsGeneralFragment defaultsGeneralFragment) {
        this.host = defaultsGeneralFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The button text changes before any confirmation, so it shows the new language even if
        // the dialog never appears.
        DefaultsGeneralFragment.selectedLanguageButton.setText(this.host.languages.get(position).getLanguage());
        DefaultsGeneralFragment.selectedLanguageButton.requestFocus();
        this.host.languageListLayout.setVisibility(View.GONE);
        Log.d("APP_LANG", "onItemClick: " + this.host.languages.get(position).getLanguage() + " _ " + this.host.languages.get(position).getCode());
        DefaultsGeneralFragment defaultsGeneralFragment = this.host;
        String language = this.host.languages.get(position).getLanguage();
        String code = this.host.languages.get(position).getCode();
        // Ask for an app restart before the new language is applied
        try {
            Dialog dialog = new Dialog(defaultsGeneralFragment.getContext());
            View view = LayoutInflater.from(defaultsGeneralFragment.getContext()).inflate(R.layout.restart_app_dialog, null);
            Button button = (Button) view.findViewById(R.id.exit_ok_button);
            // Requesting focus on OK lets a D-pad user confirm straight away.
            button.requestFocus();
            button.setOnClickListener(new ConfirmDialogClickListener2(defaultsGeneralFragment, code, language, position, dialog));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DismissNoOpListener2());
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
