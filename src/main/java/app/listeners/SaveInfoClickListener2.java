/*
 * Closes the info dialog, then gathers details of the selected movie and sends them to
 * DownloadManager.saveInfo with type "movie". A device identifier is assembled from three text
 * fields and formatted by PortalUtils. A second identifier is either taken from settings or
 * derived from the stored one, and a stream URL is built from portal values plus the stream id and
 * extension. Every value is logged under the SAVEINFOAPI tags before the call.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.R;

import app.api.DownloadManager;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

public final class SaveInfoClickListener2 implements View.OnClickListener {
    public final FormalMoviesM3u m3u;

    public final Dialog dialog;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;

    public SaveInfoClickListener2(FormalMoviesM3u formalMoviesM3u, Dialog dialog, EditText editText, EditText editText2, EditText editText3) {
        this.m3u = formalMoviesM3u;
        this.dialog = dialog;
        this.firstField = editText;
        this.secondField = editText2;
        this.thirdField = editText3;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // The first two fields pass through ErrorLogger.appendText, the third is appended as
        // typed, and the combined string goes to PortalUtils.formatMacAddress.
        StringBuilder macAddress = new StringBuilder();
        ErrorLogger.appendText(firstField, macAddress);
        ErrorLogger.appendText(secondField, macAddress);
        macAddress.append(thirdField.getText().toString());

        // Example: stream id 42 with container extension "mkv" gives a URL ending in "/42.mkv",
        // after the device id, "movie/", user id and serial segments.
        final String streamUrl = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + m3u.selectedChannel.getStreamId() + "." + m3u.selectedChannel.getContainer_extension();
        final String mac = PortalUtils.formatMacAddress(macAddress.toString());
        // Takes characters 8 to 16 of readMacAddress's result, upper-cased, after macPrefix. That
        // result needs at least 17 characters or substring throws.
        String str2 = PortalUtils.macPrefix + PortalUtils.readMacAddress(m3u).substring(8, 17).toUpperCase();

        String str22;

        // When the current id setting equals the mac_id_5 string, the user-edited id from settings
        // replaces the derived one.
        if (SettingsStore.getCurrentMacId(m3u).equals(m3u.getString(R.string.mac_id_5))) {
            str22 = SettingsStore.getEditMacId(m3u);
        } else {
            str22 = str2;
        }

        final String title = m3u.selectedMovie.getName();
        StringBuilder sb2 = new StringBuilder();
        // Appending to a StringBuilder turns the TMDB id into text, so a null id becomes "null".
        sb2.append(m3u.selectedMovie.getInfo().getTmdbId());
        final String tmdbId = sb2.toString();
        String duration = m3u.movieDuration;
        final String imageUrl = m3u.selectedMovie.getStream_icon();
        final String rating = m3u.selectedMovie.getInfo().getRating();
        final String description = m3u.selectedMovie.getInfo().getPlot();

        StringBuilder fetchedInfo = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac, "_ smac = ", str22, "_ title = ");
        ViewHelpers.appendFour(fetchedInfo, title, " _ ID = ", tmdbId, " _ duration = ");
        ViewHelpers.appendFour(fetchedInfo, duration, " _ imageUrl = ", imageUrl, " _ rating = ");
        Log.d("SAVEINFOAPI", fetchedInfo.append(rating).append(" _ description = ").append(description).toString());
        AppHelpers.appendAndLog(new StringBuilder().append("Url: "), streamUrl, "SAVEINFOAPI_");

        // The two trailing arguments are passed as empty strings.
        DownloadManager.saveInfo(m3u, mac, str22, title, streamUrl, tmdbId,
                duration, imageUrl, rating, description, "movie", "", "");
    }
}
