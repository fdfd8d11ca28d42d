/*
 * Fragment that lists six EPG offset choices, from None to 1000 Milliseconds, as a single-choice
 * list. The saved index is read from shared preferences and given to LanguageChoiceAdapter as the
 * selected row. EpgOffsetItemClickListener writes a new index back and refreshes the adapter. A
 * home key monitor is registered with each created view and unregistered in onDestroyView.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapters.LanguageChoiceAdapter;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public class EpgOffsetFragment extends Fragment {
    /**
     * Offset labels, held as LanguageModel entries because the list uses the language-choice
     * adapter.
     */
    public ArrayList<LanguageModel> languages;
    /**
     * Public so the item click listener can set its selectedIndex and refresh it.
     */
    public LanguageChoiceAdapter adapter;
    public ListView listView;
    private HomeKeyMonitor homeKeyMonitor;

    public EpgOffsetFragment() {
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epg_offset_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.language_list_view);
        listView.setOnKeyListener(new FocusOnLeftKeyListener());

        // Row order matters, because the saved preference is a position in this array. For
        // example, index 2 means 50 Milliseconds.
        String[] languageArray = {"None", "10 Milliseconds","50 Milliseconds", "100 Milliseconds", "500 Milliseconds", "1000 Milliseconds"};

        languages = new ArrayList<LanguageModel>();
        for (int i = 0; i < languageArray.length; i++) {
            LanguageModel model = new LanguageModel();
            model.setLanguage(languageArray[i]);
            languages.add(model);
        }

        // selected position, stored in the preferences
        SharedPreferences preferences = getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
        // When nothing is saved the default is 1, which is the 10 Milliseconds row.
        int selectedPosition = preferences.getInt("EPG_Offset_Position", 1);

        adapter = new LanguageChoiceAdapter(selectedPosition, getActivity(), languages);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new EpgOffsetItemClickListener(this));


        // define and register home key listener
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ExitHandler(this));
        // Unregistered in onDestroyView, so each view holds a single registration.
        homeKeyMonitor.register();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        homeKeyMonitor.unregister();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
