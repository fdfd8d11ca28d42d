/*
 * Drives app startup. saveEntry reports device details to the API, then acts on the result code:
 * it runs checkDeviceExpiry, which hands off to ExpiryCheckCallback; shows the block dialog; or
 * opens settings. Missing results, exceptions and network failures fall back to autoLogin.
 * autoLogin restores a saved m3u or Stalker login from preferences and opens settings when data is
 * missing. Every method that opens settings casts the context to Activity and finishes it.
 */
package app.startup;

import app.api.OnAirApi;
import app.login.M3uLoginHelper;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ViewHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import com.torrezo.client.Models.SaveEntryResponse;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.torrezo.client.StartActivity;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class StartupLauncher {

    /**
     * Saves device entry to server
     */
    public static void saveEntry(final Context context, String portalAddress) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());

        String layers = Build.VERSION.RELEASE;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String serial_no = Build.SERIAL;
        String manufacturer = Build.MANUFACTURER;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String board = Build.BOARD;
        String deviceName = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);


        SettingsStore.getCurrentMacId(context);
        String macId = PortalUtils.readMacAddress(context).substring(8, 17);

        // Mac id 5 uses the mac id edited by the user; the others get the device mac suffix appended
        String macIdEdit = "";
        if (SettingsStore.getCurrentMacId(context).equals(context.getString(R.string.mac_id_5))) {
            macIdEdit = SettingsStore.getEditMacId(context);
        } else {
            // The MAC slice is not uppercased here. Using the example address, the saved id plus
            // ":33:44:55" is sent.
            macIdEdit = SettingsStore.getCurrentMacId(context) + PortalUtils.readMacAddress(context).substring(8, 17);
        }

        Log.d("SAVE_ENTRY", "portalPreference: " + portalAddress);
        try {
            // enqueue is asynchronous, so nothing below runs until the server replies. Only
            // building and enqueuing the request sit inside this try; the MAC reads above it can
            // still throw to the caller.
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).
                    saveDeviceEntry(PortalUtils.readMacAddress(context), macIdEdit, manufacturer + " " + model, ipAddress, portalAddress, "500008.0", layers, androidId, device, model, serial_no, manufacturer, deviceName, board).enqueue(new Callback<SaveEntryResponse>() {
                @Override
                public final void onResponse(Call<SaveEntryResponse> call, Response<SaveEntryResponse> response) {
                    try {
                        // A null result skips the code switch and goes straight to autoLogin. If
                        // response.body() itself is null, the access throws and the catch below also
                        // falls back to autoLogin.
                        if (response.body().getResult() != null) {

                            int responseResult = response.body().getResult();
                            Log.d("RESULT_", "onResponse: " + responseResult);
                            // Codes 606 and 202 both go on to the expiry check, using the portal
                            // name and address from the reply. Code 404 shows the block dialog and
                            // stays on screen. Every other code opens settings.
                            switch (responseResult) {
                                case 606:
                                    // The static connectingText must already be set. If it is
                                    // null, this throws and the catch falls back to autoLogin.
                                    StartActivity.connectingText.setText("Loading");
                                    PortalUtils.showDpi(context);
                                    checkDeviceExpiry(context, response.body().getPortalName(), response.body().getPortalAddress());
                                    break;

                                case 202:
                                    StartActivity.connectingText.setText("Loading");
                                    PortalUtils.showDpi(context);
                                    checkDeviceExpiry(context, response.body().getPortalName(), response.body().getPortalAddress());
                                    break;
                                case 404:
                                    PortalUtils.showProBlockDialog(context);
                                    PortalUtils.showDpi(context);
                                    break;
                                default:

                                    Intent intent6 = new Intent(context, SettingXIIActivity.class);
                                    context.startActivity(intent6);
                                    ((Activity) context).finish();
                                    break;
                            }
                        } else {
                            // A null result hides the progress display and tries the stored login.
                            PortalUtils.showDpi(context);
                            autoLogin(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        autoLogin(context);
                    }
                }

                @Override
                public final void onFailure(Call<SaveEntryResponse> call, Throwable t) {
                    autoLogin(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            autoLogin(context);
        }
    }

    public static void autoLogin(Context context) {


        // Checking for null first separates "never saved" from a saved type, and both unknown
        // cases open settings. The type is compared without regard to case.
        if (PortalUtils.getPreferences(context).getString("type", null) != null) {
            String type = PortalUtils.getPreferences(context).getString("type", "");

            if (type.equalsIgnoreCase("m3u")) {
                StartActivity.connectingText.setText("Loading");
                String portalurl = PortalUtils.getPreferences(context).getString("portalurl", "");
                String username = PortalUtils.getPreferences(context).getString("username", "");
                String password = PortalUtils.getPreferences(context).getString("password", "");

                // The m3u login needs URL, username and password all non-empty; otherwise settings
                // open.
                if (!portalurl.isEmpty() && !username.isEmpty() && !password.isEmpty()) {
                    M3uLoginHelper.loginM3u(context, portalurl, username, password, "",true);
                } else {
                    openSettings(context);
                }

            } else if (type.equalsIgnoreCase("Stalker")) {
                StartActivity.connectingText.setText("Loading");
                String portalurl;
                portalurl = PortalUtils.getPreferences(context).getString("portalurl", "");
                String mac = PortalUtils.getPreferences(context).getString("mac", "");
                String name = PortalUtils.getPreferences(context).getString("portalName", "");

                // The Stalker login needs URL, MAC and portal name. Unlike the expiry path, the
                // saved portal preference is passed as the fourth argument.
                if (!portalurl.isEmpty() && !mac.isEmpty() && !name.isEmpty()) {
                    String portalPreference = SettingsStore.getPortalPreference(context);
                    Log.d("SAVE_ENTRY", "portalPreference 1: " + portalPreference);

                    Log.e("auto_login", portalurl);
                    // Only URLs that do not already end in ".php" get "portal.php" joined through
                    // ViewHelpers.concat2.
                    if (!portalurl.endsWith(".php")) {
                        portalurl = ViewHelpers.concat2(portalurl, "portal.php");
                    }
                    PortalHelper.loginWithMac(context, portalurl, mac, name, portalPreference, true);
                } else {
                    openSettings(context);
                }


            } else {
                openSettings(context);
            }

        } else {
            openSettings(context);
        }


    }


    /**
     * Finishing the current activity removes it from the back stack, so Back from settings does
     * not return to startup.
     */
    public static void openSettings(Context context) {
        Intent intent7 = new Intent(context, SettingXIIActivity.class);
        context.startActivity(intent7);
        ((Activity) context).finish();
    }

    // Fetches the device expiry date; an expired device gets the expiry dialog,
    // otherwise the screen chosen by the startup preference is opened
    public static void checkDeviceExpiry(final Context context, final String portalName, final String portalAddress) {
        // The request sends PortalUtils.landingUrl. ExpiryCheckCallback takes the address before
        // the name, the reverse of this method's parameter order, and the call passes them in its
        // order.
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkDeviceExpiry(PortalUtils.landingUrl).enqueue(new ExpiryCheckCallback(context, portalAddress, portalName));
    }

}
