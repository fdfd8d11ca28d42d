/*
 * Takes the link reply for the selected movie of a FormalMoviesStalker screen and sends it to
 * DownloadManager.saveInfo together with the movie's details. The link is the reply's js.cmd with
 * every "ffmpeg" removed. The second MAC sent is derived from the device, or taken from the edited
 * value in SettingsStore.
 */
package app.listeners;

import android.util.Log;

import app.api.DownloadManager;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ShareRequestCallback implements Callback<GetLink> {
    public final FormalMoviesStalker stalker;
    public final String mac;

    public ShareRequestCallback(FormalMoviesStalker stalker, String mac) {
        this.stalker = stalker;
        this.mac = mac;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        // Nothing is saved when the reply fails or has no body, and onFailure ignores request failures.
        if (response.isSuccessful() && response.body() != null) {
            String vodLink = ((GetLink) response.body()).js.cmd.replaceAll("ffmpeg", "");
            // The derived MAC is PortalUtils.macPrefix followed by characters 8 to 16 of the
            // device MAC, upper-cased; for "00:11:22:ab:cd:ef" that part is ":AB:CD:EF". A MAC
            // string shorter than 17 characters throws here.
            String realMacAddress = PortalUtils.macPrefix + PortalUtils.readMacAddress(stalker).substring(8, 17).toUpperCase();
            // When the current MAC id is the mac_id_5 entry, the edited MAC from settings replaces
            // the derived one.
            if (SettingsStore.getCurrentMacId(stalker).equals(stalker.getString(R.string.mac_id_5))) {
                realMacAddress = SettingsStore.getEditMacId(stalker);
            }
            String finalRealMacAddress = realMacAddress;
            String title = stalker.selectedMovie.getName();
            String VOD_ID = stalker.selectedMovie.getId();
            // Appending "" turns the time value into a String, whatever its type.
            String vodDuration = stalker.selectedMovie.getTime() + "";
            String imageUrl = stalker.selectedMovie.getScreenshotUri();
            // The description is taken from the on-screen text view, not from the movie model.
            String vodDescription = stalker.descriptionText.getText().toString();
            String rating = stalker.selectedMovie.getRatingImdb();
            Log.d("SAVEINFOAPI", "onClick: mac = " + mac + "_ smac = " + finalRealMacAddress + "_ title = " + title + " _ ID = " + VOD_ID + " _ duration = " + vodDuration + " _ imageUrl = " + imageUrl + " _ rating = " + rating + " _ description = " + vodDescription);
            AppHelpers.appendAndLog(new StringBuilder().append("Url: "), vodLink, "SAVEINFOAPI_");
            // The item type is sent as "movie", and the last two arguments are passed as empty
            // strings.
            DownloadManager.saveInfo(stalker, mac, finalRealMacAddress, title, vodLink, VOD_ID, vodDuration, imageUrl, rating, vodDescription, "movie", "", "");
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
    }
}
