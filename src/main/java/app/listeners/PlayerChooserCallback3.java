/*
 * Turns a GetLink response into a playable URL and lets the user choose an installed video player
 * for it. The player list and dialog items share one order, so the tapped index picks the matching
 * activity. The chosen player is then launched directly.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.NormalMoviesStalker;

import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayerChooserCallback3 implements Callback<GetLink> {

    public final NormalMoviesStalker stalker;

    public PlayerChooserCallback3(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        // Nothing happens unless response.isSuccessful() is true and response.body() is non-null. Failures
        // reaching g are ignored.
        if (response.isSuccessful() && response.body() != null) {
            // Every "ffmpeg" substring is stripped and the rest trimmed, so "ffmpeg /movie.mkv"
            // becomes "/movie.mkv".
            String url = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(url), "video/*");

            // let the user pick one of the installed video players
            PackageManager pm = stalker.getPackageManager();
            // Labels are built in query order; with no matching players the dialog has no items.
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            CharSequence[] items = new CharSequence[activities.size()];
            for (int i = 0; i < activities.size(); i++) {
                items[i] = activities.get(i).loadLabel(pm).toString();
            }

            new AlertDialog.Builder(stalker, 4).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    try {
                        ActivityInfo activityInfo = activities.get(which).activityInfo;
                        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        // Setting an explicit component sends the intent straight to the picked
                        // app, and the new-task flag starts it as its own task.
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(name);
                        stalker.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).show();
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
    }
}
