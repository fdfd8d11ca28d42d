/*
 * Fragment that shows a fixed list of subtitle languages, marks the saved position as selected and
 * passes taps to SubtitleLanguageClickListener. While its view exists it also watches for the Home
 * key through HomeKeyMonitor. The monitor is registered in onCreateView and unregistered in
 * onDestroyView, so the two calls stay paired for each view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapters.LanguageAdapter;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class SubtitleLanguageFragment extends Fragment {
   public LanguageAdapter adapter;
   public ArrayList<LanguageModel> languages;
   public ListView listView;
   /**
    * A new monitor is created with each view and kept here so that onDestroyView unregisters that
    * same instance.
    */
   private HomeKeyMonitor homeKeyMonitor;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_subtitle_language, container, false);
      ListView list = (ListView) root.findViewById(R.id.language_list_view);
      this.listView = list;
      list.setOnKeyListener(new LeftKeyListener4());
      // Index 0 is "Disable". The saved subtitle position selects a row in this list, so
      // reordering or inserting names changes what a saved position means.
      String[] names = new String[]{"Disable", "English", "German", "Turkish", "French", "Spanish", "Dutch", "Portuguese", "Arabic", "Russian", "Italian", "Greek", "Chinese", "Swedish", "Polish", "Romanian", "Hungarian", "Serbian", "Hindi", "Danish", "Afrikaans", "Albanian", "Amharic", "Aragonese", "Armenian", "Avaric", "Avestan", "Basque", "Bengali", "Bosnian", "Buginese", "Bulgarian", "Burmese", "Catalan", "Cornish", "Corsican", "Croatian", "Czech Republic", "Deutsch", "Filipino", "Finnish", "Flemish Dutch", "France", "Galician", "Georgian", "Modern", "Guarani", "Hawaiian", "Hebrew", "Icelandic", "Indonesian", "Japanese", "Kannada", "Korean", "Malayalam", "Malta", "Mende", "Mongolian", "Norwegian", "Norwegian Bokmaal", "Panjabl", "Persian", "Romany", "Sicilian", "Slovak", "Slovenian", "Sotho", "Tagalog", "Tamil", "Telugu", "Thai", "Ukrainian", "Undetermined", "Vietnamese", "Welsh", "Wolof", "Yiddish"};
      this.languages = new ArrayList<>();

      // The bound 77 equals the array length. Adding a name without raising the bound leaves that
      // name out, and shortening the array below 77 throws ArrayIndexOutOfBoundsException.
      for(int i = 0; i < 77; ++i) {
         LanguageModel model = new LanguageModel();
         model.setLanguage(names[i]);
         this.languages.add(model);
      }

      int selectedPosition = SettingsStore.getSubtitlePosition(this.getContext());
      // The adapter receives the saved position when it is built, so the mark reflects the setting
      // as it was when this view was created.
      LanguageAdapter languageAdapter = new LanguageAdapter(selectedPosition, this.getActivity(), this.languages);
      this.adapter = languageAdapter;
      this.listView.setAdapter(languageAdapter);
      this.listView.setOnItemClickListener(new SubtitleLanguageClickListener(this));
      homeKeyMonitor = new HomeKeyMonitor(this.getActivity());
      homeKeyMonitor.setListener(new KillAppOnExitListener(this));
      homeKeyMonitor.register();
      return root;
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      homeKeyMonitor.unregister();
   }
}
