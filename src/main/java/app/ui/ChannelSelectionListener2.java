/*
 * Spinner listener that only warns with a short toast when the first, placeholder entry is chosen.
 * Picking any other entry stores nothing and shows nothing, and the onNothingSelected callback is
 * empty.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public final class ChannelSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final PreferencesFragment _host;


    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
        if (position == 0) {
            Toast.makeText(_host.getActivity(), "Invalid Selection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }

    public ChannelSelectionListener2(PreferencesFragment preferencesFragment) {
        _host = preferencesFragment;
    }

}
