/*
 * Opens the series player for a clicked episode on the stalker series season screen. Clicks are
 * ignored while the activity's ignoreLongPress flag is set, or when no network is connected.
 * Otherwise it writes the season index, the season command and an episode number string into
 * StalkerChannelManager's static fields. It then starts ExoNewSeriesPlayer with the season list,
 * series data, selection and season number as extras.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.series_season_page_formal_stalker;

public final class SeriesEpisodeClickListener implements AdapterView.OnItemClickListener {
    public final series_season_page_formal_stalker activity;

    public SeriesEpisodeClickListener(series_season_page_formal_stalker activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.ignoreLongPress) {
            return;
        }

        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A null active network counts as offline, and the click then does nothing and shows no
        // message.
        boolean connected = networkInfo != null && networkInfo.isConnected();

        if (connected) {
            Intent intent;

            // The chained assignment stores the selected season both in the shared seasonIndex and
            // in the local index.
            int index = StalkerChannelManager.seasonIndex = activity.selectedSeasonIndex;
            StalkerChannelManager.series_cmd = activity.seriesData.js.data.get(index).getCmd();
            // Episode numbers are one-based with a ".0" suffix, so position 2 becomes "3.0".
            StalkerChannelManager.seasonEpisodeNumber = String.valueOf((position + 1)) + ".0";
            intent = new Intent(activity, ExoNewSeriesPlayer.class);
            intent.putExtra("seasons", activity.seasonsJson);
            intent.putExtra("seasonsInfo", activity.seasons);
            intent.putExtra("selected_series", activity.selectedSeries);
            intent.putExtra("series_data", activity.seriesData);
            intent.putExtra("selectedSeasonIndex", activity.selectedSeasonIndex);
            intent.putExtra("selectedCategory", activity.categoryNameText.getText().toString());
            intent.putExtra("logo", activity.seriesData.js.data.get(0).screenshotUri);
            intent.putExtra("epPos", position);
            intent.putExtra("orgName", activity.selectedSeries.getName());
            intent.putExtra("selected_season", activity.seasons.get(activity.selectedSeasonIndex));
            // The season number is parsed from names like "Season 3" by removing "Season ". A name
            // in any other form makes parseInt throw NumberFormatException.
            intent.putExtra("seasonNo", Integer.parseInt(activity.seasons.get(activity.selectedSeasonIndex).getSeasonName().replaceAll("Season ", "")));
            intent.putExtra("stalkerSeasonNumber", activity.seasons.get(activity.selectedSeasonIndex).getSeasonName());
            intent.putExtra("seasonNameNumberIs", Integer.parseInt(activity.seasons.get(activity.selectedSeasonIndex).getSeasonName().replaceAll("Season ", "")));
            // cmd uses the same season index as series_cmd above, while the logo extra always
            // comes from the first data entry.
            intent.putExtra("cmd", activity.seriesData.js.data.get(activity.selectedSeasonIndex).getCmd());
            activity.startActivity(intent);
        }
    }
}
