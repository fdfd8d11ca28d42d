/*
 * Handles the reply to an auth-code request. A non-empty code becomes a 300 by 300 QR image of the
 * upload URL plus the code and is stored as the fragment's session code. While
 * PortalUtils.isSeriesLoaded is false, it schedules the fragment's poll runnable five seconds
 * later. A network failure or an exception sets that flag to true, so no later response
 * reschedules the poll. The error is then shown or logged.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrezo.client.Models.QRCode.AuthCode;
import com.torrezo.client.R;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import androidx.fragment.app.FragmentActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QrCodeCallback implements Callback<AuthCode> {
    public final ThemeUploadFragment fragment;
    public final ImageView qrImage;
    public final Context context;


    @Override
    public void onFailure(Call<AuthCode> call, Throwable t) {
        // Setting the flag ends the polling loop that a successful response would otherwise
        // continue.
        PortalUtils.isSeriesLoaded = true;
        Toast.makeText(context, AppHelpers.newBuilder("failure ").append(t.getMessage()).toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<AuthCode> call, Response<AuthCode> response) {
        try {
            // A null body, isSuccessful() false or an empty code clears the image and shows the
            // missing-token toast.
            if (response.body() != null && response.isSuccessful()) {
                if (!response.body().getAuth_code().isEmpty()) {
                    // The code is appended directly to profileUploadUrl with no separator added.
                    Bitmap bitmap = PortalUtils.generateQrCode(PortalUtils.profileUploadUrl + response.body().getAuth_code(), 300, 300);
                    qrImage.setImageBitmap(bitmap);
                    fragment.sessionCode = response.body().getAuth_code();
                    // Keep polling for the code's result until polling has been stopped
                    if (!PortalUtils.isSeriesLoaded) {
                        // The poll runnable reuses the fragment's handler, so each successful
                        // response queues exactly one more poll.
                        fragment.handler.postDelayed(fragment.pollRunnable, 5000L);
                        return;
                    }
                    return;
                }
            }
            // Resource id 0 clears any QR image shown before.
            qrImage.setImageResource(0);
            Toast.makeText(context, R.string.missing_qr_code_token, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            PortalUtils.isSeriesLoaded = true;
            e.printStackTrace();
        }
    }

    public QrCodeCallback(ThemeUploadFragment themeUploadFragment, ImageView imageView, FragmentActivity activity) {
        this.fragment = themeUploadFragment;
        this.qrImage = imageView;
        this.context = activity;
    }
}
