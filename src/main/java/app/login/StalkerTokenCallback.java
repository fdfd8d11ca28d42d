/*
 * Handles the Stalker handshake reply started by PinVerifyListener. On success it copies the
 * login's MAC, portal name (spaces removed), URL and the returned token into PortalUtils static
 * fields. It then marks the device registered and hands off to PortalHelper.loginPortal. An
 * unsuccessful reply, an exception or a network failure shows a toast and, when rememberLogin is
 * set, opens SettingXIIActivity and finishes the current activity.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import app.settings.PortalUtils;
import app.prefs.SettingsStore;
import com.torrezo.client.Models.Stalker.token.Token;
import com.torrezo.client.SettingXIIActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final  class StalkerTokenCallback implements Callback<Token> {

    public StalkerTokenCallback(PinVerifyListener login) {
        this.login = login;
    }

    /**
     * Supplies the context, MAC, URL, names and rememberLogin flag for this login.
     */
    public final PinVerifyListener login;


    @Override
    public final void onResponse(Call<Token> call, Response<Token> response) {
        try {
            Log.e("headers", response.raw().request().headers().toString());
            Log.d("ST_NT", "onResponse: " + response.raw().request().headers().toString());

            if (response.isSuccessful() && response.body() != null) {
                PortalHelper.hideProgress();
                PortalUtils.deviceMac = login.macAddress;
                // deviceToken gets the fixed value "1", and the session token from the reply goes
                // into stalkerSessionUrl.
                PortalUtils.deviceToken = "1";
                PortalUtils.portalType = "Stalker";
                // Spaces are stripped, so "My Portal" becomes "MyPortal".
                PortalUtils.cachedVersion = login.portalName.replace(" ", "");
                PortalUtils.stalkerBaseUrl = login.portalUrl;
                // A body whose js part is null throws NullPointerException, which the catch below
                // treats as a failed login.
                PortalUtils.stalkerSessionUrl = response.body().js.token;
                Log.d("NT_STALKER", "MacAddress: " + PortalUtils.deviceMac);
                Log.d("NT_STALKER", "StalkerPortalName: " + PortalUtils.cachedVersion);
                Log.d("NT_STALKER", "StalkerPortalUrl: " + PortalUtils.stalkerBaseUrl);
                Log.d("NT_STALKER", "StalkerToken: [hidden]");
                Log.d("NT_STALKER", "url: " + login.portalUrl);
                SettingsStore.setRegistered(login.context, true);
                // The static fields must be set before this hand-off, because GenresCallback later
                // saves portalType, deviceMac and stalkerSessionUrl from PortalUtils.
                PortalHelper.loginPortal(login.context, login.portalUrl, login.portalName, login.stalkerName, login.rememberLogin);
            } else {
                if (login.rememberLogin) {
                    Intent intent = new Intent(login.context, SettingXIIActivity.class);
                    login.context.startActivity(intent);
                    ((Activity) login.context).finish();
                }
                Toast.makeText(login.context, "Unable to Login", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions are handled like an unsuccessful reply, but the toast shows the exception
            // message instead.
            if (login.rememberLogin) {
                Intent intent = new Intent(login.context, SettingXIIActivity.class);
                login.context.startActivity(intent);
                ((Activity) login.context).finish();
            }
            Toast.makeText(login.context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(Call<Token> call, Throwable throwable) {
        Log.e("exp", String.valueOf(throwable.getMessage()));
        Toast.makeText(login.context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        if (login.rememberLogin) {
            Intent intent = new Intent(login.context, SettingXIIActivity.class);
            login.context.startActivity(intent);
            ((Activity) login.context).finish();
        }
    }
}
