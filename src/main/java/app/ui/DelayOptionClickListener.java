/*
 * Saves the info-banner duration picked from the fragment's list, then marks the tapped row as
 * selected in the fragment's adapter and redraws it. Positions 0 to 8 map in order to the string
 * resources for one to nine seconds.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.R;

import app.prefs.SettingsStore;

public final class DelayOptionClickListener implements AdapterView.OnItemClickListener {
    public final BannerTimeFragment fragment;

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The stored value is the text of a string resource, not a number. Position 3, for
        // example, stores the text of four_sec_info. A position above 8 stores nothing, but the
        // code below still marks it selected.
        if (position == 0) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.one_sec_info));
        } else if (position == 1) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.two_sec_info));
        } else if (position == 2) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.three_sec_info));
        } else if (position == 3) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.four_sec_info));
        } else if (position == 4) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.five_sec_info));
        } else if (position == 5) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.six_sec_info));
        } else if (position == 6) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.seven_sec_info));
        } else if (position == 7) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.eight_sec_info));
        } else if (position == 8) {
            SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.nine_sec_info));
        }
        // selectedIndex is set for every position, so the highlight always follows the tap.
        // notifyDataSetChanged makes the adapter rebind its rows so the new highlight is drawn.
        this.fragment.adapter.selectedIndex = position;
        this.fragment.adapter.notifyDataSetChanged();
    }

    public DelayOptionClickListener(final BannerTimeFragment fragment) {
        this.fragment = fragment;
    }
}
