/*
 * Item click handler for the stream retry list: positions 0 to 4 save the one-to-five-times string
 * as the retry setting, and the clicked row becomes the adapter's selected position.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class TimeOptionItemClickListener implements AdapterView.OnItemClickListener {

    public final RetryCountFragment owner;

    public TimeOptionItemClickListener(RetryCountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example position 2 saves the three_time string; a position past 4 saves nothing but
        // is still marked selected below.
        if (position == 0) {
            SettingsStore.setStreamRetries(owner.getActivity(), owner.getActivity().getString(R.string.one_time));
        } else if (position == 1) {
            SettingsStore.setStreamRetries(owner.getActivity(), owner.getActivity().getString(R.string.two_time));
        } else if (position == 2) {
            SettingsStore.setStreamRetries(owner.getActivity(), owner.getActivity().getString(R.string.three_time));
        } else if (position == 3) {
            SettingsStore.setStreamRetries(owner.getActivity(), owner.getActivity().getString(R.string.four_time));
        } else if (position == 4) {
            SettingsStore.setStreamRetries(owner.getActivity(), owner.getActivity().getString(R.string.five_time));
        }
        // The adapter gets the new selection and is redrawn after the setting is saved.
        owner.adapter.selectedPosition = position;
        owner.adapter.notifyDataSetChanged();
    }
}
