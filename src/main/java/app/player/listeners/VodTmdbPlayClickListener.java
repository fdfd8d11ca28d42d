/*
 * Handles the OK button of the VLC movies player's subtitle language picker. It closes the dialog,
 * stores the chosen language code in streamBaseUrl and starts a subtitle lookup. For the Stalker
 * portal type, the lookup uses the current VOD's getTmdbId() value when it has one and searches by
 * name otherwise. Other portal types call fetchMovieInfo(2).
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import app.settings.PortalUtils;

public final class VodTmdbPlayClickListener implements View.OnClickListener {
  public final VlcNewMoviesPlayer player;
  public final Dialog dialog;
  public final String[] languageCodes;
  public final ListView listView;
  
  public VodTmdbPlayClickListener(VlcNewMoviesPlayer player, Dialog dialog, String[] languageCodes, ListView listView) {
    this.player = player;
    this.dialog = dialog;
    this.languageCodes = languageCodes;
    this.listView = listView;
  }
  
  @Override
  public final void onClick(View v) {
    try {
      if (this.dialog.isShowing()) {
        this.dialog.dismiss();
      }
      // The code comes from the list's selected item position; with no selection that position is
      // -1, the index throws, and the catch logs it.
      String selectedLanguageCode = this.languageCodes[this.listView.getSelectedItemPosition()];
      this.player.streamBaseUrl = selectedLanguageCode;
      if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
        if (this.player.currentVod != null) {
          if (this.player.currentVod.getTmdbId() != null &&
            !this.player.currentVod.getTmdbId().toString().isEmpty()) {
            // The id's text form may end in .0; for example, 550.0 has that suffix removed so
            // parseInt gets 550.
            this.player.tmdbId = Integer.parseInt(
              this.player.currentVod.getTmdbId().toString().replace(".0", ""));
            PortalUtils.showLoadingDialog(this.player);
            VlcNewMoviesPlayer.fetchSubtitles(
              1, this.player, this.player.currentVod.getTmdbId().toString(), this.player.streamBaseUrl);
          } else {
            VlcNewMoviesPlayer.searchSubtitles(
              1, this.player, this.player.currentVod.name, "");
          }
        }
      } else {
        this.player.fetchMovieInfo(2);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
