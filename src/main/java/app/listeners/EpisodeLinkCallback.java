/*
 * Handles the reply to a link request for one series episode. When the returned command, with
 * every "ffmpeg" removed and trimmed, is non-empty, it gathers the episode and series details from
 * the activity and passes them with the link to DownloadManager.saveInfo as a "series" entry. The
 * activity's episodes, seasons, selectedSeasonIndex and seriesDatum must still describe the
 * episode at index when the reply arrives. Unsuccessful responses, null bodies and network
 * failures do nothing.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

import app.api.DownloadManager;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class EpisodeLinkCallback implements Callback<GetLink> {
    public final String mac;
    public final int index;
    public final SeriesNormalDetailsStalker activity;

    public EpisodeLinkCallback(int index, SeriesNormalDetailsStalker activity, String mac) {
        this.activity = activity;
        this.mac = mac;
        this.index = index;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // An empty cleaned command shows a "Link Empty" toast instead of saving anything.
                if (!response.body().js.cmd.replaceAll("ffmpeg", "").trim().isEmpty()) {
                    Log.d("SERIES_1", "onResponse: " + activity.series);

                    String linkUrl = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
                    String macAddress = mac;
                    // The secondary address is macPrefix followed by the characters at indices 8
                    // to 16 of the device address, upper-cased. When the current MAC id setting
                    // equals the mac_id_5 string, the edited MAC id from settings replaces it.
                    String smacAddress = (PortalUtils.macPrefix + PortalUtils.readMacAddress(activity).substring(8, 17).toUpperCase());
                    if(SettingsStore.getCurrentMacId(activity).equals(activity.getString(R.string.mac_id_5))) {
                         smacAddress = SettingsStore.getEditMacId(activity);
                    }
                    String titleName = activity.episodes.get(index).getName();
                    String movieId = activity.seriesDatum.getId();
                    String length = activity.episodes.get(index).getDuration();
                    String imageUrl = activity.episodes.get(index).getCover();
                    String description = activity.episodes.get(index).getPlot();
                    String rating = activity.seriesDatum.getRatingImdb();
                    // The season name comes from the season currently selected on the screen, not
                    // from the episode record.
                    String seriesName = activity.seasons.get(activity.selectedSeasonIndex).getSeasonName();
                    // The episode label is one-based: index 0 becomes "Episode 1".
                    String episodeName = "Episode " + (index + 1);

                    Log.d("SAVEINFOAPI", "onClick: mac = " + macAddress +
                            "_ smac = " + smacAddress + "_ title = " + titleName +
                            " _ ID = " + movieId + " _ duration = " + length +
                            " _ imageUrl = " + imageUrl + " _ rating = " +
                            rating + " _ description = " + description);
                    Log.d("SAVEINFOAPI_", "Url: " + linkUrl);


                    DownloadManager.saveInfo(activity, macAddress, (smacAddress), titleName, linkUrl, movieId, length, imageUrl, rating, description, "series", seriesName, episodeName);

                } else {
                    Toast.makeText(activity, "Link Empty", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {

    }
}
