package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

/**
 * Picking "last playing" as the startup channel closes the defaults panel and stores the
 * last_playing string as the startup_channel value, the twin of StartupChannelResetListener.
 */
public final class LastPlayingClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public LastPlayingClickListener(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedChannelStartupButton.requestFocus();
        LiveTvDefaultsFragment.selectedChannelStartupButton.setText(this.fragment.getString(R.string.last_playing));
        SharedPreferences.Editor editor = this.fragment.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("startup_channel", this.fragment.getActivity().getString(R.string.last_playing));
        editor.commit();
        this.fragment.channelStartupListLayout.setVisibility(View.GONE);
    }
}
