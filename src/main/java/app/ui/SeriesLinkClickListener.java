/*
 * Click handler that asks the portal for a playable link to the current series episode and, when
 * one comes back, lets the user choose an installed video player to open it. The request is built
 * from shared PortalUtils state: a cookie holding the URL-encoded MAC, a serial derived from it,
 * English as the language and the device time zone, plus a bearer authorization header. The call
 * runs asynchronously through Retrofit, and a failed call is ignored with no dialog shown.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import app.api.StalkerApi;
import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;

import java.net.URLEncoder;
import java.util.List;
import java.util.TimeZone;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesLinkClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      try {
         String encodedMac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
         String encodedZone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
         // Both values are URL-encoded before going into the cookie; for example, a zone ID
         // "America/New_York" is sent as "America%2FNew_York".
         String cookie = "PHPSESSID=null;mac=" + encodedMac + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + encodedZone + ";";
         String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
         String baseUrl = PortalUtils.stalkerBaseUrl;
         PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery, StalkerChannelManager.series_cmd, StalkerChannelManager.seasonEpisodeNumber, cookie, authorization, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new Callback<GetLink>() {
            @Override
            public final void onFailure(Call<GetLink> call, Throwable error) {
            }

            @Override
            public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
               if (response.isSuccessful()) {
                  GetLink body = response.body();
                  if (body != null && !body.js.cmd.replaceAll("ffmpeg", "").isEmpty()) {
                     // As the season pages do: the installed video players are offered, and the
                     // one picked opens the link.
                     final Intent intent = new Intent(Intent.ACTION_VIEW);
                     intent.setDataAndType(Uri.parse(response.body().js.cmd.replaceAll("ffmpeg", "").trim()), "video/*");
                     final List<ResolveInfo> resolveInfos = view.getContext().getPackageManager().queryIntentActivities(intent, 0);
                     CharSequence[] players = new CharSequence[resolveInfos.size()];
                     for (int i = 0; i < resolveInfos.size(); i++) {
                        players[i] = resolveInfos.get(i).loadLabel(view.getContext().getPackageManager()).toString();
                     }
                     new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK).setItems(players, (dialog, which) -> {
                        // which is the index of the tapped row, and it matches resolveInfos
                        // because the labels were built in the same order.
                        ActivityInfo activityInfo = resolveInfos.get(which).activityInfo;
                        // NEW_TASK lets the activity start from whatever context the view holds,
                        // even a non-activity one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                        view.getContext().startActivity(intent);
                     }).show();
                  }
               }
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
