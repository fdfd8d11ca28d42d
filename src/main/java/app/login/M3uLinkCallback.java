package app.login;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.torrezo.client.Models.QRCode.M3uLinkQrcodeResponseFromPanel;

import app.api.ApiService;
import app.settings.PortalUtils;
import ia.b0_2;
import ia.b_2;

/**
 * Polls the server for an M3U playlist link using a QR auth code.
 * <p>
 * If the response contains a valid M3U link, the link is opened via
 * {@link PortalUtils#openPortalLink}. Otherwise, unless polling was stopped,
 * the callback schedules a retry after {@link PortalUtils#connectTimeoutMs}.
 * </p>
 */
public final class M3uLinkCallback implements ia.d<M3uLinkQrcodeResponseFromPanel> {

    public final Context context;
    public final String authCode;

    public M3uLinkCallback(Context context, String authCode) {
        this.context = context;
        this.authCode = authCode;
    }

    @Override
    public final void d(b_2<M3uLinkQrcodeResponseFromPanel> call, b0_2<M3uLinkQrcodeResponseFromPanel> response) {
        if (response.b != null && response.b()) {

            Log.e("m3u_playlist_response", response.b.toString());

            if (response.b.getM3u_link_name() == null || response.b.getM3u_link() == null || response.b.getM3u_link().isEmpty() || response.b.getM3u_link_name().isEmpty()) {
                if (!PortalUtils.isUpdateChecked) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Context context2 = context;
                            String authCode2 = authCode;
                            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).b(ApiService.class).getM3uLinkQrCodeResponse(authCode).a(new M3uLinkCallback(context2, authCode2));
                        }
                    }, PortalUtils.connectTimeoutMs);
                }
                return;

            } else {

                PortalUtils.openPortalLink(context, response.b.getM3u_link(), response.b.getM3u_link_name());

            }
        }
        PortalUtils.isUpdateChecked = true;

    }

    @Override
    public final void g(b_2<M3uLinkQrcodeResponseFromPanel> call, Throwable t) {
        PortalUtils.isUpdateChecked = true;
    }
}
