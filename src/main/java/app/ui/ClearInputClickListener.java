/*
 * Click handler that opens the trailer-autostart choice list, blanking the selected-value button
 * while the list is shown, and focuses the option that matches the saved setting.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class ClearInputClickListener implements View.OnClickListener {
   public final DefaultsMoviesSeriesFragment owner;

   public ClearInputClickListener(DefaultsMoviesSeriesFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      DefaultsMoviesSeriesFragment.selectedTrailerAutoStartButton.setText("");
      this.owner.trailerAutostartListLayout.setVisibility(View.VISIBLE);
      View target;
      // Any saved value other than the localized disable string puts focus on the enable option.
      if (SettingsStore.getTrailerAutostart(this.owner.getContext()).equals(this.owner.getContext().getString(R.string.disable))) {
         target = this.owner.disableAutostartButton;
      } else {
         target = this.owner.enableAutostartButton;
      }

      target.requestFocus();
   }
}
