/*
 * Volley listener that receives the public IP as text and asks LeftMenuFragment to load geo info
 * from the geo-IP base URL followed by the trimmed IP.
 */
package app.ui;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import com.android.volley.Response;

public final class PublicIpCallback2 implements Response.Listener {
    public final LeftMenuFragment host;

    public PublicIpCallback2(LeftMenuFragment host) {
        this.host = host;
    }

    @Override
    public final void onResponse(Object obj) {
        String ip = (String) obj;
        try {
            LeftMenuFragment.loadGeoInfo(host, PortalUtils.geoIpUrl + ip.trim());
        } catch (Exception e) {
            Log.d("Dev", AppHelpers.newBuilder("Exception in onPublicIpPostConcluded ")
                    .append(e.getLocalizedMessage()).toString());
            // Any exception here, including a null ip failing on trim, falls back to country code
            // us.
            LeftMenuFragment.setCountryCode(host, "us");
        }
    }
}
