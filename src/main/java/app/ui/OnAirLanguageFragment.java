/*
 * Lists languages built from PortalUtils' parallel name and code arrays, selects the row saved in
 * "ONAIR3Preferences", and hands row clicks to LanguageItemClickListener. While the view exists, a
 * HomeKeyMonitor is registered with RestartAppCallback as its listener and is unregistered in
 * onDestroyView.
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

import app.adapters.OnAirLanguageAdapter;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

import com.torrezo.client.Models.OnAirLanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public class OnAirLanguageFragment extends Fragment {
    public ListView languageList;
    public ArrayList<OnAirLanguageModel> languages;
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_onair_language, container, false);

        languageList = (ListView) root.findViewById(R.id.language_list_view);

        languages = new ArrayList<>();
        // Names and codes share one index, so languageCodes must be at least as long as
        // languageNames or this loop throws.
        for (int c = 0; c < PortalUtils.languageNames.length; c++) {
            OnAirLanguageModel model = new OnAirLanguageModel(PortalUtils.languageNames[c], PortalUtils.languageCodes[c]);
            languages.add(model);
        }

        OnAirLanguageAdapter adapter = new OnAirLanguageAdapter(getActivity(), languages);
        languageList.setAdapter(adapter);

        SharedPreferences dataPreferences = getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
        // With no saved position this defaults to the first row.
        int what = dataPreferences.getInt("onair_language_position", 0);
        languageList.setSelection(what);
        languageList.setOnItemClickListener(new LanguageItemClickListener(this));

        // A new monitor is created each time the view is created and is unregistered in
        // onDestroyView, so registration follows the view lifecycle.
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new RestartAppCallback(this));
        homeKeyMonitor.register();

        return root;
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
