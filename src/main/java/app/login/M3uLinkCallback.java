package app.login;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.torrezo.client.Models.QRCode.M3uLinkQrcodeResponseFromPanel;

import app.api.ApiService;
import app.settings.PortalUtils;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Polls the server for an M3U playlist link using a QR auth code.
 * <p>
 * If the response contains a valid M3U link, the link is opened via
 * {@link PortalUtils#openPortalLink}. Otherwise, unless polling was stopped,
 * the callback schedules a retry after {@link PortalUtils#connectTimeoutMs}.
 * </p>
 */
public final class M3uLinkCallback implements Callback<M3uLinkQrcodeResponseFromPanel> {

    public final Context context;
    public final String authCode;

    public M3uLinkCallback(Context context, String authCode) {
        this.context = context;
        this.authCode = authCode;
    }

    @Override
    public final void onResponse(Call<M3uLinkQrcodeResponseFromPanel> call, Response<M3uLinkQrcodeResponseFromPanel> response) {
        if (response.body() != null && response.isSuccessful()) {

            Log.e("m3u_playlist_response", response.body().toString());

            if (response.body().getM3u_link_name() == null || response.body().getM3u_link() == null || response.body().getM3u_link().isEmpty() || response.body().getM3u_link_name().isEmpty()) {
                if (!PortalUtils.isUpdateChecked) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getM3uLinkQrCodeResponse(authCode).enqueue(new M3uLinkCallback(context, authCode));
                        }
                    }, PortalUtils.connectTimeoutMs);
                }
                return;

            } else {

                PortalUtils.openPortalLink(context, response.body().getM3u_link(), response.body().getM3u_link_name());

            }
        }
        PortalUtils.isUpdateChecked = true;

    }

    @Override
    public final void onFailure(Call<M3uLinkQrcodeResponseFromPanel> call, Throwable t) {
        PortalUtils.isUpdateChecked = true;
    }
}
