/*
 * Handles a tap on an episode row in SeriesNormalDetailsM3u. When a network connection is up, it
 * builds the episode's stream URL from PortalUtils values and opens ExoNewSeriesPlayer with the
 * series, season and episode data as extras. Otherwise it shows a connectivity toast.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.SeriesNormalDetailsM3u;

/**
 * Resolves the selected episode's stream URL and launches the series player.
 */
public final class EpisodeClickListener implements AdapterView.OnItemClickListener {
    public final SeriesNormalDetailsM3u seriesActivity;

    public EpisodeClickListener(SeriesNormalDetailsM3u seriesActivity) {
        this.seriesActivity = seriesActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that arrive while the activity reports a long press are ignored, so a long press
        // does not also start playback.
        if (seriesActivity.longPressing) return;

        ConnectivityManager connectivityManager = (ConnectivityManager) seriesActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        boolean isConnected = (activeNetworkInfo != null && activeNetworkInfo.isConnected());

        if (isConnected) {
            // seasonIndex and this season's episode list are filled by SeasonSelectedListener2, so
            // position must index the currently selected season's episodes. An out-of-range
            // position throws here.
            Episodes selectedEpisode = seriesActivity.seasons.get(seriesActivity.seasonIndex).getEpisodes().get(position);
            Intent playerIntent = new Intent(seriesActivity, ExoNewSeriesPlayer.class);
            // The path is deviceId + "series/" + userId + "/" + serial + "/" + episode id + "." +
            // extension. For an episode id 42 with extension mkv, it ends in "/42.mkv".
            String streamUrl = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + selectedEpisode.getId() + "." + selectedEpisode.getContainer_extension();
            playerIntent.putExtra("selected_series", seriesActivity.series);
            playerIntent.putExtra("url", streamUrl);
            playerIntent.putExtra("seasons", seriesActivity.seasonsJson);
            playerIntent.putExtra("selectedSeasonIndex", seriesActivity.seasonIndex);
            playerIntent.putExtra("seasonsInfo", seriesActivity.seasons);
            // The category is read from the visible text of categoryView rather than from stored
            // state.
            playerIntent.putExtra("selectedCategory", seriesActivity.categoryView.getText().toString());
            playerIntent.putExtra("logo", seriesActivity.series.getCover());
            playerIntent.putExtra("series_stream_id", selectedEpisode.getId());
            playerIntent.putExtra("epPos", position);
            playerIntent.putExtra("seasonNameNumberIs", selectedEpisode.getEpisodeNumber());
            playerIntent.putExtra("name", seriesActivity.series.getName());
            playerIntent.putExtra("orgName", selectedEpisode.getName());
            seriesActivity.startActivity(playerIntent);
        } else {
            Toast.makeText(seriesActivity, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
