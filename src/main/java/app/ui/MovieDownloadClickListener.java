/*
 * Closes the credentials dialog, then sends a movie's details to DownloadManager.saveInfo with the
 * category "movie". The mac is formatted from the username, password and URL fields joined in that
 * order. The smac comes from the device MAC, or from the edited MAC id when the current MAC id
 * setting equals the mac_id_5 string. All the values are logged under "SAVEINFOAPI" before
 * sending.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.log.AppHelpers;
import app.api.DownloadManager;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.torrezo.client.R;

public final class MovieDownloadClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final EditText urlInput;
    public final ChannelFragment host;
    
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        StringBuilder portalUrl = new StringBuilder();
        ErrorLogger.appendText(this.usernameInput, portalUrl);
        ErrorLogger.appendText(this.passwordInput, portalUrl);
        portalUrl.append(this.urlInput.getText().toString());
        // The URL joins the stalkerDeviceId prefix, "movie/", the user id, the serial, and the
        // selected movie's stream id with its container extension, e.g. prefix +
        // "movie/7/s/123.mkv".
        String cmd = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + this.host.selectedMovie.getStreamId() + "." + this.host.selectedMovie.getContainer_extension();
        String mac = PortalUtils.formatMacAddress(portalUrl.toString());
        // substring(8, 17) takes the nine characters at indexes 8 to 16, e.g. "AA:BB:CC:DD:EE:FF"
        // gives ":DD:EE:FF"; a string shorter than 17 characters throws.
        String smac = PortalUtils.macPrefix + PortalUtils.readMacAddress(this.host.getActivity()).substring(8, 17).toUpperCase();
        if (SettingsStore.getCurrentMacId(this.host.getActivity()).equals(this.host.getString(R.string.mac_id_5))) {
            smac = SettingsStore.getEditMacId(this.host.getActivity());
        }
        String name = this.host.currentMovie.getName();
        // The id sent is the TMDB id from the current movie's info, not the stream id used in the
        // URL.
        String streamId = "" + this.host.currentMovie.getInfo().getTmdbId();
        String description = this.host.filterText;
        String imageUri = this.host.currentMovie.getStream_icon();
        String description6 = this.host.currentMovie.getInfo().getPlot();
        String rating = this.host.currentMovie.getInfo().getRating();
        StringBuilder medium = AppHelpers.newBuilderWithStrings("onClick: mac = ", mac, "_ smac = ", smac, "_ title = ");
        ViewHelpers.appendFour(medium, name, " _ ID = ", streamId, " _ duration = ");
        ViewHelpers.appendFour(medium, description, " _ imageUrl = ", imageUri, " _ rating = ");
        String string = medium.append(rating).append(" _ description = ").append(description6).toString();
        String highlight = "SAVEINFOAPI";
        Log.d(highlight, string);

        String url = cmd;
        AppHelpers.appendAndLog(new StringBuilder().append("Url: "), url, "SAVEINFOAPI_");
        DownloadManager.saveInfo(this.host.getActivity(), mac, smac, name, url, streamId, description, imageUri, rating, description6, "movie", "", "");
    }

    public MovieDownloadClickListener(ChannelFragment host, Dialog dialog, EditText usernameInput, EditText passwordInput, EditText urlInput) {
        this.host = host;
        this.dialog = dialog;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.urlInput = urlInput;
    }
}
