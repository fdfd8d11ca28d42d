/*
 * Handles the reply to a blockage-check request made from a ClassicSeriesFragment. A status of
 * "404" opens the pro-block dialog on that fragment's activity, and any other non-empty status is
 * only written to the debug log under the CHECK_BLOCK tag. Exceptions while reading the reply and
 * failed requests are both passed to ErrorLogger.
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

public final class BlockageCheckCallback implements Callback<CheckBlockageResponse> {
    public final ClassicSeriesFragment presenter;

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // A null or empty status leads to no action, and any exception raised while reading
            // the body is caught below and logged.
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

    public BlockageCheckCallback(ClassicSeriesFragment presenter) {
        this.presenter =  presenter;
    }
}
