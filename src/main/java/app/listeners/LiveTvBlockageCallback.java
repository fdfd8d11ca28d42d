package app.listeners;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.CheckBlockageResponse;

import ia.Call;
import ia.Callback;
import ia.Response;

/**
 * Block-check callback for the live TV screen.
 */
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
            // Only a status string of exactly "404" shows the block dialog. Other non-empty
            // statuses are logged, and a null or empty status is ignored.
            if (response.b.getStatus() != null &&
                    !response.b.getStatus().isEmpty()) {


                if (response.b.getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(activity);
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                }

            }
        } catch (Exception e) {
            // A null response.b ends here as a logged error, so no dialog appears.
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        // A request failure is only logged as a warning.
        ErrorLogger.logWarning(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");


    }
}
