/*
 * Closes the given dialog and opens a subtitle-language picker for the VLC movie player. The
 * picker shows a button with the current choice and a list of language names. List taps go to
 * LanguageItemClickListener2 and button taps go to LanguageResetClickListener2. The OK button
 * hands the picker dialog, the ISO code array and the list to VodTmdbPlayClickListener. Failures
 * while building the picker show the exception message as a short toast.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.LanguageListAdapter2;
import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.Players.VlcNewMoviesPlayer;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class SubtitleLanguageButtonListener implements View.OnClickListener {
    public final VlcNewMoviesPlayer player;
    public final Dialog dialog;

    public SubtitleLanguageButtonListener(VlcNewMoviesPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The calling dialog is dismissed first so the picker does not open on top of it.
        dialog.dismiss();
        showSubtitleLanguageDialog();
    }

    private void showSubtitleLanguageDialog() {
        try {
            Dialog languageDialog = new Dialog(player);
            View dialogView = LayoutInflater.from(player).inflate(R.layout.pro_select_languae_dialog, null);
            AppCompatButton okButton = dialogView.findViewById(R.id.exit_ok_button);
            ListView languageList = dialogView.findViewById(R.id.subtitle_list_view);
            LinearLayout languageListLayout = dialogView.findViewById(R.id.subtitle_list_layout);
            Button selectedLanguageButton = dialogView.findViewById(R.id.selected_subtitle_button);
            TextView title = dialogView.findViewById(R.id.text);
            title.setText("Select Subtitle Language");
            languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            languageDialog.setContentView(dialogView);
            try {
                languageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // languages and isoCodes are parallel arrays of 22 entries each, where index i names
            // the language whose code is at index i, for example index 2 pairs Turkish with tr.
            // Their order must stay in step, and the codes reach only the OK listener.
            String[] languages = new String[]{"English", "German", "Turkish", "French", "Spanish", "Dutch", "Portuguese", "Arabic", "Russian", "Italian", "Greek", "Chinese", "Swedish", "Polish", "Romanian", "Hungarian", "Serbian", "Hindi", "Danish", "Afrikaans", "Albanian", "Amharic"};
            String[] isoCodes = new String[]{"en", "de", "tr", "fr", "es", "nl", "pt", "ar", "ru", "it", "el", "zh", "sv", "pl", "ro", "hu", "sr", "hi", "da", "af", "sq", "am"};
            // The button starts on English and takes focus, which matches the list selection of
            // index 0 set below.
            selectedLanguageButton.setText(languages[0]);
            selectedLanguageButton.requestFocus();
            ArrayList<LanguageModel> languageModelList = new ArrayList<>();
            // Only display names go into the models; a code is found later by position in
            // isoCodes.
            for (int i = 0; i < languages.length; i++) {
                LanguageModel languageModel = new LanguageModel();
                languageModel.setLanguage(languages[i]);
                languageModelList.add(languageModel);
            }
            languageList.setAdapter(new LanguageListAdapter2(languageModelList));
            languageList.setSelection(0);
            languageList.setOnItemClickListener(new LanguageItemClickListener2(selectedLanguageButton, languageModelList, languageListLayout));
            selectedLanguageButton.setOnClickListener(new LanguageResetClickListener2(selectedLanguageButton, languageListLayout, languageList));
            okButton.setOnClickListener(new VodTmdbPlayClickListener(player, languageDialog, isoCodes, languageList));
            // The window animation is set before show so it applies when the picker opens.
            languageDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            languageDialog.show();
        } catch (Exception e) {
            Toast.makeText(player, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
