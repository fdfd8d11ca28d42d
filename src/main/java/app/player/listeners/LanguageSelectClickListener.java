/*
 * Replaces one dialog with a subtitle language picker for an ExoNewSeriesPlayer. On click it
 * dismisses the dialog given to the constructor and fills a new untitled dialog with a list of
 * language names. It wires three listeners: list taps go to LanguageItemClickListener, the
 * selected-language button to SearchClearClickListener, and the OK button to
 * SeriesEpisodeSelectListener. That last listener receives the language codes and the list view.
 * Failures while building the dialog show the exception message as a short toast.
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

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.R;

import app.adapters.LanguageListAdapter2;

import java.util.ArrayList;

public final class LanguageSelectClickListener implements View.OnClickListener {
    public final ExoNewSeriesPlayer player;
    public final Dialog dialog;

    public LanguageSelectClickListener(ExoNewSeriesPlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismisses the constructor's dialog; the local dialog declared inside the try shadows
        // this field from there on.
        dialog.dismiss();
        ExoNewSeriesPlayer exoNewSeriesPlayer = this.player;
        try {
            final Dialog dialog = new Dialog(exoNewSeriesPlayer);
            View dialogView = LayoutInflater.from(exoNewSeriesPlayer).inflate(R.layout.pro_select_languae_dialog, null);
            final AppCompatButton okButton = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
            ListView listView = (ListView) dialogView.findViewById(R.id.subtitle_list_view);
            LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.subtitle_list_layout);
            final Button button = (Button) dialogView.findViewById(R.id.selected_subtitle_button);
            ((TextView) dialogView.findViewById(R.id.text)).setText("Select Subtitle Language");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                // A failure to set the transparent background is only printed, and the dialog is
                // still shown.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The names and codes arrays are parallel, so index n in one matches index n in the
            // other; both hold 22 entries, the count the loop below relies on.
            final String[] languageNames = {"English", "German", "Turkish", "French", "Spanish", "Dutch", "Portuguese", "Arabic", "Russian", "Italian", "Greek", "Chinese", "Swedish", "Polish", "Romanian", "Hungarian", "Serbian", "Hindi", "Danish", "Afrikaans", "Albanian", "Amharic"};
            final String[] languageCodes = {"en", "de", "tr", "fr", "es", "nl", "pt", "ar", "ru", "it", "el", "zh", "sv", "pl", "ro", "hu", "sr", "hi", "da", "af", "sq", "am"};
            // Starts with the first language on the button and focused, matching the list
            // selection of 0 set below.
            button.setText(languageNames[0]);
            button.requestFocus();
            // Only names go into the list models; the codes stay in the array handed to the OK
            // listener, so list order must match languageCodes.
            final ArrayList languageList = new ArrayList();
            for (int i = 0; i < 22; i++) {
                LanguageModel languageModel = new LanguageModel();
                languageModel.setLanguage(languageNames[i]);
                languageList.add(languageModel);
            }
            final LinearLayout subtitleListLayout = linearLayout;
            listView.setAdapter(new LanguageListAdapter2(languageList));
            listView.setSelection(0);
            listView.setOnItemClickListener(new LanguageItemClickListener(button, languageList, subtitleListLayout));
            final ListView subtitleListView = listView;
            button.setOnClickListener(new SearchClearClickListener(button, subtitleListLayout, subtitleListView));
            okButton.setOnClickListener(new SeriesEpisodeSelectListener(exoNewSeriesPlayer, dialog, languageCodes, subtitleListView));
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e) {
            // Any failure inside the try, including a missing view in the layout, ends as this
            // toast.
            Toast.makeText(this.player, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
