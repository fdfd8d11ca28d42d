/*
 * Volley error listener for a LeftMenuFragment. On any network error it prints the stack trace and
 * falls back to loading the region with code "us".
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResponseHandler implements Response.ErrorListener {
    public final LeftMenuFragment screen;

    public ErrorResponseHandler(LeftMenuFragment leftMenuFragment) {
        this.screen = leftMenuFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError networkException) {
        networkException.printStackTrace();
        LeftMenuFragment.loadRegion(this.screen, "us");
    }
}
