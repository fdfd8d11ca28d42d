/*
 * Requests the playable link for the VOD item selected in NormalMoviesStalkerII through StalkerApi
 * and hands the reply, with the fragment and item, to VodLinkCallback.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;

import java.net.URLEncoder;
import java.util.TimeZone;

import app.api.StalkerApi;
import app.settings.PortalUtils;

public final class VodLinkClickListener implements View.OnClickListener {
    public final NormalMoviesStalkerII fragment;

    public VodLinkClickListener(NormalMoviesStalkerII fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NormalMoviesStalkerII fragmentRef = fragment;
        VodDatum vod = fragment.selectedVod;
        try {
            // The cookie carries the URL-encoded MAC, a serial built from it, a fixed language and
            // the encoded default time zone ID, so "Europe/Paris" becomes "Europe%2FParis".
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, vod.getCmd(), cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new VodLinkCallback(fragmentRef, vod));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
