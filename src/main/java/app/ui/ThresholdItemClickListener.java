/*
 * Item click handler that saves the chosen down-threshold position to shared preferences and marks
 * it as selected in the fragment's list adapter.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class ThresholdItemClickListener implements AdapterView.OnItemClickListener {
    public final DownThresholdFragment owner;

    public ThresholdItemClickListener(DownThresholdFragment downThresholdFragment) {
        this.owner = downThresholdFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SharedPreferences.Editor edit = this.owner.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        // The raw list index is stored, and commit writes it synchronously before the list
        // redraws.
        edit.putInt("Down_threshold_position", position);
        edit.commit();
        this.owner.adapter.selectedIndex = position;
        // notifyDataSetChanged redraws the rows so the new selectedIndex highlight shows.
        this.owner.adapter.notifyDataSetChanged();
    }
}
