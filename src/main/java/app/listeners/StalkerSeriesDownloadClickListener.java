package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import com.torrezo.client.series_season_page_formal_stalker;

import app.api.StalkerApi;
import app.settings.PortalUtils;

import java.net.URLEncoder;
import java.util.TimeZone;

public final class StalkerSeriesDownloadClickListener implements View.OnClickListener {

    private final int position;
    private final series_season_page_formal_stalker activity;
    private final Dialog dialog;

    public StalkerSeriesDownloadClickListener(int position, Dialog dialog,
                                     series_season_page_formal_stalker activity) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Both values come from the selected season, and position indexes that season's series
        // list.
        String cmd = activity.seriesData.js.data.get(activity.selectedSeasonIndex).getCmd();
        String season = activity.seriesData.js.data.get(activity.selectedSeasonIndex).series.get(position).toString();

        try {
            // The mac and the time zone are URL-encoded, and the encoding exception from
            // URLEncoder is caught below.
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn="+PortalUtils.buildSerialNumber(PortalUtils.deviceMac)+";stb_lang=en" +
                    ";timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String authToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String referer = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String hostHeader = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();


            String baseStripped = PortalUtils.stalkerBaseUrl.replace(
                    Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(),
                    ""
            );

            PortalUtils.getApiClient(baseStripped).create(StalkerApi.class)
                    .getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery, cmd, season, cookie, authToken, referer, hostHeader)
                    .enqueue(new DownloadLinkCallback(position, activity, season));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is closed whether or not the request was sent.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

}
