/*
 * Turns the first auth-code response into a QR image and starts the matching poll loop. In the
 * default mode the QR encodes PortalUtils.xtreamLandingUrl plus the code, and M3uQrCallback polls
 * for credentials. In M3U mode it encodes PortalUtils.m3uLandingUrl plus the code, and
 * M3uLinkCallback polls for a playlist link. Before the first poll is enqueued, the static flag
 * that stops that loop is set to false. Any error path sets PortalUtils.isPlayerReady to true,
 * which M3uQrCallback treats as the signal to stop polling.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrezo.client.Models.QRCode.AuthCode;
import com.torrezo.client.R;

import app.api.ApiService;
import app.settings.PortalUtils;
import retrofit2.Response;
import retrofit2.Call;
import androidx.fragment.app.FragmentActivity;
import retrofit2.Callback;

/**
 * Callback for the initial auth-code fetch response.
 * <p>
 * On success it generates a QR code for the auth code, renders it into the
 * target {@link ImageView}, and starts polling with {@link M3uQrCallback}
 * or, in M3U mode, with {@link M3uLinkCallback}.
 * </p>
 */
public final class AuthCodeQrCallback implements Callback<AuthCode> {

    /**
     * Chooses the landing URL, the poll endpoint and the stop flag that onResponse resets.
     */
    public final boolean isM3uMode;
    public final ImageView qrImage;
    public final Context context;

    /**
     * The activity is kept only as a Context for toasts and for the poll callbacks.
     */
    public AuthCodeQrCallback(FragmentActivity activity, ImageView qrImage, boolean isM3uMode) {
        this.isM3uMode = isM3uMode;
        this.qrImage = qrImage;
        this.context = activity;
    }

    @Override
    public final void onResponse(Call<AuthCode> call, Response<AuthCode> response) {
        try {
            if (response.body() != null && response.isSuccessful()) {

                // A null or empty code clears the image with resource 0 and shows a toast. It
                // returns without touching either polling flag and without starting a poll.
                if (response.body().getAuth_code() == null || response.body().getAuth_code().isEmpty()) {
                    qrImage.setImageResource(0);
                    Toast.makeText(context, R.string.missing_qr_code_token, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isM3uMode) {
                    Bitmap bmap = PortalUtils.generateQrCode(PortalUtils.xtreamLandingUrl + response.body().getAuth_code(), 300, 300);
                    qrImage.setImageBitmap(bmap);
                    // Must be false before the first M3uQrCallback runs, because that callback
                    // only reschedules itself while this flag stays false.
                    PortalUtils.isPlayerReady = false;

                    String token = response.body().getAuth_code();
                    // The code is passed to the callback so every retry can re-enqueue the same
                    // request with the same token.
                    PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getM3uQrCodeResponse(token).enqueue(new M3uQrCallback(context, token));

                } else {
                    Bitmap bmap = PortalUtils.generateQrCode(PortalUtils.m3uLandingUrl + response.body().getAuth_code(), 300, 300);
                    qrImage.setImageBitmap(bmap);
                    // M3uLinkCallback keeps retrying only while isUpdateChecked is false, so this
                    // reset has to come before the enqueue.
                    PortalUtils.isUpdateChecked = false;

                    String token = response.body().getAuth_code();
                    PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getM3uLinkQrCodeResponse(token).enqueue(new M3uLinkCallback(context, token));

                }

            } else {
                // An unsuccessful or bodiless response sets isPlayerReady to true in both modes.
                PortalUtils.isPlayerReady = true;


            }
        } catch (Exception e) {

            PortalUtils.isPlayerReady = true;
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<AuthCode> call, Throwable t) {
        PortalUtils.isPlayerReady = true;
    }
}
