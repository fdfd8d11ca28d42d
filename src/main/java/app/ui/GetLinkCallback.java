/*
 * Retrofit callback for a link request made from the series detail screen. On a successful
 * response with a body, it strips ffmpeg from the returned command to get the stream URL. It then
 * gathers the selected episode's and series' details, logs them and passes everything to
 * DownloadManager.saveInfo as a series entry. Failed calls, unsuccessful responses and null bodies
 * end without any action.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.ClassicSeriesDetailStalker;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;

import app.api.DownloadManager;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.util.ViewHelpers;
import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GetLinkCallback implements Callback<GetLink> {
    public final SeriesDetailFragment owner;
    public final String macAddress;

    public GetLinkCallback(SeriesDetailFragment seriesDetailFragment, String macAddress) {
        this.owner = seriesDetailFragment;
        this.macAddress = macAddress;
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable error) {
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (!response.isSuccessful()) {
        } else if (response.body() != null) {
            // replaceAll removes every occurrence of ffmpeg, so a command made only of ffmpeg
            // counts as empty and shows the Link Empty toast; all other text, including any
            // leading space, is kept.
            if (!response.body().js.cmd.replaceAll("ffmpeg", "").isEmpty()) {
                String url = response.body().js.cmd.replaceAll("ffmpeg", "");
                String mac_address = this.macAddress;
                // The derived MAC is macPrefix followed by characters 8 to 16 of the device value,
                // upper-cased, so that value must be at least 17 characters long.
                String s_mac = PortalUtils.macPrefix + PortalUtils.readMacAddress(owner.getActivity()).substring(8, 17).toUpperCase();
                // A user-entered MAC replaces the derived one
                if (SettingsStore.getCurrentMacId(owner.getActivity()).equals(this.owner.getString(R.string.mac_id_5))) {
                    s_mac = SettingsStore.getEditMacId(owner.getActivity());
                }
                
                String title = this.owner.selectedEpisode.getName();
                String ID = this.owner.selectedSeries.getId();
                String duration = this.owner.selectedEpisode.getDuration();
                String imageUrl = this.owner.selectedEpisode.getCover();
                // The host activity must be a ClassicSeriesDetailStalker, because the description
                // is read from its descriptionText.
                ClassicSeriesDetailStalker classicSeriesDetailStalker = (ClassicSeriesDetailStalker) owner.getActivity();
                String description = classicSeriesDetailStalker.descriptionText.getText().toString();
                String rating = this.owner.selectedSeries.getRatingImdb();
                
                // The season comes from the static StalkerChannelManager.seasonIndex, which must
                // be a valid index into owner.seasons. The episode label comes from
                // seasonEpisodeNumber, so 5 gives Episode 5.
                String seasonNumber = this.owner.seasons.get(StalkerChannelManager.seasonIndex).getSeasonName();
                String episodeNumber = AppHelpers.newBuilder("Episode ").append(StalkerChannelManager.seasonEpisodeNumber).toString();
                StringBuilder builder = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac_address, "_ smac = ", s_mac, "_ title = ");
                ViewHelpers.appendFour(builder, title, " _ ID = ", ID, " _ duration = ");
                ViewHelpers.appendFour(builder, duration, " _ imageUrl = ", imageUrl, " _ rating = ");
                Log.d("SAVEINFOAPI", builder.append(rating).append(" _ description = ").append(description).toString());
                
                AppHelpers.appendAndLog(new StringBuilder().append("Url: "), url, "SAVEINFOAPI_");
                DownloadManager.saveInfo(owner.getActivity(), mac_address, s_mac, title, url, ID, duration, imageUrl, rating, description, "series", seasonNumber, episodeNumber);
            } else {
                Toast.makeText(this.owner.getActivity(), "Link Empty", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
