/*
 * Click handler for the series link chooser dialog on the VLC series player. It closes the dialog
 * and stores the chosen name as the player's linkKey. It then starts a subtitle search from a
 * known TMDB id, or, without one, a series info lookup by name. It reads the Stalker or the M3U
 * series data according to the portal type.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Players.VlcNewSeriesPlayer;

public final class SeriesSelectClickListener implements View.OnClickListener{
    public final ListView listView;
    public final Dialog dialog;
    public final String[] names;
    public final VlcNewSeriesPlayer player;
    public SeriesSelectClickListener(VlcNewSeriesPlayer player, Dialog dialog, String[] names, ListView listView) {
        this.player=player;
        this.dialog=dialog;
        this.names=names;
        this.listView=listView;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (dialog.isShowing())
                dialog.dismiss();

            // The name comes from the list's selected position. With no selection that position is
            // -1, so the array access throws and the catch prints it.
            player.linkKey=names[listView.getSelectedItemPosition()];
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                SeriesDatum datum = player.stalkerDatum;
                // Without loaded series data, the click only closes the dialog and sets linkKey.
                if (datum==null){
                    return;
                }
                // A non-numeric id makes parseInt throw before the loading dialog opens. The
                // search asks for page 1 with linkKey, and the fallback lookup does not open the
                // loading dialog here.
                if (datum.tmdb_id!=null && !datum.tmdb_id.toString().isEmpty()) {
                    player.tmdbId = Integer.parseInt(player.stalkerDatum.tmdb_id.toString());
                    PortalUtils.showLoadingDialog(player);
                    VlcNewSeriesPlayer.searchOnlineSubtitles(1,player,player.stalkerDatum.tmdb_id.toString(),player.linkKey);
                }else {
                    VlcNewSeriesPlayer.fetchSeriesInfo(player,player.stalkerDatum.name);
                }
            }else {
                SeriesChannels channels = player.m3uChannels;
                if (channels==null){
                    return;
                }
                if (channels.getTmdbId() != null && !player.m3uChannels.getTmdbId().isEmpty()) {
                    player.tmdbId = Integer.parseInt(player.m3uChannels.getTmdbId());
                    PortalUtils.showLoadingDialog(player);
                    VlcNewSeriesPlayer.searchOnlineSubtitles(1,player,player.m3uChannels.getTmdbId(),player.linkKey);
                } else {
                    VlcNewSeriesPlayer.fetchSeriesInfo(player,player.m3uChannels.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
