/*
 * Click handler for a dialog of three inputs that sends the selected episode's details to a
 * save-info service. It closes the dialog, builds a target MAC from the inputs and picks the
 * sender MAC from settings. It then assembles the episode's stream URL and metadata, logs them and
 * passes everything to DownloadManager.saveInfo as a series entry.
 */
package app.ui;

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

import com.torrezo.client.ClassicSeriesDetail;
import com.torrezo.client.R;

public final class SaveInfoClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SeriesDetailsFragment2 owner;
    public final EditText firstInput, secondInput, thirdInput;

    public SaveInfoClickListener(SeriesDetailsFragment2 seriesDetailsFragment2, Dialog dialog, EditText editText, EditText editText2, EditText editText3) {
        this.owner = seriesDetailsFragment2;
        this.dialog = dialog;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.thirdInput = editText3;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // The first two inputs go through ErrorLogger.appendText into sb and the third is appended
        // directly; formatMacAddress then turns the result into the target MAC.
        StringBuilder sb = new StringBuilder();
        ErrorLogger.appendText(this.firstInput, sb);
        ErrorLogger.appendText(this.secondInput, sb);
        String str = sb.append(this.thirdInput.getText().toString()).toString();
        // The stream URL is built from static portal values and the episode, e.g. episode id 42
        // with extension mkv ends in "/42.mkv" after the series, user and serial path.
        String str2 = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + 
                PortalUtils.stalkerSerial + "/" + this.owner.selectedEpisode.getId() + "." + 
                this.owner.selectedEpisode.getContainer_extension();
        String formatMacAddress = PortalUtils.formatMacAddress(str);
        // The device MAC must be at least 17 characters long. Characters 8 to 16 are kept, so the
        // colon form aa:bb:cc:dd:ee:ff keeps ":dd:ee:ff", which is upper-cased to ":DD:EE:FF" and
        // placed after macPrefix.
        String str5 = PortalUtils.macPrefix + 
                PortalUtils.readMacAddress(this.owner.getActivity()).substring(8, 17).toUpperCase();
        // When the MAC choice setting equals the mac_id_5 string, the user-edited MAC is sent
        // instead of the generated one.
        String str6 = SettingsStore.getCurrentMacId(this.owner.getContext()).equals(this.owner.getString(R.string.mac_id_5)) 
                ? SettingsStore.getEditMacId(this.owner.getContext()) 
                : str5;
        String name = this.owner.selectedEpisode.getName();
        String tmdbId = this.owner.series.getTmdbId();
        String duration = this.owner.selectedEpisode.getDuration();
        String cover = this.owner.selectedEpisode.getCover();
        String text = ((ClassicSeriesDetail) this.owner.getActivity()).descriptionText.getText().toString();
        String rating = this.owner.series.getRating();
        // The labels read like "Season 2" and "Episode 5".
        String str3 = AppHelpers.newBuilder("Season ").append(this.owner.selectedEpisode.getSeasonInfo().getSeasonNumber()).toString();
        String str4 = AppHelpers.newBuilder("Episode ").append(this.owner.selectedEpisode.getEpisodeNumber()).toString();
        StringBuilder logMessage = AppHelpers.newBuilderWithStrings("onClick: mac = ", formatMacAddress, "_ smac = ", str6, "_ title = ");
        ViewHelpers.appendFour(logMessage, name, " _ ID = ", tmdbId, " _ duration = ");
        ViewHelpers.appendFour(logMessage, duration, " _ imageUrl = ", cover, " _ rating = ");
        Log.d("SAVEINFOAPI", logMessage.append(rating).append(" _ description = ").append(text.toString()).toString());
        AppHelpers.appendAndLog(new StringBuilder().append("Url: "), str2, "SAVEINFOAPI_");
        DownloadManager.saveInfo(this.owner.getActivity(), formatMacAddress, str6, name, str2, tmdbId, duration, cover, rating, text, "series", str3, str4);
    }
}
