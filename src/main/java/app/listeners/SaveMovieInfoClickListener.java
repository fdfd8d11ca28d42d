/*
 * On click, closes the dialog and saves the selected movie's details through
 * DownloadManager.saveInfo with type movie. The three fields are joined into a MAC id that
 * PortalUtils.formatMacAddress formats. A second id, smac, comes from the device MAC, unless the
 * stored current MAC id equals the mac_id_5 string; in that case the stored edit MAC id replaces
 * it.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.api.DownloadManager;
import app.util.DateFormatter;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class SaveMovieInfoClickListener implements View.OnClickListener {
    public final NormalMoviesM3u activity;

    public final Dialog dialog;
    public final EditText pinField1;
    public final EditText pinField2;
    public final EditText pinField3;

    public SaveMovieInfoClickListener(NormalMoviesM3u activity, Dialog dialog, EditText pinField1, EditText pinField2, EditText pinField3) {
        this.activity = activity;
        this.dialog = dialog;
        this.pinField1 = pinField1;
        this.pinField2 = pinField2;
        this.pinField3 = pinField3;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog closes even if a later read throws.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        StringBuilder targetMacId = new StringBuilder();
        ErrorLogger.appendText(pinField1, targetMacId);
        ErrorLogger.appendText(pinField2, targetMacId);
        // Field 3 is appended directly, after the first two fields are added by
        // ErrorLogger.appendText.
        targetMacId.append(pinField3.getText().toString());

        String url = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.selectedChannel.getStreamId() + "." + activity.selectedChannel.getContainer_extension();
        String mac = PortalUtils.formatMacAddress(targetMacId.toString());
        // substring(8, 17) takes the nine characters at indexes 8 to 16, so readMacAddress must
        // return at least 17 characters or this throws.
        String smac = PortalUtils.macPrefix + PortalUtils.readMacAddress(activity)
                .substring(8, 17).toUpperCase();

        if (SettingsStore.getCurrentMacId(activity).equals(activity.getString(R.string.mac_id_5))) {
            smac = SettingsStore.getEditMacId(activity);
        }

        String title = activity.currentMovie.getName();
        // Prefixing with an empty string turns the TMDB id into text, whatever its type.
        String id = "" + activity.currentMovie.getInfo().getTmdbId();
        String duration = DateFormatter.format(activity.lengthView.getText().toString());
        String imageUrl = activity.currentMovie.getStream_icon();
        String description = activity.currentMovie.getInfo().getPlot();
        String ratingNumber = activity.currentMovie.getInfo().getRating();

        StringBuilder builderSingle = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac, "_ smac = ", smac, "_ title = ");
        ViewHelpers.appendFour(builderSingle, title, " _ ID = ", id, " _ duration = ");
        ViewHelpers.appendFour(builderSingle, duration, " _ imageUrl = ", imageUrl, " _ rating = ");
        // Logs every value being sent, under the tag SAVEINFOAPI, before the call.
        Log.d("SAVEINFOAPI", builderSingle.append(ratingNumber).append(" _ description = ").append(description).toString());
        AppHelpers.appendAndLog(new StringBuilder().append("Url: "), url, "SAVEINFOAPI_");
        // The last two arguments are passed as empty strings.
        DownloadManager.saveInfo(activity, mac, smac, title, url, id, duration, imageUrl, ratingNumber, description, "movie", "", "");

    }
}
