/*
 * Applies the fast connection mode chosen in a PreferencesFragment. It hides the option list,
 * returns focus to the static connection button and shows the mode's label there, saves that same
 * label under connection_mode in ONAIR3Preferences, then shows a "Coming Soon." toast.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.R;

public final class FastModeSelectListener implements View.OnClickListener {
    public final PreferencesFragment owner;

    public FastModeSelectListener(PreferencesFragment preferencesFragment) {
        this.owner = preferencesFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.connectionListLayout.setVisibility(View.GONE);
        PreferencesFragment.connectionButton.requestFocus();
        PreferencesFragment.connectionButton.setText(this.owner.getString(R.string.fast_mode));
        String str = this.owner.getString(R.string.fast_mode);
        SharedPreferences.Editor edit = this.owner.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        edit.putString("connection_mode", str);
        // commit writes synchronously, so the next time ConnectionModeClickListener opens the list
        // it reads this label and focuses the fast option.
        edit.commit();
        Toast.makeText(this.owner.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }
}
