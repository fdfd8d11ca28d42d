/*
 * Handles the reply to the device-expiry request. It parses the expiry date; a date in the past
 * shows the expired dialog. Otherwise it routes by the saved startup behaviour, either to an
 * activity or to portal login with a normalised portal URL. A missing date, any exception thrown
 * in onResponse, and a network failure all fall back to StartupLauncher.autoLogin.
 */
package app.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrezo.client.LocalMedia.LocalMediaActivity;
import com.torrezo.client.Models.CheckDeviceExpiryResponse;
import com.torrezo.client.OnAirPlayActivity;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ExpiryCheckCallback implements Callback<CheckDeviceExpiryResponse> {
    public final Context context;
    public final String portalAddress;
    public final String portalName;

    public ExpiryCheckCallback(Context context, String portalAddress, String portalName) {
        this.context = context;
        this.portalAddress = portalAddress;
        this.portalName = portalName;
    }

    @Override
    public void onResponse(Call<CheckDeviceExpiryResponse> call, Response<CheckDeviceExpiryResponse> response) {
        try {
            // A null body throws here, and the outer catch turns that into autoLogin.
            Log.d("CheckDeviceExpiry", "onResponse: " + response.body().getDeviceExpiryDate());
            Log.d("CheckDeviceExpiry", "onResponse: " + response.body().getError());
            Log.d("CheckDeviceExpiry", "onResponse: " + response.body().getMessage());

            if (response.body().getDeviceExpiryDate() != null && !response.body().getDeviceExpiryDate().isEmpty()) {
                String expiryDate = response.body().getDeviceExpiryDate();

                PortalUtils.ApkDownloadTask apkDownload = PortalUtils.apkTask;

                String formatter = "yyyy-MM-dd HH:mm:ss";
                // The pattern is read in the default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.getDefault());
                boolean expired = false;
                // If parsing fails, expired stays false, so an unreadable date counts as not
                // expired.
                try {
                    Date date = sdf.parse(expiryDate);
                    Date today = new Date();
                    // An expiry exactly equal to now is not yet expired.
                    expired = today.after(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (expired) {
                    PortalUtils.showExpiredDialog(context);
                } else {
                    String startupBehaviour = SettingsStore.getStartupBehaviour(context);
                    Log.d("SAVE_ENTRY", "startup: " + startupBehaviour);
                    // substring(8, 17) takes nine characters. For "00:11:22:33:44:55" that is
                    // ":33:44:55", which is uppercased and joined to macPrefix. A shorter address
                    // throws and ends in autoLogin through the outer catch.
                    String macId = PortalUtils.macPrefix + PortalUtils.readMacAddress(context).substring(8, 17).toUpperCase();
                    // When mac_id_5 is selected, the id the user edited replaces the derived one.
                    if (SettingsStore.getCurrentMacId(context).equals(context.getString(R.string.mac_id_5))) {
                        macId = SettingsStore.getEditMacId(context);
                    }
                    // String concatenation turns a null address into the text "null", which counts
                    // as non-empty below.
                    String portal = "" + portalAddress;
                    Log.d("SAVE_ENTRY", "portalAddress: " + portal);

                    if (!portal.isEmpty()) {
                        if (portal.endsWith("/c")) {
                            portal = portal.substring(0, portal.length() - 1);
                        } else if (!portal.endsWith("/")) {
                            portal = portal + "/";
                        }
                    }
                    Log.d("SAVE_ENTRY", "portalAddress: " + portal + " _ startup : " + startupBehaviour);
                    // Each branch except auto-login clears the registered flag, starts its
                    // activity and then finishes the context, so the context must be an Activity.
                    if (startupBehaviour.equals(context.getString(R.string.welcome_page))) {
                        SettingsStore.setRegistered(context, false);
                        Intent intent5 = new Intent(context, SettingXIIActivity.class);
                        context.startActivity(intent5);
                        ((Activity) context).finish();
                    } else if (startupBehaviour.equals(context.getString(R.string.portal_history))) {
                        SettingsStore.setRegistered(context, false);
                        Intent intent5 = new Intent(context, SettingXIIActivity.class);
                        // The "portal" extra set to "saveEntry" is the only thing that sets this
                        // path apart from the welcome-page branch.
                        intent5.putExtra("portal", "saveEntry");
                        context.startActivity(intent5);
                        ((Activity) context).finish();
                    } else if (startupBehaviour.equals(context.getString(R.string.auto_login))) {
                        if (!portal.isEmpty() && !portal.equals("") && portalName != null) {

                            PortalUtils.autoLoginFlag = "yes";
                            if (!portal.endsWith(".php")) {
                                portal = portal + "portal.php";
                            }
                            PortalHelper.loginWithMac(context, portal, macId, portalName, "", true);
                        } else {
                            // Without a portal address or name, the login falls back to the
                            // credentials stored in preferences.
                            StartupLauncher.autoLogin(context);
                        }
                    } else if (startupBehaviour.equals(context.getString(R.string.local_media))) {
                        SettingsStore.setRegistered(context, false);
                        Intent intent5 = new Intent(context, LocalMediaActivity.class);
                        context.startActivity(intent5);
                        ((Activity) context).finish();
                    } else if (startupBehaviour.equals(context.getString(R.string.onair_play))) {
                        SettingsStore.setRegistered(context, false);
                        Intent intent5 = new Intent(context, OnAirPlayActivity.class);
                        context.startActivity(intent5);
                        ((Activity) context).finish();
                    } else {
                        // Any unrecognised startup behaviour opens the settings screen.
                        SettingsStore.setRegistered(context, false);
                        Intent intent5 = new Intent(context, SettingXIIActivity.class);
                        context.startActivity(intent5);
                        ((Activity) context).finish();
                    }
                }
            } else {
                // An empty or missing expiry date skips the check and goes straight to
                // stored-credential login.
                StartupLauncher.autoLogin(context);
            }
        } catch (Exception e) {

            StartupLauncher.autoLogin(context);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<CheckDeviceExpiryResponse> call, Throwable t) {
        // A network or conversion failure is treated the same as a missing expiry date.
        StartupLauncher.autoLogin(context);


    }
}
