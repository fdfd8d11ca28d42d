/*
 * Fragment listing six down-threshold choices, None and then 100 to 500 milliseconds, with the
 * value saved under Down_threshold_position passed to the adapter along with the list. Item clicks
 * go to ThresholdItemClickListener and key events to DownThresholdLeftKeyListener. A home-key
 * monitor carrying an exit-dialog listener exists while the view does.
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

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

import app.adapters.LanguageAdapter3;
import app.startup.HomeKeyMonitor;

public class DownThresholdFragment extends Fragment {
    public ListView listView;
    public LanguageAdapter3 adapter;
    public ArrayList<LanguageModel> languages;
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.down_threshold_fragment, container, false);
        listView = layout.findViewById(R.id.language_list_view);

        listView.setOnKeyListener(new DownThresholdLeftKeyListener());

        // The saved int is handed to the adapter together with this list, so reordering labels
        // changes which row an existing saved value refers to.
        final String[] languageStrings = {"None", "100 Milliseconds", "200 Milliseconds",
                "300 Milliseconds", "400 Milliseconds", "500 Milliseconds"};

        languages = new ArrayList<>();
        // The bound 6 must match the array length; a larger bound throws
        // ArrayIndexOutOfBoundsException and a smaller one drops labels.
        for (int i = 0; i < 6; ++i) {
            LanguageModel languageModel = new LanguageModel();
            languageModel.setLanguage(languageStrings[i]);
            languages.add(languageModel);
        }
        SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
        // With nothing saved, the default 0 refers to the None row.
        int position = sharedPreferences.getInt("Down_threshold_position", 0);
        adapter = new LanguageAdapter3(position, getActivity(), languages);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ThresholdItemClickListener(this));

        // A new HomeKeyMonitor is registered each time the view is created, and unregistered when
        // the view is destroyed.
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ExitDialogExitListener(this));
        homeKeyMonitor.register();

        return layout;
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
