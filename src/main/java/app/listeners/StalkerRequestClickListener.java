/*
 * Requests an episode link from the Stalker portal when the dialog's button is clicked. It closes
 * the dialog, combines the three text fields into one formatted MAC string, and takes the cmd and
 * the series entry at seriesIndex from the selected season. These are sent through a Retrofit
 * StalkerApi built on the portal's base URL. The response goes to EpisodeLinkCallback2 together
 * with the index, the page and the formatted MAC.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.api.StalkerApi;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.series_season_page_formal_stalker;

import java.net.URLEncoder;
import java.util.TimeZone;

public final class StalkerRequestClickListener implements View.OnClickListener {
    public final series_season_page_formal_stalker seriesPage;
    public final Dialog dialog;
    public final EditText macInput;
    public final EditText serialInput;
    public final EditText keyInput;
    public final int seriesIndex;

    public StalkerRequestClickListener(series_season_page_formal_stalker seriesPage, Dialog dialog, EditText macInput, EditText serialInput, EditText keyInput, int seriesIndex) {
        this.seriesPage = seriesPage;
        this.dialog = dialog;
        this.macInput = macInput;
        this.serialInput = serialInput;
        this.keyInput = keyInput;
        this.seriesIndex = seriesIndex;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The builder collects the first two fields through ErrorLogger.appendText and then the
        // key field's text, and formatMacAddress formats the joined string.
        StringBuilder builder = new StringBuilder();
        ErrorLogger.appendText(macInput, builder);
        ErrorLogger.appendText(serialInput, builder);
        String validMac = PortalUtils.formatMacAddress(builder.append(keyInput.getText().toString()).toString());
        // Both values come from the season at selectedSeasonIndex. An out-of-range index throws
        // here, outside the try, after the dialog is already dismissed, so no request is sent.
        String cmd = seriesPage.seriesData.js.data.get(seriesPage.selectedSeasonIndex).getCmd();
        String series = seriesPage.seriesData.js.data.get(seriesPage.selectedSeasonIndex).series.get(seriesIndex).toString();
        try {
            // The cookie uses PortalUtils.deviceMac, not the MAC typed here. Both it and the
            // timezone ID are URL-encoded, so "Europe/Berlin" is sent as "Europe%2FBerlin".
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.generateSerial(PortalUtils.deviceMac)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String portalUrl = PortalUtils.stalkerBaseUrl;
            // the API base is the portal URL without its last path segment
            PortalUtils.createRetrofit(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery, cmd, series, cookie, authorization,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new EpisodeLinkCallback2(seriesIndex, seriesPage, validMac));
        } catch (Exception e) {
            // Encoding or request-building errors are only printed, and the callback never runs.
            e.printStackTrace();
        }
    }
}
