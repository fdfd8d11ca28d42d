/*
 * Handles the reply to the genres (category) request that finishes a portal login. A successful
 * reply with a body hides the shared progress indicator, saves the portal type, MAC, URL, session
 * token and name to the preferences from PortalUtils, records the portal key and starts the live
 * TV screen picked by the stored style. Other replies and network failures hide progress and show
 * a toast. When rememberLogin is set they also open SettingXIIActivity and finish the current
 * activity, so the context must then be an Activity.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final  class GenresCallback implements Callback<Genres> {
    public final Context context;
    public final String portalUrl;
    public final String portalName;
    public final String portalKey;
    public final boolean rememberLogin;

    public GenresCallback(Context context, String portalUrl, String portalName, String portalKey, boolean rememberLogin) {
        this.context = context;
        this.portalUrl = portalUrl;
        this.portalName = portalName;
        this.portalKey = portalKey;
        this.rememberLogin = rememberLogin;
    }

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        // A reply that fails this check hides progress and shows a message; a remembered login
        // then returns to SettingXIIActivity, as on failure.
        if (response.isSuccessful() && response.body() != null) {
            PortalHelper.hideProgress();
            Log.d("category_error", "onResponse: " + response);
            // Type, MAC and token come from PortalUtils static fields, so they must already hold
            // this login's values when the reply arrives; StalkerTokenCallback sets them during
            // the handshake.
            SharedPreferences prefs = PortalUtils.getPreferences(context);
            prefs.edit()
                    .putString("type", PortalUtils.portalType)
                    .putString("mac", PortalUtils.deviceMac)
                    .putString("portalurl", portalUrl)
                    .putString("token", PortalUtils.stalkerSessionUrl)
                    .putString("portalName", portalName)
                    .apply();
            // The portal key is stored separately, through SettingsStore rather than the shared
            // preferences written above.
            SettingsStore.setPortalPreference(context, portalKey);
            String liveStyle = SettingsStore.getLiveTvStyle(context);
            // A style that matches none of the three named string resources falls back to the
            // modern screen.
            Intent intent;
            if (liveStyle.equals(context.getString(R.string.tv_style_classic))) {
                intent = new Intent(context, ClassicLiveTvStalker.class);
            } else if (liveStyle.equals(context.getString(R.string.tv_style_normal))) {
                intent = new Intent(context, NormalLiveTvStalker.class);
            } else if (liveStyle.equals(context.getString(R.string.tv_style_formal))) {
                intent = new Intent(context, FormalLiveTvStalkerActivity.class);
            } else {
                intent = new Intent(context, ModernLiveTvStalkerActivity.class);
            }
            // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK drops the
            // login screens from the stack, so Back does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            PortalHelper.hideProgress();
            // The toast shows only the HTTP status code, for example "Category: 404".
            Toast.makeText(context, "Category: " + response.code(), Toast.LENGTH_SHORT).show();
            if (rememberLogin) {
                // The cast on the next line needs the context to be an Activity; any other context
                // throws ClassCastException.
                context.startActivity(new Intent(context, SettingXIIActivity.class));
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public final void onFailure(Call<Genres> call, Throwable throwable) {
        // The error is logged before the toast, and progress is hidden either way.
        ErrorLogger.logThrowable(throwable, AppHelpers.newBuilder("error: "), "category_error");
        Toast.makeText(context, (AppHelpers.newBuilder("Category: ").append(throwable.getMessage()).toString()), Toast.LENGTH_SHORT).show();
        PortalHelper.hideProgress();
        if (rememberLogin) {
            Intent intent = new Intent(context, SettingXIIActivity.class);
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }
}
