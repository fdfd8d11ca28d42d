/*
 * Starts the series player for the clicked episode of the selected season, but only when no long
 * press is active and the device reports an active connection. The season, command and episode
 * number are written to static fields of StalkerChannelManager. The rest of the series state goes
 * to ExoNewSeriesPlayer as intent extras.
 */
package app.listeners;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.series_season_page_stalker;

public final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {

    public final series_season_page_stalker seriesActivity;

    public EpisodeItemClickListener(series_season_page_stalker seriesActivity) {
        this.seriesActivity = seriesActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        series_season_page_stalker seriesActivity2 = this.seriesActivity;
        // While longPressActive is set, every click is ignored.
        if (seriesActivity2.longPressActive) {
            return;
        }
        // getActiveNetworkInfo returns null when there is no network. Without a connection the
        // click does nothing and shows nothing.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) seriesActivity2.getSystemService("connectivity")).getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (isConnected) {
            int seasonIndex = seriesActivity2.selectedSeason;
            StalkerChannelManager.seasonIndex = seasonIndex;
            StalkerChannelManager.series_cmd = seriesActivity2.seriesData.js.data.get(seasonIndex).getCmd();
            // Episode numbers are 1-based with a ".0" suffix; position 2 gives "3.0".
            StalkerChannelManager.seasonEpisodeNumber = String.valueOf(position + 1) + ".0";
            Intent intent = new Intent(this.seriesActivity, ExoNewSeriesPlayer.class);
            intent.putExtra("seasons", seriesActivity2.seasonsJson);
            intent.putExtra("seasonsInfo", seriesActivity2.seasons);
            intent.putExtra("selected_series", seriesActivity2.selectedSeries);
            intent.putExtra("series_data", seriesActivity2.seriesData);
            intent.putExtra("selectedSeasonIndex", seriesActivity2.selectedSeason);
            intent.putExtra("selectedCategory", seriesActivity2.categoryView.getText().toString());
            // The logo always comes from the first data entry, not from the selected season.
            intent.putExtra("logo", seriesActivity2.seriesData.js.data.get(0).screenshotUri);
            intent.putExtra("epPos", position);
            intent.putExtra("orgName", seriesActivity2.selectedSeries.getName());
            intent.putExtra("selected_season", seriesActivity2.seasons.get(seriesActivity2.selectedSeason));
            // The season name must read "Season N" with N an integer: "Season 4" gives 4. Any
            // other form makes parseInt throw, and this method does not catch it.
            intent.putExtra("seasonNo", Integer.parseInt(seriesActivity2.seasons.get(seriesActivity2.selectedSeason).getSeasonName().replaceAll("Season ", "").trim()));
            intent.putExtra("stalkerSeasonNumber", seriesActivity2.seasons.get(seriesActivity2.selectedSeason).getSeasonName());
            // Like seasonNo, this value is trimmed before parsing.
            intent.putExtra("seasonNameNumberIs", Integer.parseInt(seriesActivity2.seasons.get(seriesActivity2.selectedSeason).getSeasonName().replaceAll("Season ", "").trim()));
            intent.putExtra("cmd", seriesActivity2.seriesData.js.data.get(seriesActivity2.selectedSeason).getCmd());
            this.seriesActivity.startActivity(intent);
        }
    }
}
