/*
 * Click handler for an episode entry in the season dialog. It requests a playable link for that
 * entry and then closes the dialog. The command comes from the selected season, and the episode
 * value comes from that season's series list at the stored position. DownloadLinkCallback2
 * receives the response.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import app.api.StalkerApi;
import app.settings.PortalUtils;
import com.torrezo.client.series_season_page_stalker;

import java.net.URLEncoder;
import java.util.TimeZone;

public final class SeriesSeasonLinkClickListener implements View.OnClickListener {

    public final series_season_page_stalker seasonPage;
    public final int position;
    public final Dialog dialog;

    public SeriesSeasonLinkClickListener(int position, Dialog dialog, series_season_page_stalker seasonPage) {
        this.seasonPage = seasonPage;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both lookups read selectedSeason at click time and run outside the try. An unset season
        // or an out-of-range position therefore throws out of onClick.
        String cmd = seasonPage.seriesData.js.data.get(seasonPage.selectedSeason).getCmd();
        String season = seasonPage.seriesData.js.data.get(seasonPage.selectedSeason).series.get(position).toString();
        try {
            // Stalker portal session cookie
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.seriesLinkQuery, cmd, season, cookie, authorization,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new DownloadLinkCallback2(position, seasonPage, season));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog closes even when building the request failed, because those failures are only
        // printed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
