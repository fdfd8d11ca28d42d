/*
 * Receives the blockage-check reply for a SeriesBrowseFragment. When the reply status equals
 * "404", it opens the pro-block dialog over the fragment's activity, and any other non-empty
 * status is just written to the debug log under CHECK_BLOCK. Failures while reading the reply, and
 * failures of the request itself, go to ErrorLogger.
 */
package app.ui;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckBlockageCallback implements Callback<CheckBlockageResponse> {
    public final SeriesBrowseFragment presenter;

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // Only a non-null, non-empty status leads to any action; exceptions from reading the
            // body are caught and logged below.
            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                if (response.body().getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(this.presenter.getActivity());
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                }
            }
        }  catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }

    public CheckBlockageCallback(SeriesBrowseFragment presenter) {
        this.presenter =  presenter;
    }
}
