/*
 * Click handler for the subtitle-language dialog of the Exo movie player. It closes the dialog,
 * stores the language picked in the list and starts a subtitle lookup. For Stalker portals it
 * searches page 1 by TMDB id when the selected VOD has one, and otherwise by the VOD name. Other
 * portal types call fetchMovieInfo(2) instead.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

import app.settings.PortalUtils;

public final class MovieSourceSelectListener implements View.OnClickListener {
    private final ExoNewMoviesPlayer player;
    private final Dialog dialog;
    private final String[] items;
    private final ListView listView;

    public MovieSourceSelectListener(ExoNewMoviesPlayer player, Dialog dialog, String[] items, ListView listView) {
        this.player = player;
        this.dialog = dialog;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // getSelectedItemPosition returns -1 when nothing is selected. That index throws, and
            // the catch below ends the click after the dialog has already closed.
            player.subtitleSearchLang = items[listView.getSelectedItemPosition()];

            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (player.selectedVod == null) {
                    return;
                }
                if (player.selectedVod.getTmdbId() != null && !player.selectedVod.getTmdbId().toString().isEmpty()) {
                    // The id may print as a float, for example 603.0, so ".0" is stripped before
                    // it is parsed to 603.
                    player.tmdbId = Integer.parseInt(player.selectedVod.getTmdbId().toString().replace(".0", ""));
                    PortalUtils.showLoadingDialog(player);
                    ExoNewMoviesPlayer.searchSubtitles(1, player, player.selectedVod.getTmdbId().toString(), player.subtitleSearchLang);
                } else {
                    // The search by name passes an empty language and shows no loading dialog
                    // here.
                    ExoNewMoviesPlayer.searchSubtitlesByName(1, player, player.selectedVod.name, "");
                }
            } else {
                player.fetchMovieInfo(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
