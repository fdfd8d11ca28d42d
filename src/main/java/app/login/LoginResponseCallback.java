/*
 * Reads an Xtream-style login reply, a JSON object with "user_info" and "server_info", and acts on
 * the result. A rejected or expired account only shows a toast. An accepted account is written to
 * static PortalUtils fields, preferences, SettingsStore and the URL cache, and then the live-TV
 * screen for the chosen style starts. Any missing key, parse error, empty reply or network failure
 * shows a toast. When the owner's finishOnError is set, these error paths also return to
 * SettingXIIActivity.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.db.RecentChannelStore;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import retrofit2.Response;
import retrofit2.Call;

import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Callback;

/**
 * Handles the server login/auth response from the M3U API.
 * <p>
 * On success the callback stores the portal credentials in {@link PortalUtils},
 * the preferences and {@link SettingsStore}, records the portal in the cache and
 * opens the live-TV activity matching the selected style. On failure it shows an
 * error toast and, if configured, returns to {@link SettingXIIActivity}.
 * </p>
 */
public final class LoginResponseCallback implements Callback<String> {

    /**
     * Supplies the context, the credentials, the profile name and the finishOnError choice that
     * were captured when the PIN dialog was built.
     */
    public final PinVerifyCallback owner;

    public LoginResponseCallback(PinVerifyCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            Log.e("response", response.body());
            // An unsuccessful status or an empty body takes the else branch. A null body throws
            // from isEmpty() and ends in the outer catch instead.
            if (response.isSuccessful() && !response.body().isEmpty()) {
                // getJSONObject and getString throw when a key is absent. That skips all storing
                // and lands in the outer catch.
                JSONObject json = new JSONObject(response.body());
                JSONObject serverJsonObj = json.getJSONObject("server_info");
                JSONObject userJsonObj = json.getJSONObject("user_info");
                String authIs = userJsonObj.getString("auth");
                String statusIs = userJsonObj.getString("status");

                Log.d("INFO___", "serverJsonObj: " + serverJsonObj);
                Log.d("INFO___", "userJsonObj: " + userJsonObj);
                Log.d("INFO___", "authIs: " + authIs);
                Log.d("INFO___", "statusIs: " + statusIs);

                // An auth value of "0" shows a toast and returns early. It never goes back to
                // SettingXIIActivity, even when finishOnError is set.
                if (authIs.equals("0")) {
                    Toast.makeText(owner.context, "Error...", Toast.LENGTH_LONG).show();
                    
                    return;
                } else {

                    // "Expired" is matched case-insensitively, so "expired" also matches. Nothing
                    // is stored in this case.
                    if (statusIs.equalsIgnoreCase("Expired")) {
                        
                        Toast.makeText(owner.context, "Your Account is Expired", Toast.LENGTH_LONG).show();
                    } else {

                        PortalUtils.portalType = "m3u";
                        // Only this copy has its spaces removed. The preferences and the cache
                        // keep the username exactly as entered, so "john doe" is stored here as
                        // "johndoe" but elsewhere as "john doe".
                        PortalUtils.portalUserId = owner.username.replace(" ", "");
                        PortalUtils.stalkerSerial = owner.password;
                        PortalUtils.stalkerDeviceId = owner.portalUrl;
                        PortalUtils.portalSessionToken = serverJsonObj.getString("timezone");
                        PortalUtils.getPreferences(owner.context).edit()
                                .putString("username", owner.username)
                                .putString("password", owner.password)
                                .putString("portalurl", owner.portalUrl)
                                .putString("type", "m3u")
                                .apply();

                        SettingsStore.setPortalPreference(owner.context, owner.profileName);

                        // Mark user as registered
                        SettingsStore.setRegistered(owner.context, true);

                        try {
                            // exp_date is read as epoch seconds or milliseconds, as
                            // formatEpochDate expects. A non-numeric value such as "null" makes
                            // parseLong throw, and the catch below stores "Unlimited" instead.
                            long timeStamp = Long.parseLong(userJsonObj.getString("exp_date"));

                            // A row is added only for a username not already cached. Recent
                            // channels are cleared only for that new account, so logging in again
                            // keeps the history.
                            if (!PortalUtils.getCacheManager(owner.context).hasUsername(owner.username)) {
                                new RecentChannelStore(owner.context).clearRecentChannel();
                                PortalUtils.getCacheManager(owner.context).insertUrl("", owner.username, owner.password, owner.portalUrl, PortalUtils.formatEpochDate(timeStamp), "M3U", owner.username, owner.profileName, userJsonObj.getString("max_connections"), PortalUtils.urlRecordExtra);
                            }

                        } catch (Exception e) {

                            // No numeric expiry date: store the account as unlimited
                            if (!PortalUtils.getCacheManager(owner.context).hasUsername(owner.username)) {
                                new RecentChannelStore(owner.context).clearRecentChannel();
                                PortalUtils.getCacheManager(owner.context).insertUrl("", owner.username, owner.password, owner.portalUrl, "Unlimited", "M3U", owner.username, owner.profileName, userJsonObj.getString("max_connections"), PortalUtils.urlRecordExtra);
                            }

                        }
                        // max_connections from user_info is kept as the shared device token.
                        PortalUtils.deviceToken = userJsonObj.getString("max_connections");

                        String tvStyle = SettingsStore.getLiveTvStyle(owner.context);
                        // The stored style is compared with localized string resources. Any value
                        // that matches none of classic, normal or formal, including an empty one,
                        // opens ModernLiveTvActivity. finishAffinity removes the login activities
                        // from the task.
                        if (tvStyle.equals(owner.context.getString(R.string.tv_style_classic))) {
                            Intent intent = new Intent(owner.context, ClassicLiveTvActivity.class);
                            owner.context.startActivity(intent);
                            ((AppCompatActivity)owner.context).finishAffinity();
                        } else if (tvStyle.equals(owner.context.getString(R.string.tv_style_normal))) {
                            Intent intent = new Intent(owner.context, NormalLiveTvActivity.class);
                            owner.context.startActivity(intent);
                            ((AppCompatActivity)owner.context).finishAffinity();
                        } else if (tvStyle.equals(owner.context.getString(R.string.tv_style_formal))) {
                            Intent intent = new Intent(owner.context, FormalLiveTvActivity.class);
                            owner.context.startActivity(intent);
                            ((AppCompatActivity)owner.context).finishAffinity();
                        } else {
                            Intent intent = new Intent(owner.context, ModernLiveTvActivity.class);
                            owner.context.startActivity(intent);
                            ((AppCompatActivity)owner.context).finishAffinity();
                        }

                    }
                }

            } else {

                // Whether to leave this screen on error depends on how the PIN callback was
                // created.
                Toast.makeText(owner.context, "No Response From Server...", Toast.LENGTH_SHORT).show();
                if (owner.finishOnError) {
                    Intent intent = new Intent(owner.context, SettingXIIActivity.class);
                    owner.context.startActivity(intent);
                    ((Activity)owner.context).finish();
                }


            }
        } catch (Exception e) {

            // Any exception raised above, including JSON key errors, shows its message here.
            Toast.makeText(owner.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            if (owner.finishOnError) {
                Intent intent = new Intent(owner.context, SettingXIIActivity.class);
                owner.context.startActivity(intent);
                ((Activity)owner.context).finish();
            }

        }

    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A network-level failure follows the same toast-then-maybe-leave path as a bad response.
        Toast.makeText(owner.context, t.getMessage(), Toast.LENGTH_SHORT).show();
        if (owner.finishOnError) {
            Intent intent = new Intent(owner.context, SettingXIIActivity.class);
            owner.context.startActivity(intent);
            ((Activity)owner.context).finish();
        }
    }
}
