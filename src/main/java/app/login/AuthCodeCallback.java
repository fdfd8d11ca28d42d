/*
 * Handles the reply to an auth-code request. When the reply carries a non-empty code, it draws a
 * 300×300 QR image of the landing address plus that code into the given view and starts a check of
 * the same code, which StalkerQrCallback handles. Any other reply clears the image and shows a
 * toast. The shared PortalUtils.isMoviesLoaded flag is set to false while the check runs, and back
 * to true when the request fails or the handling throws.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torrezo.client.Models.QRCode.AuthCode;
import com.torrezo.client.R;

import retrofit2.Response;

import app.api.StalkerApi;
import app.settings.PortalUtils;
import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;

public final class AuthCodeCallback implements Callback<AuthCode> {
    public final ImageView qrImage;
    public final Context context;

    public AuthCodeCallback(FragmentActivity context, ImageView qrImage) {
        this.qrImage = qrImage;
        this.context = context;
    }

    @Override
    public void onResponse(Call<AuthCode> call, Response<AuthCode> response) {
        try {
            // The body is tested before its code is read. Any exception in this block only resets
            // the flag and prints the trace, with no toast.
            if (response.body() != null && response.isSuccessful() && !response.body().getAuth_code().isEmpty()) {
                Bitmap qrCode = PortalUtils.generateQrCode(PortalUtils.stalkerLandingUrl + response.body().getAuth_code(), 300, 300);
                qrImage.setImageBitmap(qrCode);
                PortalUtils.isMoviesLoaded = false;

                StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(StalkerApi.class);
                stalkerApi.checkAuthCode(response.body().getAuth_code())
                        .enqueue(new StalkerQrCallback(context, response.body().getAuth_code()));
            } else {
                // A resource id of 0 clears whatever QR image was shown before.
                qrImage.setImageResource(0);
                Toast.makeText(context, R.string.missing_qr_code_token, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            PortalUtils.isMoviesLoaded = true;
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<AuthCode> call, Throwable throwable) {
        PortalUtils.isMoviesLoaded = true;
        Toast.makeText(context,
                AppHelpers.newBuilder("failure ")
                        .append(throwable.getMessage())
                        .toString(),
                Toast.LENGTH_SHORT).show();
    }
}
