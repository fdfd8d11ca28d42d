package app.ui;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.R;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

/**
 * Handles the blockage check response. a() also re-enables the download dialog's controls.
 */
public final class CheckBlockageCallback2 implements f3.f_2, ia.d {
    public final MovieDetailsFragment host;

    @Override
    public void d(ia.b_2 call, ia.b0_2 response) {
        try {
            // A null or empty status is ignored. Only "404" calls handleBlockage; any other status
            // is just logged. A null body throws and is logged by the catch.
            if (((CheckBlockageResponse) response.b).getStatus() != null && !((CheckBlockageResponse) response.b).getStatus().isEmpty()) {
                if (((CheckBlockageResponse) response.b).getStatus().equals("404")) {
                    PortalUtils.handleBlockage(this.host.j());
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onResponse: ");
                    sb.append(((CheckBlockageResponse) response.b).getStatus());
                    sb.append(", ");
                    sb.append(((CheckBlockageResponse) response.b).getMessage());
                    Log.d("CHECK_BLOCK", sb.toString());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void g(ia.b_2 call, Throwable th) {
        ErrorLogger.logThrowable(th, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }

    public CheckBlockageCallback2(MovieDetailsFragment movieDetailsFragment) {
        this.host = movieDetailsFragment;
    }

    @Override
    public final void a() {
        this.host.progressBar.setIndeterminate(false);
        this.host.okButton.setEnabled(true);
        MovieDetailsFragment movieDetailsFragment = this.host;
        movieDetailsFragment.okButton.setText(movieDetailsFragment.y(R.string.dialog_pause));
        this.host.cancelButton.setEnabled(true);
    }
}
