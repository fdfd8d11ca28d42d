/*
 * Handles an episode click on the stalker series details screen. When the device reports an
 * active, connected network, it writes the selected season index, that season's command and an
 * episode number into static StalkerChannelManager fields. It then starts ExoNewSeriesPlayer with
 * the series, season and episode data as extras. Without a connection it only shows a toast.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.SeriesNormalDetailsStalker;

public final class StalkerSeriesItemClickListener implements AdapterView.OnItemClickListener {
    
    public final SeriesNormalDetailsStalker classhead_series;
    
    public StalkerSeriesItemClickListener(SeriesNormalDetailsStalker classhead_series) {
        this.classhead_series = classhead_series;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        ConnectivityManager manager = (ConnectivityManager)
                classhead_series.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so null counts as
        // offline.
        boolean classhead_isConnected = networkInfo != null && networkInfo.isConnected();
        
        if (classhead_isConnected) {
            // Set variables in StalkerChannelManager from selected season
            StalkerChannelManager.seasonIndex = classhead_series.selectedSeasonIndex;
            // The command comes from series.js.data at the season index, while the logo extra
            // below always uses entry 0.
            StalkerChannelManager.series_cmd = classhead_series.series.js.data.get(StalkerChannelManager.seasonIndex).getCmd();
            // Episode numbers are 1-based text with a ".0" suffix: position 0 becomes "1.0" and
            // position 4 becomes "5.0".
            StalkerChannelManager.seasonEpisodeNumber = (position + 1) + ".0";
            
            // Launch the player with relevant data
            Intent intent = new Intent(classhead_series, ExoNewSeriesPlayer.class);
            intent.putExtra("seasons", classhead_series.seasonsJson);
            intent.putExtra("seasonsInfo", classhead_series.seasons);
            intent.putExtra("selected_series", classhead_series.seriesDatum);
            intent.putExtra("series_data", classhead_series.series);
            intent.putExtra("selectedSeasonIndex", classhead_series.selectedSeasonIndex);
            intent.putExtra("selectedCategory", classhead_series.currentCategory.getText().toString());
            intent.putExtra("logo", classhead_series.series.js.data.get(0).screenshotUri);
            intent.putExtra("epPos", position);
            intent.putExtra("orgName", classhead_series.seriesDatum.getName());
            
            intent.putExtra("selected_season", classhead_series.seasons.get(classhead_series.selectedSeasonIndex));
            
            // Parse seasonNo and other values
            int seasonNumber = Integer.parseInt(
                    classhead_series.seasons.get(classhead_series.selectedSeasonIndex)
                            .getSeasonName().replaceAll("Season ", "")
            );
            // The season number is parsed from the season name with "Season " removed, so "Season
            // 3" gives 3. A name in any other form makes parseInt throw NumberFormatException,
            // which nothing in this method catches.
            intent.putExtra("seasonNo", seasonNumber);
            
            intent.putExtra("stalkerSeasonNumber", classhead_series.seasons.get(classhead_series.selectedSeasonIndex)
                    .getSeasonName());
            
            int intSeasonNumber = Integer.parseInt(
                    classhead_series.seasons.get(classhead_series.selectedSeasonIndex)
                            .getSeasonName().replaceAll("Season ", "")
            );
            // Same parsed number as seasonNo, sent again under a second key.
            intent.putExtra("seasonNameNumberIs", intSeasonNumber);
            
            // start the player activity
            classhead_series.startActivity(intent);
        } else {
            // When offline, no state is changed and no activity starts.
            Toast.makeText(classhead_series,
                    "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
