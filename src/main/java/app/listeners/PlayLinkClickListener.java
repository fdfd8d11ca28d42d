/*
 * Asks a Stalker portal for the stream link of one episode and lets the user open it in an
 * external video player. On click it builds the cookie and bearer header from PortalUtils, derives
 * the API base from stalkerBaseUrl and sends getSeriesLink asynchronously. When a link comes back,
 * the activities that can view it as video are listed in a dialog, and the chosen one is started.
 * The dialog given at construction is dismissed as soon as the request is queued, before any
 * answer.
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

import app.api.StalkerApi;
import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.SeriesNormalDetailsStalker;

import java.net.URLEncoder;
import java.util.List;
import java.util.TimeZone;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayLinkClickListener implements View.OnClickListener {
    private final SeriesNormalDetailsStalker stalker;
    private final int seriesIndex;
    private final Dialog dialog;

    public PlayLinkClickListener(int seriesIndex, Dialog dialog, SeriesNormalDetailsStalker stalker) {
        this.stalker = stalker;
        this.seriesIndex = seriesIndex;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The cookie carries the device MAC and the default time zone ID, both URL-encoded as
            // UTF-8, a serial number built from the MAC, and fixed session and language values.
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String auth = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String _domain = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
            // String.replace removes the text of the last path segment from stalkerBaseUrl. The
            // result is the base URL given to the Retrofit builder, while the full stalkerBaseUrl
            // plus vodLinkQuery is still passed as the request URL.
            String domain = PortalUtils.stalkerBaseUrl.replace(_domain, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(domain).create(StalkerApi.class);
            // The season comes from stalker.selectedSeasonIndex and the episode from seriesIndex. Either
            // index out of range throws, which is caught below. The referer is the host with an
            // http scheme.
            stalkerApi.getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery, stalker.series.js.data.get(stalker.selectedSeasonIndex).getCmd(), stalker.series.js.data.get(stalker.selectedSeasonIndex).series.get(seriesIndex).toString(), cookie, auth, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new Callback<GetLink>() {
                @Override
                public void onResponse(Call<GetLink> call, Response<GetLink> response) {
                    // An unsuccessful response or a null body is ignored without any message.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The link counts as empty only when nothing at all remains after
                            // every "ffmpeg" is removed. A remainder made only of spaces is not
                            // empty here and goes on to the player list.
                            if ((response.body().js.cmd.replaceAll("ffmpeg", "").isEmpty())) {
                                Toast.makeText(stalker, "Link Empty", Toast.LENGTH_SHORT).show();
                            } else {
                                // Example: cmd "ffmpeg abc " becomes "abc" after "ffmpeg" is
                                // removed and the result is trimmed.
                                final String link = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(link), "video/*");
                                // All activities that resolve this video view intent are queried;
                                // an empty result still shows a dialog, with no items.
                                final List<ResolveInfo> resolveInfos = stalker.getPackageManager().queryIntentActivities(intent, 0);
                                // players[i] holds the label of resolveInfos[i], so the tapped
                                // position indexes both lists.
                                final CharSequence[] players = new CharSequence[resolveInfos.size()];
                                for (int i = 0; i < resolveInfos.size(); i++)
                                    players[i] = (resolveInfos.get(i)).loadLabel(stalker.getPackageManager()).toString();
                                final AlertDialog.Builder builder = new AlertDialog.Builder(stalker, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                                builder.setItems(players, new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int pos) {
                                        try {
                                            ActivityInfo activity = resolveInfos.get(pos).activityInfo;
                                            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                            // The same intent is pointed at the chosen component.
                                            // setFlags replaces any flags it had with these two.
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setComponent(name);
                                            stalker.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                builder.show();
                            }
                        }
                    }
                }

                // A network failure is ignored with no message; the outer dialog has already been
                // dismissed by then.
                @Override
                public void onFailure(Call<GetLink> call, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs both after the request is queued and after building it threw, so a click
        // closes the dialog in either case.
        dialog.dismiss();
    }
}
