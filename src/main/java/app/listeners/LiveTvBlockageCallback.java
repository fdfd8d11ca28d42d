/*
 * Checks the Retrofit reply to a blockage request for the live TV screen. Status "404" opens the
 * pro-block dialog over LiveTvActivity. Any other non-empty status is logged with its message
 * under CHECK_BLOCK, and a null or empty status does nothing.
 */
package app.listeners;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.CheckBlockageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LiveTvBlockageCallback implements Callback<CheckBlockageResponse> {



    public final LiveTvActivity activity;



    public LiveTvBlockageCallback(LiveTvActivity activity){
        this.activity=activity;
    }


    @Override
    public void onResponse(
            Call<CheckBlockageResponse> call,
            Response<CheckBlockageResponse> response) {
        try {
            // Testing for null before isEmpty stops a missing status from throwing.
            if (response.body().getStatus() != null &&
                    !response.body().getStatus().isEmpty()) {


                if (response.body().getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(activity);
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                }

            }
        } catch (Exception e) {
            // A null response.body() ends here as a logged error, so no dialog appears.
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        // A network or parse failure is only logged as a warning; no dialog appears.
        ErrorLogger.logWarning(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");


    }
}
