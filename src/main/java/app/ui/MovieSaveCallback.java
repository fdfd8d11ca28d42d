/*
 * On a successful link response, gathers details of the fragment's selected VOD item and passes
 * them, together with the returned command URL, to DownloadManager.saveMediaInfo as a movie. An
 * unsuccessful response, a null body or a network failure does nothing.
 */
package app.ui;

import android.util.Log;

import androidx.annotation.NonNull;

import app.api.DownloadManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;

public final class MovieSaveCallback implements Callback<GetLink> {
    public final MoreMoviesFragment fragment;
    public final String macAddress;

    public MovieSaveCallback(MoreMoviesFragment fragment, String macAddress) {
        this.fragment = fragment;
        this.macAddress = macAddress;
    }

    @Override
    public void onResponse(@NonNull Call<GetLink> call, @NonNull Response<GetLink> response) {
        if (!response.isSuccessful() || response.body() == null) return;
        // Every "ffmpeg" occurrence is removed from the command text to form the saved URL.
        String url = response.body().js.cmd.replaceAll("ffmpeg", "");
        String mac = macAddress;
        // Derives an identifier from macPrefix plus characters 8 to 16 of the device MAC string,
        // upper-cased. For a colon-separated 17-character MAC this is the last three octets with
        // their leading colon; a shorter string makes substring throw.
        String smac = PortalUtils.macPrefix + PortalUtils.readMacAddress(fragment.getActivity()).substring(8, 17).toUpperCase();
        // When the current MAC id setting equals the mac_id_5 string, the stored edited MAC id
        // replaces the derived value.
        String s = SettingsStore.getCurrentMacId(fragment.getActivity()).equals(fragment.getString(R.string.mac_id_5))
                ? SettingsStore.getEditMacId(fragment.getActivity()) : smac;
        String title = fragment.selectedVod.getName();
        String id = fragment.selectedVod.getId();
        String duration = fragment.selectedVod.getTime() + "";
        String imageUrl = fragment.selectedVod.getScreenshotUri();
        // The description is read from the hosting activity's text view, so the fragment must be
        // attached to that activity class or the cast throws.
        String description = ((ClassicMoviesStalker) fragment.getActivity()).descriptionText.getText().toString();
        String rating = fragment.selectedVod.getRatingImdb();
        Log.d("SAVEINFOAPI", "onClick: mac = " + mac + "_ smac = " + s + "_ title = " + title + " _ ID = " + id + " _ duration = " + duration + " _ imageUrl = " + imageUrl + " _ rating = " + rating + " _ description = " + description);
        Log.d("SAVEINFOAPI_", "Url: " + url);
        DownloadManager.saveMediaInfo(fragment.getActivity(), mac, s, title, url, id, duration, imageUrl, rating, description, "movie", "", "");
    }

    @Override
    public void onFailure(@NonNull Call<GetLink> call, @NonNull Throwable t) {

    }
}
