/*
 * Builds a portal link request for the activity's selectedDatum from PortalUtils settings. It uses
 * a cookie with the URL-encoded device MAC, a serial from buildSerialNumber, English language and
 * the default time zone, plus an authorization of authPrefix followed by stalkerSessionUrl. The
 * call is enqueued asynchronously, so onClick returns at once.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import app.api.StalkerApi;
import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalker;

import java.net.URLEncoder;
import java.util.TimeZone;

/**
 * Asks the Stalker portal for a playable link to the selected VOD item. DownloadLinkCallback3
 * handles the result.
 */
public final class StalkerPlayClickListener implements android.view.View.OnClickListener {
    public final NormalMoviesStalker activity;

    @Override
    public final void onClick(View v) {
        NormalMoviesStalker activity = this.activity;
        // The item is read at click time, and this same object is handed to the callback.
        VodDatum datum = activity.selectedDatum;
        try {
            // URL-encoding keeps separators out of the cookie values. For example, the zone
            // "America/New_York" becomes "America%2FNew_York".
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            // The API client is built for the portal URL without its last path segment
            PortalUtils.createClient(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getLink(PortalUtils.stalkerBaseUrl + PortalUtils.createLinkQuery, datum.getCmd(), cookie, authorization,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new DownloadLinkCallback3(activity, datum));
        } catch (Exception e) {
            // Failures while building the request, such as an encoding error, are only printed.
            e.printStackTrace();
        }
    }

    public StalkerPlayClickListener(NormalMoviesStalker activity) {
        this.activity = activity;
    }
}
