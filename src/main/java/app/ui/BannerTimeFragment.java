/*
 * Shows nine banner display durations, one to nine seconds, as a list, and passes the list
 * position that matches the banner time stored in SettingsStore to the adapter. onCreateView
 * builds the label models, works out that position, hands both to LanguageAdapter2, and attaches a
 * key listener and an item-click listener that is given this fragment. The HomeKeyMonitor is
 * created and registered only while its field is null and is unregistered in onDestroy, so one
 * monitor spans the fragment's whole life rather than a single view.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.adapters.LanguageAdapter2;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

/**
 * The fields are public, and the click and home-key callbacks are constructed with this fragment,
 * so the list, adapter and models can be reached from outside the class.
 */
public class BannerTimeFragment extends Fragment {
    public ListView listView;
    public LanguageAdapter2 adapter;
    public ArrayList<LanguageModel> languages;
    /**
     * Null until the first onCreateView; later view rebuilds reuse the same instance instead of
     * registering another.
     */
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.banner_time_fragment, viewGroup, false);
        listView = (ListView) view.findViewById(R.id.language_list_view);
        listView.setOnKeyListener(new LeftKeyFocusListener2());
        // labels[i] becomes model i, so list position i stands for i + 1 seconds; the loop bound
        // of 9 has to stay equal to the array length or labels[i] goes out of range.
        String[] labels = {"1 Second", "2 Seconds", "3 Seconds", "4 Seconds", "5 Seconds", "6 Seconds", "7 Seconds", "8 Seconds", "9 Seconds"};
        this.languages = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            LanguageModel languageModel = new LanguageModel();
            languageModel.setLanguage(labels[i]);
            this.languages.add(languageModel);
        }
        // Map the stored banner time to its list position; "off" and one second select the first entry
        int selectedIndex = 0;
        // Each branch reads the stored value again and compares it with a localized resource
        // string; a stored value equal to five_sec_info gives index 4, the fifth row. A value that
        // matches none of the strings leaves the index at 0.
        if (!SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.off_info))
                && !SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.one_sec_info))) {
            if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.two_sec_info))) {
                selectedIndex = 1;
            } else if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.three_sec_info))) {
                selectedIndex = 2;
            } else if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.four_sec_info))) {
                selectedIndex = 3;
            } else if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.five_sec_info))) {
                selectedIndex = 4;
            } else if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.six_sec_info))) {
                selectedIndex = 5;
            } else if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.seven_sec_info))) {
                selectedIndex = 6;
            } else if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.eight_sec_info))) {
                selectedIndex = 7;
            } else if (SettingsStore.getBannerTime(getActivity()).equals(getActivity().getString(R.string.nine_sec_info))) {
                selectedIndex = 8;
            }
        }
        // The computed index goes to the adapter together with the nine models; the click listener
        // gets the fragment, not the adapter.
        this.adapter = new LanguageAdapter2(selectedIndex, getActivity(), this.languages);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new DelayOptionClickListener(this));
        // A home key watcher starts the first time this view is built for this fragment, and its
        // callback holds this fragment.
        if (homeKeyMonitor == null) {
            HomeKeyMonitor lockHomeButtonListener = new HomeKeyMonitor(getActivity());
            lockHomeButtonListener.setListener(new ExitAppCallback(this));
            lockHomeButtonListener.register();
            homeKeyMonitor = lockHomeButtonListener;
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Depends on onCreateView having run at least once, because the monitor is created there
        // and not in onCreate.
        homeKeyMonitor.unregister();
    }
}
