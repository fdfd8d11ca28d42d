package app.listeners;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.OnAirShareActivity;

public final class CheckBlockageCallback5 implements ia.d<CheckBlockageResponse> {
    public final OnAirShareActivity activity;

    public CheckBlockageCallback5(OnAirShareActivity onAirShareActivity) {
        this.activity = onAirShareActivity;
    }

    @Override
    public void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {
        // Only a status of exactly "404" opens the block dialog. A null or empty status is
        // ignored, and any other status is only logged.
        try {
            if (response.b.getStatus() != null) {
                if (!response.b.getStatus().isEmpty()) {
                    if (response.b.getStatus().equals("404")) {
                        PortalUtils.showProBlockDialog(this.activity);
                    } else {
                        Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the response is logged under CHECK_BLOCK and goes no
            // further.
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void g(ia.b_2<CheckBlockageResponse> call, Throwable th) {
        // A failed call is only logged; the user sees no dialog.
        ErrorLogger.logThrowable(th, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
