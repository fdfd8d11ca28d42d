/*
 * Retrofit callback for a blockage check on the series screen. A response whose status is exactly
 * "404" shows the blocking dialog over the ClassicSeriesM3u screen, any other non-empty status is
 * only logged, and network failures are logged under the CHECK_BLOCK tag.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.text.StringHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.Models.CheckBlockageResponse;

public final class CheckBlockageCallback implements Callback<CheckBlockageResponse> {
    private final ClassicSeriesM3u m3u;

    public CheckBlockageCallback(ClassicSeriesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        ErrorLogger.logThrowable(t, StringHelpers.builder("onFailure: "), "CHECK_BLOCK");
    }

    @Override
    public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // A null body makes getStatus() throw, and the catch below logs it instead of
            // crashing. Null or empty statuses are skipped without any log line.
            if (response.body().getStatus() != null) {
                if (!response.body().getStatus().isEmpty()) {
                    if (response.body().getStatus().equals("404")) {
                        PortalUtils.showProBlockDialog(m3u);
                    } else {
                        Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }

    }
}
