/*
 * Volley error listener that, on any error, sends a GET request to PortalUtils.ipLookupUrl on a
 * newly created request queue. The success result goes to PublicIpCallback2 and any error to
 * LocaleCallback, both tied to the same fragment.
 */
package app.ui;

import app.settings.PortalUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public final class StreamRequestStarter  implements Response.ErrorListener {
    public final LeftMenuFragment fragment;

    public StreamRequestStarter(LeftMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError exception) {

        String IP_LOOKUP_URL = PortalUtils.ipLookupUrl;
        StringRequest publicIpRequest = new StringRequest(IP_LOOKUP_URL, new PublicIpCallback2(fragment), new LocaleCallback(fragment));
        Volley.newRequestQueue(fragment.getContext()).add(publicIpRequest);
    }
}
