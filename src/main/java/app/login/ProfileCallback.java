/*
 * Continues a portal login after the account profile request, whether it succeeded or failed. Both
 * outcomes check for a connected active network. If one exists, they load categories through
 * PortalHelper with the stored portal name, MAC, token and rememberLogin flag. Without a network
 * the login stops here with no message to the user.
 */
package app.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.log.AppHelpers;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileCallback implements Callback<AccontProfile> {
    public final Context context;
    public final String portalName;
    public final String macAddress;
    public final boolean rememberLogin;
    public final String token;

    public ProfileCallback(Context context, String portalName, String macAddress, String token, boolean rememberLogin) {
        this.context = context;
        this.rememberLogin = rememberLogin;
        this.portalName = portalName;
        this.macAddress = macAddress;
        this.token = token;
    }
    @Override
    public final void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active, and that counts as
        // disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            PortalHelper.loadCategories(context, portalName, macAddress, token, rememberLogin);
        }

        // The reply's status is only logged, so even an error response moves on to loading
        // categories.
        AppHelpers.appendAndLog(AppHelpers.newBuilder("profile: "), response.raw().message(), "PROFILE_");
    }

    @Override
    public final void onFailure(Call<AccontProfile> call, Throwable throwable) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            // A failed profile request still loads categories when the network is up, so the
            // profile step never blocks the login by itself.
            PortalHelper.loadCategories(context, portalName, macAddress, token, rememberLogin);
        }
        Log.e("profile_exception", String.valueOf(throwable.getMessage()));
    }

}
