/*
 * Retrofit callback for the block check run from the classic movies screen. A body status of "404"
 * opens the pro-block dialog through PortalUtils. Any other non-empty status is only logged under
 * the CHECK_BLOCK tag, and a network failure is logged under the same tag.
 */
package app.listeners;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.Models.CheckBlockageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckBlockageCallback4 implements Callback<CheckBlockageResponse> {

    public final ClassicMoviesStalker stalker;

    public CheckBlockageCallback4(ClassicMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        // A null body, or any other exception thrown while reading the response, is caught and
        // logged here, so it never reaches Retrofit.
        try {
            // A null or empty status ends handling with no dialog and no log line.
            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                if (response.body().getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(stalker);
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }
}
