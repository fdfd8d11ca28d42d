/*
 * Handles two jobs for a ChannelFragment. As a Retrofit callback it reads the status of a
 * blockage-check response: status "404" hands the fragment's activity to
 * PortalUtils.handleBlockage, and any other non-empty status is logged with its message under the
 * CHECK_BLOCK tag. As a download start listener it puts the fragment's download dialog controls
 * into their running state. The only state the two jobs share is the host reference.
 */
package app.ui;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.R;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadStartListener;

public final class CheckBlockageCallback2 implements DownloadStartListener, Callback {
    public final ChannelFragment host;

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A null or empty status does nothing. A null body throws here, and the catch below
            // logs that instead of letting it leave the callback.
            if (((CheckBlockageResponse) response.body()).getStatus() != null && !((CheckBlockageResponse) response.body()).getStatus().isEmpty()) {
                if (((CheckBlockageResponse) response.body()).getStatus().equals("404")) {
                    PortalUtils.handleBlockage(this.host.getActivity());
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("onResponse: ");
                    sb.append(((CheckBlockageResponse) response.body()).getStatus());
                    sb.append(", ");
                    sb.append(((CheckBlockageResponse) response.body()).getMessage());
                    Log.d("CHECK_BLOCK", sb.toString());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        ErrorLogger.logThrowable(th, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }

    public CheckBlockageCallback2(ChannelFragment movieDetailsFragment) {
        this.host = movieDetailsFragment;
    }

    @Override
    public final void onStart() {
        // When a download starts, the bar leaves indeterminate mode so later percentages show, and
        // the ok button is enabled and relabelled with the pause string.
        this.host.progressBar.setIndeterminate(false);
        this.host.okButton.setEnabled(true);
        ChannelFragment movieDetailsFragment = this.host;
        movieDetailsFragment.okButton.setText(movieDetailsFragment.getString(R.string.dialog_pause));
        this.host.cancelButton.setEnabled(true);
    }
}
