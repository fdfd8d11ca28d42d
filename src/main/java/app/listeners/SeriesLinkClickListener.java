/*
 * Handles a click on an episode in the season dialog. It requests that episode's stream link from
 * the Stalker portal through Retrofit, then lists the installed video players in a chooser. The
 * cookie carries the device MAC, a serial derived from it, the language and the timezone; the
 * bearer is built from PortalUtils values. On a successful, non-empty link, the player the user
 * picks opens it with ACTION_VIEW. The season dialog is dismissed as soon as the request is
 * queued, before any answer arrives.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.series_season_page_stalker;

import java.net.URLEncoder;
import java.util.List;
import java.util.TimeZone;

import app.api.StalkerApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;

public final class SeriesLinkClickListener implements View.OnClickListener {
   public final series_season_page_stalker activity;
   public final Dialog dialog;
   public final int position;
    @Override
    public final void onClick(View v) {
        try {
            // The MAC and the timezone id are URL-encoded because they sit inside cookie values.
            // The serial is built from the raw MAC, not the encoded one.
            String mac = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearer = PortalUtils.bearerPrefix+PortalUtils.stalkerSessionUrl;

            String baseURL = PortalUtils.stalkerBaseUrl;
            Uri baseUri = Uri.parse(baseURL);
            // The last path segment is cut from the base URL so Retrofit is built on the parent
            // path; the call itself receives the full URL with the VOD link query appended.
            baseURL = baseURL.replace(baseUri.getLastPathSegment(), "");


            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(baseURL).create(StalkerApi.class);
            String Url = PortalUtils.stalkerBaseUrl+PortalUtils.vodLinkQuery;
            // The season command and the episode entry at position come from the series data for
            // the selected season. An out-of-range season or position throws here, so no request
            // is sent and the catch below handles it.
            Call<GetLink> call = stalkerApi.getSeriesLink(Url, activity.seriesData.js.data.get(activity.selectedSeason).getCmd(), activity.seriesData.js.data.get(activity.selectedSeason).series.get(position).toString(), mac, bearer, "http://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            call.enqueue(new Callback<GetLink>() {
                @Override
                public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Every ffmpeg token is stripped and the rest is trimmed. A cmd made only
                        // of that token and spaces counts as empty and leads to the Link Empty
                        // toast.
                        if (!response.body().js.cmd.replaceAll("ffmpeg", "").trim().isEmpty()) {
                            String l = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(l), "video/*");
                            // Let the user pick one of the installed video players
                            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
                            // The labels follow the same order as resolveInfos, so the index
                            // "which" chosen in the dialog maps straight back to the matching
                            // activity.
                            CharSequence[] sequence = new CharSequence[resolveInfos.size()];
                            for (int a = 0; a < resolveInfos.size(); a++) {
                                sequence[a] = resolveInfos.get(a).loadLabel(activity.getPackageManager()).toString();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
                            builder.setItems(sequence, new DialogInterface.OnClickListener() {

                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    try {
                                        ActivityInfo activityInfo = resolveInfos.get(which).activityInfo;
                                        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                                        // The component pins the intent to the chosen app, so no
                                        // system chooser appears, and NEW_TASK starts the player
                                        // in its own task.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        intent.setComponent(name);


                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.show();
                        } else {
                            Toast.makeText(activity, "Link Empty", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                // Network failures show nothing to the user, and an unsuccessful response or a
                // null body is dropped the same way.
                @Override
                public final void onFailure(Call<GetLink> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits after the catch, so the dialog is dismissed even when building the request
        // throws.
        dialog.dismiss();
    }

    public SeriesLinkClickListener(int position, Dialog dialog, series_season_page_stalker activity) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }
}
