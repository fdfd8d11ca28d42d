/*
 * Replaces the dialog it was built with by a new subtitle-language picker dialog on the movie
 * player. Two parallel arrays hold display names and short codes, matched by index (index 2 is
 * "Turkish" and "tr"). The list view shows the names through LanguageListAdapter2, and three
 * further listeners wire the list, the selected-language button and the confirm button to each
 * other. Any exception while building the dialog is shown to the user as a short toast.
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
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class LanguagePickerClickListener implements View.OnClickListener {
    public final ExoNewMoviesPlayer player;
    public final Dialog dialog;

    public LanguagePickerClickListener(ExoNewMoviesPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // This dismisses the dialog passed in the constructor; the local dialog declared below is
        // a different object.
        dialog.dismiss();
        try {
            ArrayList<LanguageModel> languageList = new ArrayList<>();
            String[] languages = {
                    "English", "German", "Turkish", "French", "Spanish", "Dutch", "Portuguese",
                    "Arabic", "Russian", "Italian", "Greek", "Chinese", "Swedish", "Polish",
                    "Romanian", "Hungarian", "Serbian", "Hindi", "Danish", "Afrikaans",
                    "Albanian", "Amharic"
            };
            // Same order and length as languages, so a list position maps straight to its code;
            // both arrays hold 22 entries.
            String[] languagesShort = {
                    "en", "de", "tr", "fr", "es", "nl", "pt", "ar", "ru", "it", "el", "zh",
                    "sv", "pl", "ro", "hu", "sr", "hi", "da", "af", "sq", "am"
            };
            // A fresh dialog owned by the player activity, shadowing the field for the rest of the
            // method.
            Dialog dialog = new Dialog(player);
            LayoutInflater inflater = LayoutInflater.from(player);
            View view = inflater.inflate(R.layout.pro_select_languae_dialog, null);

            AppCompatButton alertYesBtn = view.findViewById(R.id.exit_ok_button);
            ListView listView = view.findViewById(R.id.subtitle_list_view);
            LinearLayout subtitleListLayout = view.findViewById(R.id.subtitle_list_layout);
            Button selectedSubtitle = view.findViewById(R.id.selected_subtitle_button);
            TextView dialogMessage = view.findViewById(R.id.text);
            dialogMessage.setText("Select Subtitle Language");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                // getWindow() is wrapped so a failure here only loses the transparent background
                // instead of aborting the picker.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Starts with the first language, English, shown as the current choice, and focuses
            // that button for remote or keyboard navigation.
            selectedSubtitle.setText(languages[0]);
            selectedSubtitle.requestFocus();


            // The bound 22 matches the length of both arrays; it must change with them, or the
            // loop throws and the catch turns it into a toast.
            for (int i = 0; i < 22; i++) {
                LanguageModel languageModel = new LanguageModel();
                languageModel.setLanguage(languages[i]);
                languageList.add(languageModel);
            }
            final LanguageListAdapter2 languageListAdapter = new LanguageListAdapter2(languageList);
            listView.setAdapter(languageListAdapter);
            listView.setSelection(0);
            // Item clicks update the selected-language button; the shared languageList lets that
            // listener read the tapped name by position.
            listView.setOnItemClickListener(new LanguageSelectClickListener2(selectedSubtitle, languageList, subtitleListLayout));
            selectedSubtitle.setOnClickListener(new SubtitleResetClickListener(selectedSubtitle, subtitleListLayout, listView));
            // The confirm button gets the short codes and the list view, so a chosen position can
            // be turned into its code.
            alertYesBtn.setOnClickListener(new MovieSourceSelectListener(player, dialog, languagesShort, listView));
            // The animation style is set before show() so it applies when the dialog first
            // appears.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e2) {
            Toast.makeText(player, e2.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
