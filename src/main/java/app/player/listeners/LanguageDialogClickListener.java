/*
 * Closes the dialog passed in and opens a subtitle language picker for the series player. The
 * picker has a button holding the chosen language and a list of 22 language names. Item taps go to
 * LanguageItemClickListener, taps on the button go to LanguageResetClickListener, and the OK
 * button goes to SeriesSelectClickListener, which receives the parallel code array and the list
 * view. Any exception while building the picker is shown as a short toast with its message.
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
import com.torrezo.client.Players.VlcNewSeriesPlayer;
import com.torrezo.client.R;

import app.adapters.LanguageListAdapter2;

import java.util.ArrayList;

public final class LanguageDialogClickListener implements View.OnClickListener {
  public final VlcNewSeriesPlayer player;
  public final Dialog dialog;
  
  public LanguageDialogClickListener(VlcNewSeriesPlayer player, Dialog dialog) {
    this.player = player;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    // The first dialog is dismissed before anything else, so it stays closed even if building the
    // picker fails.
    this.dialog.dismiss();
    VlcNewSeriesPlayer player = this.player;
    
    try {
      Dialog dialog = new Dialog(player);
      View view = LayoutInflater.from(player)
        .inflate(R.layout.pro_select_languae_dialog, null);
      AppCompatButton exitOkButton =
        view.findViewById(R.id.exit_ok_button);
      ListView listView = view.findViewById(R.id.subtitle_list_view);
      LinearLayout languageLayout = view.findViewById(R.id.subtitle_list_layout);
      Button selectedSubtitleButton =
        view.findViewById(R.id.selected_subtitle_button);
      
      TextView dialogTitleText = view.findViewById(R.id.text);
      dialogTitleText.setText("Select Subtitle Language");
      
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(view);
      try {
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      } catch (Exception e) {
        e.printStackTrace();
      }
      
      // Names and codes are parallel arrays where entry i of one pairs with entry i of the other;
      // for example, index 2 is Turkish and tr. Both must always be edited together.
      String[] languageList = new String[]{
        "English", "German", "Turkish", "French", "Spanish",
        "Dutch", "Portuguese", "Arabic", "Russian", "Italian",
        "Greek", "Chinese", "Swedish", "Polish", "Romanian",
        "Hungarian", "Serbian", "Hindi", "Danish", "Afrikaans",
        "Albanian", "Amharic"
      };
      String[] languageCodes = new String[]{
        "en", "de", "tr", "fr", "es",
        "nl", "pt", "ar", "ru", "it",
        "el", "zh", "sv", "pl", "ro",
        "hu", "sr", "hi", "da", "af",
        "sq", "am"
      };
      
      // The button starts on the first name, English, and takes focus.
      selectedSubtitleButton.setText(languageList[0]);
      selectedSubtitleButton.requestFocus();
      
      ArrayList<LanguageModel> languageModels = new ArrayList<>();
      // The bound 22 matches the length of both arrays; if the arrays change length this bound
      // must change too, or the loop will skip names or throw.
      for (int i = 0; i < 22; i++) {
        LanguageModel model = new LanguageModel();
        model.setLanguage(languageList[i]);
        languageModels.add(model);
      }
      
      listView.setAdapter(new LanguageListAdapter2(languageModels));
      listView.setSelection(0);
      listView.setOnItemClickListener(
        new LanguageItemClickListener(
          selectedSubtitleButton, languageModels, languageLayout));
      selectedSubtitleButton.setOnClickListener(
        new LanguageResetClickListener(selectedSubtitleButton, languageLayout, listView));
      
      exitOkButton.setOnClickListener(
        new SeriesSelectClickListener(player, dialog, languageCodes, listView));
      
      // The animation style is set on the window attributes before show(), so it applies when the
      // dialog opens.
      dialog.getWindow().getAttributes().windowAnimations =
        R.style.exitDialogAnimation;
      dialog.show();
    } catch (Exception e) {
      Toast.makeText(player, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }
  
}
