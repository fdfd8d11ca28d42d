package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrezo.client.Models.QRCode.AuthCode;
import com.torrezo.client.R;

import app.api.ApiService;
import app.settings.PortalUtils;
import ia.b0_2;
import ia.b_2;

/**
 * Callback for the initial auth-code fetch response.
 * <p>
 * On success it generates a QR code for the auth code, renders it into the
 * target {@link ImageView}, and starts polling with {@link M3uQrCallback}
 * or, in M3U mode, with {@link M3uLinkCallback}.
 * </p>
 */
public final class AuthCodeQrCallback implements ia.d<AuthCode> {

    public final boolean isM3uMode;
    public final ImageView qrImage;
    public final Context context;

    public AuthCodeQrCallback(androidx.fragment.app.q_2 activity, ImageView qrImage, boolean isM3uMode) {
        this.isM3uMode = isM3uMode;
        this.qrImage = qrImage;
        this.context = activity;
    }

    @Override
    public final void d(b_2<AuthCode> call, b0_2<AuthCode> response) {
        try {
            if (response.b != null && response.b()) {

                if (response.b.getAuth_code() == null || response.b.getAuth_code().isEmpty()) {
                    qrImage.setImageResource(0);
                    Toast.makeText(context, R.string.missing_qr_code_token, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!isM3uMode) {
                    Bitmap bmap = PortalUtils.generateQrCode(PortalUtils.xtreamLandingUrl + response.b.getAuth_code(), 300, 300);
                    qrImage.setImageBitmap(bmap);
                    PortalUtils.isPlayerReady = false;

                    Context context2 = context;
                    String token = response.b.getAuth_code();
                    PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).b(ApiService.class).getM3uQrCodeResponse(token).a(new M3uQrCallback(context2, token));

                } else {
                    Bitmap bmap = PortalUtils.generateQrCode(PortalUtils.m3uLandingUrl + response.b.getAuth_code(), 300, 300);
                    qrImage.setImageBitmap(bmap);
                    PortalUtils.isUpdateChecked = false;

                    Context context2 = context;
                    String token = response.b.getAuth_code();
                    PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).b(ApiService.class).getM3uLinkQrCodeResponse(token).a(new M3uLinkCallback(context2, token));

                }

            } else {
                PortalUtils.isPlayerReady = true;


            }
        } catch (Exception e) {

            PortalUtils.isPlayerReady = true;
            e.printStackTrace();
        }
    }

    @Override
    public final void g(b_2<AuthCode> call, Throwable t) {
        PortalUtils.isPlayerReady = true;
    }
}
