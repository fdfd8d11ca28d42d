/*
 * Handles the Retrofit reply of a blockage check for the M3U movies player. A status of "404"
 * opens the pro block dialog on that activity, and any other non-empty status is only written to
 * the debug log. Exceptions while reading the reply and transport failures both go to the error
 * log under the CHECK_BLOCK tag.
 */
package app.player.listeners;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckBlockageCallback2 implements Callback<CheckBlockageResponse> {

    private final ExoM3uMoviesPlayerActivity activity;

    public CheckBlockageCallback2(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // A null or empty status ends quietly. A null response.body() throws and goes to the error
            // log.
            if (response.body().getStatus() == null || response.body().getStatus().isEmpty()) return;
            // This is an exact, case-sensitive string match, so "404" is the only value that
            // blocks; for example "200" falls through to the debug log.
            if (response.body().getStatus().equals("404")) {
                PortalUtils.showProBlockDialog(activity);
            } else {
                Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
            }
        } catch (Exception e) {
            // Exceptions here, including one from a null body, are caught and logged so none
            // escapes back into Retrofit.
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }


    @Override
    public final void onFailure(Call<CheckBlockageResponse> call, Throwable throwable) {
        // Transport failures, such as no connection or a timeout, end here and are only logged; no
        // dialog is shown.
        ErrorLogger.logFailure(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
