/*
 * Callback for a movie link request. On success it sends the link and the movie's details to
 * DownloadManager.saveMediaInfo as a movie entry. The link is the response cmd with every ffmpeg
 * token removed. The mac value is the url given to the constructor, and the smac is built from the
 * device MAC unless a set MAC id is chosen in settings. All values are logged before saving, and
 * failures are ignored.
 */
package app.listeners;

import android.util.Log;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

import app.api.DownloadManager;
import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ViewHelpers;

public final class VodSaveCallback implements Callback<GetLink> {
    public final NormalMoviesStalkerII activity;
    public final VodDatum datum;
    public final String url;

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful() && response.body() != null) {
            String link = response.body().js.cmd.replaceAll("ffmpeg", "");

            String mac_res = this.url;
            // substring(8, 17) takes nine characters, so readMacAddress must return at least 17
            // characters or this throws. Those characters are upper-cased and appended after the
            // prefix.
            String smac_res = PortalUtils.macPrefix + PortalUtils.readMacAddress(activity).substring(8, 17).toUpperCase();
            // When the current MAC id setting equals the mac_id_5 string resource, the user-edited
            // MAC replaces the derived one.
            if (SettingsStore.getCurrentMacId(activity).equals(activity.getString(R.string.mac_id_5))) {
                smac_res = SettingsStore.getEditMacId(activity);
            }

            String title = datum.getName();
            String ID = datum.getId();
            // Concatenating with an empty string turns the time into text for saveMediaInfo.
            String duration = datum.getTime() + "";
            String imageUrl = datum.getScreenshotUri();
            String description = datum.getDescription();
            String rating = datum.getRatingImdb();
            StringBuilder builder = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac_res, "_ smac = ", smac_res, "_ title = ");
            ViewHelpers.appendFour(builder, title, " _ ID = ", ID, " _ duration = ");
            ViewHelpers.appendFour(builder, duration, " _ imageUrl = ", imageUrl, " _ rating = ");
            Log.d("SAVEINFOAPI", builder.append(rating).append(" _ description = ").append(description).toString());
            AppHelpers.appendAndLog(new StringBuilder().append("Url: "), link, "SAVEINFOAPI_");
            DownloadManager.saveMediaInfo(activity, mac_res, smac_res, title, link, ID, duration, imageUrl, rating,
                    description, "movie", "", "");

        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {

    }

    public VodSaveCallback(VodDatum datum, NormalMoviesStalkerII activity, String url) {
        this.activity = activity;
        this.url = url;
        this.datum = datum;
    }
}
