/*
 * Resets the startup channel to the first channel on click. It restores the settings tab layout,
 * sets the channel button's text, saves the value under startup_channel, and hides the channel
 * list.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class StartupChannelResetListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public StartupChannelResetListener(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The defaults tab loses its focused background, and the left button column is shown again
        // in place of the defaults layout.
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);

        LiveTvDefaultsFragment.selectedChannelStartupButton.requestFocus();
        LiveTvDefaultsFragment.selectedChannelStartupButton.setText(this.fragment.getString(R.string.first_channel));

        Context context = this.fragment.getActivity();
        String lastChannelId = this.fragment.getActivity().getString(R.string.first_channel);
        // commit() writes synchronously, unlike apply(). The stored value is the localized
        // first-channel string, the same text the button shows.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("startup_channel", lastChannelId);
        editor.commit();
        this.fragment.channelStartupListLayout.setVisibility(View.GONE);
    }
}
