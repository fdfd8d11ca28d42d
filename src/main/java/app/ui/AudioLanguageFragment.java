/*
 * Shows a fixed list of audio language names in a ListView and lets the user pick one. Each name
 * is wrapped in a LanguageModel, and the list is bound through LanguageListAdapter, which also
 * receives the audio position stored by SettingsStore. Clicks go to AudioTrackClickListener and
 * key events go to LeftKeyListener2. A HomeKeyMonitor wired to AppExitCallback is registered in
 * onCreateView and unregistered in onDestroyView, so the two callbacks must stay paired.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapters.LanguageListAdapter;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public class AudioLanguageFragment extends Fragment {
    /**
     * These public fields are filled in onCreateView and stay null until the view has been
     * created.
     */
    public ListView languageListView;
    public ArrayList<LanguageModel> languages;
    public LanguageListAdapter languageListAdapter;
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_audio_language, container, false);
        this.languageListView = root.findViewById(R.id.language_list_view);
        this.languageListView.setOnKeyListener(new LeftKeyListener2());
        // The array order fixes each name's place in the list, with "Disable" at index 0 ahead of
        // the languages.
        String[] arr = {"Disable", "English", "German", "Turkish", "French", "Spanish", "Dutch", "Portuguese", "Arabic", "Russian", "Italian", "Greek", "Chinese", "Swedish", "Polish", "Romanian", "Hungarian", "Serbian", "Hindi", "Danish", "Afrikaans", "Albanian", "Amharic", "Aragonese", "Armenian", "Avaric", "Avestan", "Basque", "Bengali", "Bosnian", "Buginese", "Bulgarian", "Burmese", "Catalan", "Cornish", "Corsican", "Croatian", "Czech Republic", "Deutsch", "Filipino", "Finnish", "Flemish Dutch", "France", "Galician", "Georgian", "Modern", "Guarani", "Hawaiian", "Hebrew", "Icelandic", "Indonesian", "Japanese", "Kannada", "Korean", "Malayalam", "Malta", "Mende", "Mongolian", "Norwegian", "Norwegian Bokmaal", "Panjabl", "Persian", "Romany", "Sicilian", "Slovak", "Slovenian", "Sotho", "Tagalog", "Tamil", "Telugu", "Thai", "Ukrainian", "Undetermined", "Vietnamese", "Welsh", "Wolof", "Yiddish"};
        this.languages = new ArrayList<>();
        for (String language : arr) {
            LanguageModel languageModel = new LanguageModel();
            languageModel.setLanguage(language);
            this.languages.add(languageModel);
        }
        // The stored audio position is handed to the adapter together with the list built above.
        int audioPosition = SettingsStore.getAudioPosition(getContext());
        this.languageListAdapter = new LanguageListAdapter(audioPosition, getActivity(), this.languages);
        this.languageListView.setAdapter(this.languageListAdapter);
        this.languageListView.setOnItemClickListener(new AudioTrackClickListener(this));
        // A new monitor is registered on every view creation, and unregistered when the view is
        // destroyed.
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new AppExitCallback(this));
        homeKeyMonitor.register();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // homeKeyMonitor is assigned only in onCreateView, so this relies on that method having
        // run for the current view.
        homeKeyMonitor.unregister();
    }
}
