package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.prefs.SettingsStore;

/**
 * Reboot-mode spinner of the preferences page. Position 0 is the "Select Behaviour" placeholder
 * and only shows a toast; any other entry is stored as the startup behaviour.
 */
public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PreferencesFragment host;

    public ItemSelectionListener(PreferencesFragment preferencesFragment) {
        this.host = preferencesFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            Toast.makeText(host.getActivity(), "Invalid Selection.", Toast.LENGTH_SHORT).show();
        } else {
            SettingsStore.setStartupBehaviour(host.getActivity(), parent.getItemAtPosition(position).toString());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
