/*
 * Click handler on the series season screen that closes the dialog and sends one episode's details
 * to DownloadManager.saveInfo. It joins the three text fields into a MAC value and builds a stream
 * URL from the portal values and the episode's id and extension. It then picks the sender MAC and
 * reads the title, duration, cover, plot and one-based season and episode labels from the
 * activity's episode list and series, logging them under the SAVEINFOAPI tag before sending.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.api.DownloadManager;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

public final class SaveInfoClickListener implements View.OnClickListener {
    public final series_season_activity activity;
    public final Dialog dialog;
    public final EditText inputOne;
    public final EditText inputTwo;
    public final EditText inputThree;
    public final int adapterIndex;

    public SaveInfoClickListener(series_season_activity activity, Dialog dialog, EditText inputOne, EditText inputTwo, EditText inputThree, int adapterIndex) {
        this.activity = activity;
        this.dialog = dialog;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.adapterIndex = adapterIndex;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        StringBuilder sb = new StringBuilder();

        // The first two fields go through ErrorLogger.appendText and the third is appended as is.
        // The joined text is then passed to formatMacAddress.
        ErrorLogger.appendText(inputOne, sb);
        ErrorLogger.appendText(inputTwo, sb);
        sb.append(inputThree.getText().toString());

        // For example, episode id 77 with extension mkv ends the URL in "/77.mkv". Before it come
        // the device id, "series/", the user id and the serial, joined by slashes.
        CharSequence url = PortalUtils.stalkerDeviceId + "series/"
                + PortalUtils.portalUserId
                + "/"
                + PortalUtils.stalkerSerial
                + "/"
                + activity.episodes.get(adapterIndex).getId() + "." + activity.episodes.get(adapterIndex).getContainer_extension();

        String mac = PortalUtils.formatMacAddress(sb.toString());
        // The default sender MAC is macPrefix plus characters 8 to 16 of the device MAC,
        // uppercased. This needs readMacAddress to return at least 17 characters.
        String smac = PortalUtils.macPrefix + PortalUtils.readMacAddress(activity).substring(8, 17).toUpperCase();
        String macId = SettingsStore.getCurrentMacId(activity);

        // When the fifth MAC slot is current, the user-edited MAC replaces the derived one.
        if (macId.equals(activity.getString(R.string.mac_id_5))) {
            smac = SettingsStore.getEditMacId(activity);
        }

        String title = activity.episodes.get(adapterIndex).getName();
        String imdbId = activity.series.getTmdbId();
        String duration = activity.episodes.get(adapterIndex).getDuration();
        String imageUrl = activity.episodes.get(adapterIndex).getCover();
        String description = activity.episodes.get(adapterIndex).getPlot();
        String rating = activity.series.getRating();
        // The labels are one-based, and the season label starts with a space. For example, season
        // index 0 and adapter index 4 give " Season 1" and "Episode 5".
        String seasonNo = AppHelpers.newBuilder(" Season ").append(activity.selectedSeasonIndex + 1).toString();
        String episodeNo = AppHelpers.newBuilder("Episode ").append(adapterIndex + 1).toString();

        StringBuilder log = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac, "_ smac = ", smac, "_ title = ");
        ViewHelpers.appendFour(log, title, " _ ID = ", imdbId, " _ duration = ");
        ViewHelpers.appendFour(log, duration, " _ imageUrl = ", imageUrl, " _ rating = ");
        Log.d("SAVEINFOAPI", log.append(rating).append(" _ description = ").append(description).toString());

        // The content type is always the fixed string "series".
        DownloadManager.saveInfo(
                activity,
                mac,
                smac,
                title,
                url.toString(),
                imdbId,
                duration,
                imageUrl,
                rating,
                description,
                "series",
                seasonNo,
                episodeNo
        );
    }
}
