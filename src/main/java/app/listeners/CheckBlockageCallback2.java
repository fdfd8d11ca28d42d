/*
 * Retrofit callback for a blockage check tied to a series screen: a body status of "404" opens the
 * block dialog on that screen, any other non-empty status is only logged, and a null or empty
 * status is ignored.
 */
package app.listeners;

import android.util.Log;

import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.Models.CheckBlockageResponse;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckBlockageCallback2 implements Callback<CheckBlockageResponse> {
    public final ClassicSeriesStalker stalker;

    public CheckBlockageCallback2(ClassicSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // Both checks are needed, since a null status would throw on isEmpty and an empty one
            // counts as no status; a null body throws here and is caught below.
            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                // The status is compared as text from the body, so this is not the HTTP status
                // code of the response.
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

    @Override
    public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        // Transport failures are logged and never open the block dialog.
        ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
