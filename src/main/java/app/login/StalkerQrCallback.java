/*
 * Polls the panel for the result of a QR-code login and starts a portal login once the panel
 * returns one. A four-digit mag_stalker with no name goes straight to short-code login. A reply
 * with a name, value and status logs in either by short code or by turning the value into a portal
 * endpoint and using this device's MAC. An incomplete reply schedules the same check again after
 * PortalUtils.connectTimeoutMs, until PortalUtils.isMoviesLoaded is set. Failures, bad replies,
 * exceptions and complete replies all set that flag.
 */
package app.login;

import android.content.Context;
import android.os.Handler;

import app.api.StalkerApi;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage2.RecentChannelStore;
import com.torrezo.client.Models.QRCode.StalkerQrcodeResponseFromPanel;
import com.torrezo.client.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final  class StalkerQrCallback implements  Callback<StalkerQrcodeResponseFromPanel> {
    public final Context context;
    public final String code;

    public StalkerQrCallback(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public final void onFailure(Call<StalkerQrcodeResponseFromPanel> call, Throwable throwable) {

        // Setting the flag stops any further polling.
        PortalUtils.isMoviesLoaded = true;
    }

    public final void onResponse(Call<StalkerQrcodeResponseFromPanel> call, Response<StalkerQrcodeResponseFromPanel> response) {
        try
        {
            if (response.body() != null && response.isSuccessful())
            {
                // Only a null or empty name together with a value of exactly four digits skips
                // this branch. matches() checks the whole string, so "12345" does not count.
                if (((response.body().getMag_stalker_name() != null) && (!response.body().getMag_stalker_name().isEmpty())) || (response.body().getMag_stalker() == null) || (!response.body().getMag_stalker().matches("^[0-9]{4}")))
                {
                    // The name, value and status must all be non-null and non-empty. Otherwise the
                    // reply counts as not ready yet.
                    if (((response.body().getMag_stalker_name() != null) && (response.body().getMag_stalker() != null)) && (response.body().getStatus() != null) && ((!response.body().getMag_stalker_name().isEmpty()) && (!response.body().getMag_stalker().isEmpty()) && (!response.body().getStatus().isEmpty())))
                    {
                        PortalUtils.isMoviesLoaded = true;
                        String shortCode = response.body().getMag_stalker().toLowerCase();
                        if (shortCode.matches("^[0-9]{4}"))
                        {
                            PortalHelper.shortCodeLogin(context, shortCode);
                        } else
                        {
                            if (shortCode.endsWith("/c/"))
                            {
                                shortCode = shortCode.substring(0, shortCode.length() + -2) + "";
                            } else if (shortCode.endsWith("/c"))
                            {
                                shortCode = shortCode.substring(0, shortCode.length() + -1) + "";
                            } else if (shortCode.endsWith("/mag/"))
                            {
                                shortCode = shortCode.substring(0, shortCode.length() + -4) + "";
                            } else if (shortCode.endsWith("/mag"))
                            {
                                shortCode = shortCode.substring(0, shortCode.length() + -3) + "";
                            } else if (!shortCode.endsWith("/"))
                            {
                                shortCode = shortCode + "/";
                            }

                            if (shortCode.endsWith("/stalker_portal/"))
                            {
                                shortCode = shortCode + "server/load.php";
                            } else
                            {
                                shortCode = shortCode + "portal.php";
                            }
                            RecentChannelStore recentChannelStore = new RecentChannelStore(context);
                            // Recent channels are cleared before logging in to the new portal.
                            recentChannelStore.clearRecent();
                            // substring(8,17) keeps nine characters; for aa:bb:cc:dd:ee:ff that is
                            // ":dd:ee:ff", uppercased and appended to the prefix. A shorter MAC
                            // string throws.
                            String macRaw = PortalUtils.macPrefix + PortalUtils.readMacAddress(context).substring(8,17).toUpperCase();
                            // When the selected MAC option equals the mac_id_5 resource, the
                            // user-edited MAC replaces the derived one.
                            if (SettingsStore.getCurrentMacId(context).equals(context.getString(R.string.mac_id_5)))
                            {
                                macRaw = SettingsStore.getEditMacId(context);
                            }
                            PortalHelper.loginWithMac(context, shortCode, macRaw, response.body().getMag_stalker_name(), PortalUtils.debugFlag, false);
                        }
                    } else
                    {
                        if (!PortalUtils.isMoviesLoaded)
                        {
                            new Handler().postDelayed(new Runnable()
                            {

                                @Override
                                public final void run() {
                                    // Each retry uses a new callback with the same code, so
                                    // polling runs through a chain of callbacks until the flag is
                                    // set.
                                    PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(StalkerApi.class).checkQrCode(code).enqueue(new StalkerQrCallback(context, code));
                                }
                            }, PortalUtils.connectTimeoutMs);
                        }
                    }
                } else
                {
                    PortalHelper.shortCodeLogin(context, response.body().getMag_stalker());
                }
            } else
            {
                PortalUtils.isMoviesLoaded = true;
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a MAC string shorter than 17 characters, also stops polling.
            PortalUtils.isMoviesLoaded = true;
            e.printStackTrace();
        }
    }
}
