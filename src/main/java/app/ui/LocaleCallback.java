/*
 * Volley error listener for LeftMenuFragment that loads data for the country code us whenever the
 * request fails.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LocaleCallback implements Response.ErrorListener {
    public final LeftMenuFragment host;

    public LocaleCallback(LeftMenuFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        LeftMenuFragment.loadForCountry(host, "us");
    }
}
