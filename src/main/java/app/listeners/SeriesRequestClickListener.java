/*
 * On click, closes the dialog and requests a series stream link from the Stalker portal for the
 * selected season and episode. The two field texts and the note are combined and formatted with
 * PortalUtils.formatMacAddress. The request sends the season and episode commands plus portal
 * cookies, an authorization value, and host headers from stalkerBaseUrl. The reply is handed to
 * SeriesLinkResponseCallback with the episode index, the page and the formatted value.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.settings.PortalUtils;
import app.api.StalkerApi;
import app.util.ErrorLogger;
import com.torrezo.client.series_season_page_stalker;

import java.net.URLEncoder;
import java.util.TimeZone;

public final class SeriesRequestClickListener implements View.OnClickListener {
    public final series_season_page_stalker page;
    public final Dialog dialog;
    public final EditText firstField;
    public final EditText secondField;
    public final EditText noteField;
    public final int seriesIndex;

    public SeriesRequestClickListener(series_season_page_stalker page, Dialog dialog, EditText firstField, EditText secondField, EditText noteField, int seriesIndex) {

        this.page = page;
        this.dialog = dialog;
        this.firstField = firstField;
        this.secondField = secondField;
        this.noteField = noteField;
        this.seriesIndex = seriesIndex;
    }

    @Override
    public final void onClick(View v) {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Order matters: the first field, then the second, then the note text form one string
        // before formatting.
        StringBuilder combinedValues = new StringBuilder();

        ErrorLogger.appendText(firstField, combinedValues);
        ErrorLogger.appendText(secondField, combinedValues);
        combinedValues.append(noteField.getText().toString());

        String mac = PortalUtils.formatMacAddress(combinedValues.toString());

        // Both commands come from the selected season; seriesIndex must be a valid index into that
        // season's series list or this throws before the try.
        String seasonCmd = page.seriesData.js.data.get(page.selectedSeason).getCmd();
        String seriesCmd = page.seriesData.js.data.get(page.selectedSeason).series.get(seriesIndex).toString();

        try {
            // The device MAC and the default time zone id are URL-encoded as UTF-8; the serial is
            // derived from the same MAC.
            String portalCookies = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String auth = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            PortalUtils.buildGsonRetrofit(baseUrl).create(StalkerApi.class)
                    .getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery, seasonCmd, seriesCmd, portalCookies, auth, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new SeriesLinkResponseCallback(seriesIndex, page, mac));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
