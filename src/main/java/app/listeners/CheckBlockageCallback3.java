/*
 * Handles the reply to a blockage check for the settings screen. A status of "404" opens the
 * pro-block dialog on the owning activity, and any other non-empty status is only logged with its
 * message. A missing or empty status does nothing. Exceptions in the response handler and network
 * failures are both reported through ErrorLogger under the "CHECK_BLOCK" tag.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import app.settings.PortalUtils;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.SettingActivity;

public final class CheckBlockageCallback3 implements Callback<CheckBlockageResponse> {

    public final SettingActivity settingActivity;

    public CheckBlockageCallback3(SettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> checkBlockageResponseResponse) {
        try {
            // body() is read without a null check, so a null body raises an exception here. The
            // catch below logs that exception instead of letting it reach Retrofit.
            if (checkBlockageResponseResponse.body().getStatus() != null && !checkBlockageResponseResponse.body().getStatus().isEmpty()) {
                if (checkBlockageResponseResponse.body().getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(settingActivity);
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + checkBlockageResponseResponse.body().getStatus() + ", " + checkBlockageResponseResponse.body().getMessage());
                }
            }
        } catch (Exception _e) {
            ErrorLogger.logException(_e, ViewHelpers.printAndNewBuilder(_e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public final void onFailure(Call<CheckBlockageResponse> call, Throwable th) {
        ErrorLogger.logFailure(th, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
