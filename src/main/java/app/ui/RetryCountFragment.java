/*
 * Settings screen for choosing how many times a stream is retried. It builds five fixed list
 * entries, "1 Time" to "5 Time", and maps the stored retry value from SettingsStore to a starting
 * row for LanguageAdapter5. Row clicks go to TimeOptionItemClickListener. While the view exists, a
 * HomeKeyMonitor with a ProcessKillCallback stays registered, and onDestroyView unregisters it.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapters.LanguageAdapter5;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public class RetryCountFragment extends Fragment {

    public ListView listView;
    public ArrayList<LanguageModel> languages;
    public LanguageAdapter5 adapter;
    private HomeKeyMonitor homeKeyMonitor;

    public RetryCountFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_retry_fragment, container, false);
        listView = view.findViewById(R.id.language_list_view);
        listView.setOnKeyListener(new SettingsLeftKeyListener());
        // These labels are hard-coded, but the preselected row comes from comparing against string
        // resources below, so the two sets must stay in the same order.
        String languageList[] = {"1 Time", "2 Time", "3 Time", "4 Time", "5 Time"};
        languages = new ArrayList<>();
        for (String language : languageList) {
            LanguageModel model = new LanguageModel();
            model.setLanguage(language);
            languages.add(model);
        }
        // A stored value that matches none of the resources, or matches one_time, leaves position
        // at 0, the first row. For example, a stored two_time string gives position 1.
        int position = 0;
        // This outer if has no braces, so the whole else-if chain is its body and runs only when
        // the value is not one_time.
        if (!SettingsStore.getStreamRetries(getActivity()).equals(getActivity().getString(R.string.one_time)))
            if (SettingsStore.getStreamRetries(getActivity()).equals(getActivity().getString(R.string.two_time))) {
                position = 1;
            } else if (SettingsStore.getStreamRetries(getActivity()).equals(getActivity().getString(R.string.three_time))) {
                position = 2;
            } else if (SettingsStore.getStreamRetries(getActivity()).equals(getActivity().getString(R.string.four_time))) {
                position = 3;
            } else if (SettingsStore.getStreamRetries(getActivity()).equals(getActivity().getString(R.string.five_time))) {
                position = 4;
            }

        adapter = new LanguageAdapter5(position, getActivity(), languages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TimeOptionItemClickListener(this));
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ProcessKillCallback(this));
        homeKeyMonitor.register();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register call in onCreateView, so each created view leaves exactly
        // one registration that ends with the view.
        homeKeyMonitor.unregister();
    }

}
