/*
 * Retrofit callback that receives an auth code and keeps it in two places: the static
 * PortalUtils.landingUrl and the auth_code entry of the ONAIR3PortalPreferences shared
 * preferences.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torrezo.client.Models.QRCode.AuthCode;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AuthCodeCallback implements Callback<AuthCode> {
    public final Context context;

    public AuthCodeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<AuthCode> call, Response<AuthCode> response) {
        try {
            // A null body throws here and goes to the catch, so neither copy is updated.
            PortalUtils.landingUrl = response.body().getAuth_code();

            Context context = this.context;
            String authCode = response.body().getAuth_code();
            // Mode 0 is Context.MODE_PRIVATE; commit() writes synchronously on the calling thread
            // and its boolean result is not checked.
            SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3PortalPreferences", 0).edit();
            editor.putString("auth_code", authCode);
            editor.commit();

            Log.d("getAuthCode", "onResponse: auth code received");

        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: exception"), "getAuthCode");
        }
    }

    @Override
    public void onFailure(Call<AuthCode> call, Throwable t) {
        // Failures are only logged; any auth code stored earlier stays as it was.
        ErrorLogger.logFailure(t, AppHelpers.newBuilder("onResponse: Failure"), "getAuthCode");
    }
}
