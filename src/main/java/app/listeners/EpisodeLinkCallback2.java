/*
 * Handles the server reply that resolves an episode's stream link and passes the link, with the
 * episode's details, to DownloadManager.saveInfo. Title, duration, cover and plot come from the
 * activity's episodes list at episodeIndex. The season name comes from seasons at
 * selectedSeasonIndex. An unsuccessful response, a null body and a network failure all do nothing.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.DownloadManager;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ViewHelpers;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;

public final class EpisodeLinkCallback2 implements Callback<GetLink> {
    public final series_season_page_formal_stalker pageActivity;
    public final String macAddress;
    public final int episodeIndex;

    public EpisodeLinkCallback2(int episodeIndex, series_season_page_formal_stalker pageActivity, String macAddress) {
        this.pageActivity = pageActivity;
        this.macAddress = macAddress;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // Every "ffmpeg" is removed and the result trimmed, once for this check and once
                // more to build url, so both see the same string. For example, "ffmpeg abc"
                // becomes "abc".
                if (!response.body().js.cmd.replaceAll("ffmpeg", "").trim().isEmpty()) {
                    String url = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
                    String mac = this.macAddress;
                    String deviceMac = PortalUtils.readMacAddress(this.pageActivity);
                    // The serial value is macPrefix plus characters 8 to 16 of the device MAC,
                    // upper-cased. For the usual 17-character colon form, that is a colon followed
                    // by the last three octets. A shorter string throws
                    // StringIndexOutOfBoundsException, which nothing here catches.
                    String serialNumberMac = PortalUtils.macPrefix + deviceMac.substring(8, 17).toUpperCase();
                    // When the selected MAC slot equals the mac_id_5 string, the edited MAC id
                    // from SettingsStore replaces the derived serial value.
                    if (SettingsStore.getCurrentMacId(this.pageActivity).equals(this.pageActivity.getString(R.string.mac_id_5))) {
                        serialNumberMac = SettingsStore.getEditMacId(this.pageActivity);
                    }
                    String title = this.pageActivity.episodes.get(episodeIndex).getName();
                    String movieId = this.pageActivity.selectedSeries.getId();
                    String duration = this.pageActivity.episodes.get(episodeIndex).getDuration();
                    String imageUrl = this.pageActivity.episodes.get(episodeIndex).getCover();
                    String description = this.pageActivity.episodes.get(episodeIndex).getPlot();
                    String rating = this.pageActivity.selectedSeries.getRatingImdb();
                    String season = this.pageActivity.seasons.get(pageActivity.selectedSeasonIndex).getSeasonName();
                    // Episode labels are one-based, so index 0 becomes "Episode 1".
                    String episodeNumber = AppHelpers.newBuilder("Episode ").append(episodeIndex + 1).toString();
                    StringBuilder builder = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac, "_ smac = ", serialNumberMac, "_ title = ");
                    ViewHelpers.appendFour(builder, title, " _ ID = ", movieId, " _ duration = ");
                    ViewHelpers.appendFour(builder, duration, " _ imageUrl = ", imageUrl, " _ rating = ");
                    Log.d("SAVEINFOAPI", builder.append(rating).append(" _ description = ").append(description).toString());
                    AppHelpers.appendAndLog(new StringBuilder().append("Url: "), url, "SAVEINFOAPI_");
                    DownloadManager.saveInfo(this.pageActivity, mac, serialNumberMac, title, url, movieId, duration, imageUrl, rating, description, "series", season, episodeNumber);
                }
                else
                {
                    Toast.makeText(this.pageActivity, "Link Empty", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable throwable) {
    }
}
