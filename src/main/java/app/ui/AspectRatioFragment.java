/*
 * Shows five screen-ratio choices for movies, with the stored choice highlighted, and keeps a
 * home-key watcher registered while its view exists. Rows are built from fixed labels. The stored
 * setting is mapped to a row index, and the adapter draws that row as selected. Clicks go to
 * AspectRatioItemClickListener, which saves the new setting and moves the highlight. The row order
 * here must match the index mapping below and the positions in the click listener.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapters.NumberedLanguageAdapter;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class AspectRatioFragment extends Fragment {

    public ListView listView;

    public ArrayList<LanguageModel> languages;
    public NumberedLanguageAdapter adapter;
    private HomeKeyMonitor homeKeyMonitor;

    public AspectRatioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.aspect_ratio_fragment, container, false);

        listView = rootView.findViewById(R.id.language_list_view);
        listView.setOnKeyListener(new LeftKeyListener());

        // The labels are shown exactly as written. Their order sets each ratio's index, so it must
        // stay in step with the index checks below and with the click listener's positions 0 to 4.
        String [] languageArray = new String [] {"Fit To Screen", "Fixed Width", "Fixed Height", "Fill The Screen", "Zoom The Screen"};
        languages = new ArrayList<>();

        for (int i = 0; i < languageArray.length; i++) {
            LanguageModel  newsData = new LanguageModel();
            newsData.setLanguage(languageArray[i]);
            languages.add(newsData);
        }

        // Index 0 (fit to screen) is the default. It also stays 0 when the stored value matches
        // none of the four other ratio strings.
        int selectedIndex = 0;

        // The stored value is compared with localized string resources, not with the English
        // labels above. For example, a stored value equal to the fixed_height string gives index
        // 2.
        if (!SettingsStore.getScreenRatioMovie(getContext()).equals(getContext().getString(R.string.fit_to_screen))) {
            if (SettingsStore.getScreenRatioMovie(getContext()).equals(getContext().getString(R.string.fixed_width))) {
                selectedIndex = 1;
            } else if (SettingsStore.getScreenRatioMovie(getContext()).equals(getContext().getString(R.string.fixed_height))) {
                selectedIndex = 2;
            }  else if (SettingsStore.getScreenRatioMovie(getContext()).equals(getContext().getString(R.string.fill_the_screen))) {
                selectedIndex = 3;
            } else if (SettingsStore.getScreenRatioMovie(getContext()).equals(getContext().getString(R.string.zoom_the_screen))) {
                selectedIndex = 4;
            }
        }

        // The adapter starts with this index. The click listener later overwrites the adapter's
        // selectedIndex field directly.
        adapter = new NumberedLanguageAdapter(selectedIndex, getActivity(), languages);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AspectRatioItemClickListener(this));


        // A home key monitor is registered each time the view is created, and unregistered when
        // the view is destroyed.
        homeKeyMonitor= new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new AspectRatioHomeKeyListener(this));
        homeKeyMonitor.register();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister pairs with the register in onCreateView, so a monitor never outlives the
        // view that created it.
        homeKeyMonitor.unregister();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
