/*
 * Resolves a playable link for one series episode through the Stalker portal and lets the user
 * pick an app to play it. A click sends a getLink request with portal cookies and a bearer header,
 * then dismisses the dialog at once. The asynchronous response strips ffmpeg from the returned
 * command and shows a chooser of apps that can view the result as video.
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

import app.settings.PortalUtils;
import app.api.StalkerApi;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.series_season_page_formal_stalker;

import java.net.URLEncoder;
import java.util.List;
import java.util.TimeZone;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StreamLinkClickListener implements View.OnClickListener {
    public final series_season_page_formal_stalker activity;
    public final int position;

    public final Dialog dialog;

    public StreamLinkClickListener(int position, Dialog dialog, series_season_page_formal_stalker activity) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The cookie string holds the URL-encoded MAC, a serial derived from that MAC, the
            // fixed language en and the device's time zone id. The time zone id is URL-encoded
            // because ids such as America/New_York contain a slash.
            String cookies = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.getSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorizationHeader = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            // Retrofit's base URL is the portal URL with the text of its last path segment
            // removed. The full request URL, the base plus vodLinkQuery, is passed to getLink
            // separately.
            StalkerApi retrofitAPI = PortalUtils.getRetrofit(PortalUtils.stalkerBaseUrl.
                            replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class);
            retrofitAPI.getLink
                    (PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery,
                            activity.seriesData.js.data.get(activity.selectedSeasonIndex).getCmd(),
                            activity.seriesData.js.data.get(activity.selectedSeasonIndex).series
                                    .get(position).toString(),
                            cookies, authorizationHeader, "http://"
                                    + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new Callback<GetLink>() {
                        // Failures are dropped silently, and nothing is shown to the user.
                        @Override
                        public void onFailure(Call<GetLink> call, Throwable t) {
                        }

                        @Override
                        public void onResponse(Call<GetLink> call, Response<GetLink> response) {
                            // Retrofit on Android runs these callbacks on the main thread, so
                            // dialogs and toasts can be shown directly. Unsuccessful responses and
                            // null bodies do nothing.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (!response.body().js.cmd.replaceAll("ffmpeg", "").trim().isEmpty()) {
                                        String streamUrl = response.body().js.cmd.replaceAll("ffmpeg", "").trim();

                                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse(streamUrl), "video/*");
                                        final List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
                                        // Labels are built in the same order as activities, so the
                                        // chosen index maps back to the right app.
                                        CharSequence[] names = new CharSequence[activities.size()];
                                        for (int i = 0; i < activities.size(); i++) {
                                            names[i] = activities
                                                    .get(i)
                                                    .loadLabel(activity.getPackageManager())
                                                    .toString();
                                        }

                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                                        builder.setItems(names, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    ActivityInfo activityInfo = activities.get(which).activityInfo;
                                                    ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                                                    // An explicit component sends the intent straight to
                                                    // the picked app, which is started in a new task.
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
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after enqueue returns or after any exception above. The dialog therefore
        // closes before the response arrives, and also when the request could not be built.
        dialog.dismiss();
    }
}
