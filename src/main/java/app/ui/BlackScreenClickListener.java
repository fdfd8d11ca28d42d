/*
 * Click handler that picks the black-screen zap mode: it restores the settings tab bar, hides the
 * defaults panel and the zap-mode choice list, shows the chosen label on the selected-mode button
 * and saves it through SettingsStore.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class BlackScreenClickListener implements View.OnClickListener {
   public final LiveTvDefaultsFragment owner;

   public BlackScreenClickListener(LiveTvDefaultsFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
      SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
      SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
      LiveTvDefaultsFragment.selectedZapModeButton.requestFocus();
      // The same localized string is both shown and saved, so the stored value is whatever
      // black_screen resolves to in the current locale.
      LiveTvDefaultsFragment.selectedZapModeButton.setText(this.owner.getString(R.string.black_screen));
      SettingsStore.setZapMode(this.owner.getActivity(), this.owner.getString(R.string.black_screen));
      this.owner.zapModeListLayout.setVisibility(View.GONE);
   }
}
