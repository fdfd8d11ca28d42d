/*
 * Spinner selection listener that treats the first entry as a placeholder. For any other entry it
 * takes the first eight characters of the item's text in upper case as a MAC prefix. It saves the
 * prefix, keeps it in PortalUtils.macPrefix, and shows it joined to part of the address returned
 * by PortalUtils.readMacAddress.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
    public final PreferencesFragment _host;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final String item = parent.getItemAtPosition(position).toString().substring(0, 8).toUpperCase();

        if (position == 0) {
            Toast.makeText(_host.getActivity(), "Invalid Selection.", Toast.LENGTH_SHORT).show();

        } else {
            SettingsStore.setCurrentMacId(_host.getActivity(), item);
            PortalUtils.macPrefix = item;
            // substring(8, 17) takes nine characters, so the displayed text is the 8-character
            // prefix plus those 9 characters.
            SettingXIIActivity.macAddressText.setText(PortalUtils.macPrefix + PortalUtils.readMacAddress(_host.getActivity()).substring(8, 17).toUpperCase());
        }
    }

    public ChannelSelectionListener(PreferencesFragment preferencesFragment) {
        _host = preferencesFragment;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
