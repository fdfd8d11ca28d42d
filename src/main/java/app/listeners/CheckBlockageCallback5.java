/*
 * Retrofit callback for a blockage check made from OnAirShareActivity. A body status of "404"
 * opens PortalUtils.showProBlockDialog. Any other non-empty status is only logged under
 * CHECK_BLOCK, and a null or empty status is ignored. Transport failures are logged through
 * ErrorLogger.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.OnAirShareActivity;

public final class CheckBlockageCallback5 implements Callback<CheckBlockageResponse> {
    public final OnAirShareActivity activity;

    public CheckBlockageCallback5(OnAirShareActivity onAirShareActivity) {
        this.activity = onAirShareActivity;
    }

    @Override
    public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        // A null body makes getStatus throw; the catch logs that like any other exception, and no
        // dialog is shown.
        try {
            if (response.body().getStatus() != null) {
                if (!response.body().getStatus().isEmpty()) {
                    // The status is compared as an exact string, so "404" with spaces or another
                    // form does not match.
                    if (response.body().getStatus().equals("404")) {
                        PortalUtils.showProBlockDialog(this.activity);
                    } else {
                        Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void onFailure(Call<CheckBlockageResponse> call, Throwable th) {
        ErrorLogger.logThrowable(th, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
