/*
 * Item click handler that saves the clicked row's position as the EPG offset and marks that row as
 * selected in the host's adapter.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

/** Click listener for EPG offset. */
public final class EpgOffsetItemClickListener implements AdapterView.OnItemClickListener {
    public final EpgOffsetFragment host;

    public EpgOffsetItemClickListener(EpgOffsetFragment host) { this.host = host; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences.Editor editor = host.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("EPG_Offset_Position", position);
        // commit writes synchronously, so the new position is stored before the list redraws. The
        // file name and key must match those read in EpgOffsetFragment.
        editor.commit();
        host.adapter.selectedIndex = position;
        // Without this notify call, the previously selected row would still be drawn as selected.
        host.adapter.notifyDataSetChanged();
    }
}
