package app.listeners;

import android.util.Log;

import app.settings.PortalUtils;
import app.text.StringHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.Models.CheckBlockageResponse;

public final class CheckBlockageCallback implements ia.d<CheckBlockageResponse> {
    private final ClassicSeriesM3u m3u;

    public CheckBlockageCallback(ClassicSeriesM3u m3u) {
        this.m3u = m3u;
    }

    @Override
    public void g(ia.b_2<CheckBlockageResponse> call, Throwable t) {
        // A failed request is only logged and no dialog appears.
        ErrorLogger.logThrowable(t, StringHelpers.builder("onFailure: "), "CHECK_BLOCK");
    }

    @Override
    public void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {
        try {
            // Status "404" shows the block dialog, and any other non-empty status is only logged.
            // A null body throws and is logged below.
            if (response.b.getStatus() != null) {
                if (!response.b.getStatus().isEmpty()) {
                    if (response.b.getStatus().equals("404")) {
                        PortalUtils.showProBlockDialog(m3u);
                    } else {
                        Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.messageBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }

    }
}
