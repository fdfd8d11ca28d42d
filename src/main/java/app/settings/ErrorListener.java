/*
 * Volley error callback that only prints the stack trace of the request's error.
 */
package app.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
