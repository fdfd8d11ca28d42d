/*
 * Confirms a choice in the series dialog. It closes the dialog, stores the chosen name in the
 * player's lastUrl, and then branches on the portal type. If the current series has a TMDB id, it
 * shows a loading dialog and searches by that id. If there is no id, it fetches the stream by the
 * series name instead. Any exception, such as a bad index or a non-numeric id, is printed and
 * swallowed.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

import app.settings.PortalUtils;

/**
 * Applies the item chosen in the dialog's list and looks up subtitles
 * for the current series.
 */
public final class SeriesEpisodeSelectListener implements View.OnClickListener {

    private final ExoNewSeriesPlayer player;
    private final Dialog dialog;
    private final String[] names;
    private final ListView listView;

    public SeriesEpisodeSelectListener(ExoNewSeriesPlayer player, Dialog dialog, String[] names, ListView lv) {
        this.player = player;
        this.dialog = dialog;
        this.names = names;
        this.listView = lv;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // When no row is selected, getSelectedItemPosition returns -1; this index throws, and
            // the catch below takes over after the dialog is already closed.
            player.lastUrl = names[listView.getSelectedItemPosition()];
            // The portal type is matched case-insensitively, so "stalker" also takes this branch;
            // any other value uses the M3U series.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                // With no current series, the method stops after closing the dialog and setting
                // lastUrl; nothing is searched.
                if (player.currentStalkerSeries == null) {
                    return;
                }
                // tmdb_id is turned into text with toString; parseInt then throws on a value such
                // as "12a", which skips the search and lands in the catch.
                if (player.currentStalkerSeries.tmdb_id != null && !player.currentStalkerSeries.tmdb_id.toString().isEmpty()) {
                    // Has a TMDB id: search subtitles by it
                    player.tmdbId = Integer.parseInt(player.currentStalkerSeries.tmdb_id.toString());
                    PortalUtils.showLoadingDialog(player);
                    ExoNewSeriesPlayer.searchSubtitles(1, player, player.currentStalkerSeries.tmdb_id.toString(), player.lastUrl);
                } else {
                    ExoNewSeriesPlayer.fetchStreamForChannel(player, player.currentStalkerSeries.name);
                }
            } else {
                // This is the same guard as in the Stalker branch: with no M3U series, only the
                // dialog close and lastUrl change take effect.
                if (player.currentM3uSeries == null) {
                    return;
                }
                if (player.currentM3uSeries.getTmdbId() != null && !player.currentM3uSeries.getTmdbId().isEmpty()) {
                    // A non-numeric id throws here, before the loading dialog is shown, and ends
                    // in the catch.
                    player.tmdbId = Integer.parseInt(player.currentM3uSeries.getTmdbId());
                    PortalUtils.showLoadingDialog(player);
                    ExoNewSeriesPlayer.searchSubtitles(1, player, player.currentM3uSeries.getTmdbId(), player.lastUrl);
                } else {
                    ExoNewSeriesPlayer.fetchStreamForChannel(player, player.currentM3uSeries.getName());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
