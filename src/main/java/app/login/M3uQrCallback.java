/*
 * Polls the QR panel for portal credentials until they arrive or polling is stopped through
 * PortalUtils.isPlayerReady. A full reply with a portal value, username, password and status sets
 * the flag to true and starts a login. A five-digit portal value is sent to
 * M3uLoginHelper.loginWithShortCode, and an http(s) URL is sent to loginM3u. Fields that are
 * present but empty schedule another request after PortalUtils.connectTimeoutMs, each time with a
 * new instance of this callback. A null body, any null field or a network failure sets the flag to
 * true, which ends the loop.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.Models.QRCode.M3uQrCodeResponseFromPanel;

import app.api.ApiService;
import app.db.RecentChannelStore;
import app.settings.PortalUtils;
import app.util.ViewHelpers;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Polls the server for portal credentials using a QR auth code.
 * <p>
 * If the response contains a portal (URL or 5-digit short code), username,
 * password and status, the login is started through {@link M3uLoginHelper}.
 * If some of them are still empty, the callback polls again after
 * {@link PortalUtils#connectTimeoutMs} unless polling was stopped.
 * </p>
 */
public final class M3uQrCallback implements Callback<M3uQrCodeResponseFromPanel> {

    public final Context context;
    public final String authCode;

    public M3uQrCallback(Context context, String authCode) {
        this.context = context;
        this.authCode = authCode;
    }

    @Override
    public final void onResponse(Call<M3uQrCodeResponseFromPanel> call, Response<M3uQrCodeResponseFromPanel> response) {
        // A null body ends polling at once.
        if (response.body() != null) {
            Log.e("qr_resp", response.body().toString());
            // Null fields and empty fields are treated differently. Null fields stop polling,
            // while empty fields mean the panel has not been filled yet, so polling retries.
            if (response.body().getM3u_xtream() != null
                    && response.body().getM3u_xtream_username() != null
                    && response.body().getM3u_xtream_password() != null
                    && response.body().getStatus() != null) {

                if (!response.body().getM3u_xtream().isEmpty()
                        && !response.body().getM3u_xtream_username().isEmpty()
                        && !response.body().getM3u_xtream_password().isEmpty()
                        && !response.body().getStatus().isEmpty()) {

                    // Set before the login starts, so no retry scheduled by an earlier response
                    // continues the loop.
                    PortalUtils.isPlayerReady = true;

                    if (!response.body().getM3u_xtream().startsWith("http://")
                            && !response.body().getM3u_xtream().startsWith("https://")) {
                        // String.matches must cover the whole string, so only exactly five digits
                        // pass. "12345" passes, while "1234" and "123456" fail. A failed value
                        // shows a toast, and polling has already stopped.
                        if (!response.body().getM3u_xtream().matches("^[0-9]{5}")) {
                            Toast.makeText(context, "Provide Valid Short Code / Portal Url", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        M3uLoginHelper.loginWithShortCode(context, response.body().getM3u_xtream(),
                                response.body().getM3u_xtream_username(),
                                response.body().getM3u_xtream_password());
                        return;
                    }

                    // Normalize portal URL
                    String portalUrl = response.body().getM3u_xtream();
                    if (!portalUrl.endsWith("/")) {
                        portalUrl = ViewHelpers.concat2(portalUrl, "/");
                    }
                    // Recent channels are cleared for the URL path only. The short-code branch
                    // returns before reaching this line.
                    new RecentChannelStore(context).clearRecentChannel();
                    M3uLoginHelper.loginM3u(context, portalUrl,
                            response.body().getM3u_xtream_username(),
                            response.body().getM3u_xtream_password(), "",false);
                } else if (!PortalUtils.isPlayerReady) {
                    // The retry runs on a Handler created on the current thread and is delayed by
                    // connectTimeoutMs. It enqueues a new callback with the same context and
                    // token.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Context c = context;
                            String token = authCode;
                            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl)
                                    .create(ApiService.class)
                                    .getM3uQrCodeResponse(token)
                                    .enqueue(new M3uQrCallback(c, token));
                        }
                    }, PortalUtils.connectTimeoutMs);
                }
            } else {

                // A reply with any null field ends polling without a toast.
                PortalUtils.isPlayerReady = true;
            }
        } else {
            PortalUtils.isPlayerReady = true;
        }

    }

    @Override
    public final void onFailure(Call<M3uQrCodeResponseFromPanel> call, Throwable t) {
        // Any network failure stops polling permanently. It is not retried.
        PortalUtils.isPlayerReady = true;
    }
}
