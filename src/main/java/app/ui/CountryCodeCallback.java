/*
 * Volley listener that passes the lower-cased countryCode field of a JSON response to the left
 * menu fragment, and uses us whenever reading that field fails.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/** Reads the country code from the response, falls back to "us". */
public final class CountryCodeCallback implements Response.Listener {
    public final LeftMenuFragment host;

    public CountryCodeCallback(LeftMenuFragment host) { this.host = host; }

    @Override
    public void onResponse(Object b) {
        JSONObject jsonObject = (JSONObject) b;
        try {
            String countryCode;
            // getString throws when the key is absent, which reaches the catch and picks the us
            // fallback.
            countryCode = jsonObject.getString("countryCode");
            // For example, a value of US is stored as us.
            LeftMenuFragment.setCountryCode(host, countryCode.toLowerCase());
            Log.d("countryCode", "onResponse: " + countryCode);
        } catch (Exception ex) {
            ex.printStackTrace();
            LeftMenuFragment.setCountryCode(host, "us");
        }
    }
}
