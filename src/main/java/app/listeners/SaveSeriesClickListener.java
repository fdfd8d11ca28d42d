/*
 * Sends a series episode's details to DownloadManager.saveInfo when the dialog's save button is
 * clicked. It closes the dialog, builds an entered address from the three fields and formats it as
 * a MAC, and picks the device MAC. It then builds the episode's stream address from PortalUtils
 * values, logs everything under the SAVEINFOAPI tags and passes it on with the kind "series".
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;

import app.api.DownloadManager;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

public final class SaveSeriesClickListener implements View.OnClickListener {
    private final series_season_formal_activity activity;
    private final Dialog dialog;
    private final EditText firstField;
    private final EditText secondField;
    private final EditText thirdField;
    private final int episodeIndex;

    public SaveSeriesClickListener(series_season_formal_activity activity, Dialog dialog, EditText firstField, EditText secondField, EditText thirdField, int episodeIndex) {
        this.activity = activity;
        this.dialog = dialog;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.episodeIndex = episodeIndex;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
        StringBuilder urlBuilder = new StringBuilder();
        ErrorLogger.appendText(firstField, urlBuilder);
        ErrorLogger.appendText(secondField, urlBuilder);
        // The entered address is built from the three fields in order and then given to formatMac.
        String enteredUrl = urlBuilder.append(thirdField.getText().toString()).toString();
        // The address is stalkerDeviceId + "series/" + user id + "/" + serial + "/" + episode id +
        // "." + container extension, so id 42 with extension mkv ends in "42.mkv".
        String finalUrl = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.episodeList.get(episodeIndex).getId() + "." + activity.episodeList.get(episodeIndex).getContainer_extension();
        String mac = PortalUtils.formatMac(enteredUrl);
        // Uses the nine characters at indexes 8 to 16 of the device id, in upper case, after
        // macPrefix. The id must be at least 17 characters long.
        String SMAC = PortalUtils.macPrefix + PortalUtils.getDeviceId(activity).substring(8, 17).toUpperCase();
        // A custom MAC from settings replaces it when the MAC type equals the mac_id_5 string.
        String SMAC2 = SettingsStore.getMacType(activity).equals(activity.getString(R.string.mac_id_5)) ? SettingsStore.getCustomMac(activity) : SMAC;
        String title = activity.episodeList.get(episodeIndex).getName();
        String ID = activity.series.getTmdbId();
        String duration = activity.episodeList.get(episodeIndex).getDuration();
        String imageUrl = activity.episodeList.get(episodeIndex).getCover();
        String description = activity.episodeList.get(episodeIndex).getPlot();
        String rating = activity.series.getRating();
        // Labels are one-based: selectedSeasonIndex 0 and episodeIndex 2 give " Season 1" and
        // "Episode 3".
        String season = AppHelpers.newBuilder(" Season ").append(activity.selectedSeasonIndex + 1).toString();
        String episode = AppHelpers.newBuilder("Episode ").append(episodeIndex + 1).toString();
        StringBuilder builder = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac, "_ smac = ", SMAC2, "_ title = ");
        ViewHelpers.appendFour(builder, title, " _ ID = ", ID, " _ duration = ");
        ViewHelpers.appendFour(builder, duration, " _ imageUrl = ", imageUrl, " _ rating = ");
        Log.d("SAVEINFOAPI", builder.append(rating).append(" _ description = ").append(description).toString());
        AppHelpers.appendAndLog(new StringBuilder().append("Url: "), finalUrl, "SAVEINFOAPI_");
        DownloadManager.saveInfo(activity, mac, SMAC2, title, finalUrl, ID, duration, imageUrl, rating, description, "series", season, episode);
    }
}
