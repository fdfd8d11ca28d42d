/*
 * Volley listener that takes the public IP returned as a string, appends it trimmed to the geo-IP
 * base URL, and asks LeftMenuFragment to load geo information from that URL; any failure in that
 * step is only logged.
 */
package app.ui;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import com.android.volley.Response;

public final class PublicIpCallback implements Response.Listener{
    public final LeftMenuFragment host;
    @Override
    public final void onResponse(Object source) {
        String ip = (String)source;
        try {
            // Trimming drops surrounding whitespace or a trailing newline from the response before
            // it is joined to the URL.
            String URL = PortalUtils.geoIpUrl + ip.trim();

            LeftMenuFragment.loadGeoInfo(this.host, URL);
        }
        catch (Exception ex) {
            Log.d("Jordan", AppHelpers.newBuilder("Exception in onPublicIpPostConcluded ").append(ex.getLocalizedMessage()).toString());
        }
    }


    public PublicIpCallback(LeftMenuFragment owner) {
        this.host = owner;
    }
}
