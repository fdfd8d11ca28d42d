/*
 * Click handler for a series detail dialog that joins three text fields into a MAC address and
 * asks the Stalker portal for an episode link. It dismisses the dialog, builds the cookie,
 * authorization and host values from PortalUtils, and sends getSeriesLink with the current
 * series_cmd and episode number. The response goes to GetLinkCallback together with the formatted
 * MAC.
 */
package app.ui;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.util.ErrorLogger;
import app.settings.PortalUtils;
import app.api.StalkerApi;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;

import java.net.URLEncoder;
import java.util.TimeZone;

public final class ServerRequestClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    public final SeriesDetailFragment owner;

    @Override
    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        StringBuilder mac = new StringBuilder();
        // The first two fields go through ErrorLogger.appendText and the third is appended as raw
        // text, then PortalUtils.formatMacAddress formats the whole string.
        ErrorLogger.appendText(this.firstField, mac);
        ErrorLogger.appendText(this.secondField, mac);
        mac.append(this.thirdField.getText().toString());
        String macStr = PortalUtils.formatMacAddress(mac.toString());
        SeriesDetailFragment owner = this.owner;
        String seriesCmd = StalkerChannelManager.series_cmd;
        String episodeNumber = StalkerChannelManager.seasonEpisodeNumber;
        int i = SeriesDetailFragment.START_PAGE;
        try {
            // The cookie is built from PortalUtils.deviceMac, not from the MAC typed into the
            // dialog; the typed MAC is passed only to GetLinkCallback.
            String uri =
                    new StringBuilder()
                            .append("PHPSESSID=null;mac=")
                            .append(URLEncoder.encode(PortalUtils.deviceMac, "UTF-8"))
                            .append(";sn=")
                            .append(PortalUtils.buildSerialNumber(PortalUtils.deviceMac))
                            .append(";stb_lang=en;timezone=")
                            .append(URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8"))
                            .append(";")
                            .toString();
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            // String.replace removes every occurrence of the last path segment's text from
            // stalkerBaseUrl to form the Retrofit base URL.
            String hostUrl = PortalUtils.stalkerBaseUrl.replace(
                    Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(),
                    "");
            StalkerApi api = PortalUtils.buildGsonRetrofit(hostUrl).create(StalkerApi.class);
            String endpoint = PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery;
            api.getSeriesLink(endpoint, seriesCmd, episodeNumber, uri, authorization,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new GetLinkCallback(owner, macStr));
        } catch (Exception e) {
            // An encoding or request-building failure is only printed, so no request is sent and
            // the dialog stays dismissed.
            e.printStackTrace();
        }
    }

    public ServerRequestClickListener(SeriesDetailFragment owner, Dialog dialog, EditText firstField, EditText secondField, EditText thirdField) {
        this.owner = owner;
        this.dialog = dialog;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }
}
