/*
 * On click, hides the fragment's connection list and gives focus and the efficient mode label to
 * the shared static connection button. It then saves that label under "connection_mode" in
 * ONAIR3Preferences and shows a "Coming Soon." toast.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.R;

public final class EfficientModeClickListener implements View.OnClickListener {

    public final PreferencesFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.connectionListLayout.setVisibility(View.GONE);
        PreferencesFragment.connectionButton.requestFocus();
        PreferencesFragment.connectionButton.setText(fragment.getString(R.string.efficient_mode));
        Context context = fragment.getActivity();
        String s = fragment.getString(R.string.efficient_mode);
        SharedPreferences.Editor e = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        e.putString("connection_mode", s);
        // commit writes the preference synchronously, before the toast appears, and the stored
        // value is the label text itself.
        e.commit();
        Toast.makeText(fragment.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }

    public EfficientModeClickListener(PreferencesFragment fragment) {
        this.fragment = fragment;
    }
}
