/*
 * Turns the premium movies screen's Stalker link reply into a playable stream and lets the user
 * open it in any installed app that views video. The matching apps are listed by label in an
 * AlertDialog, and the chosen one is launched with an explicit component.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.PremiumMoviesStalker;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayerChooserCallback2 implements Callback<GetLink> {

    public final PremiumMoviesStalker stalker;

    public PlayerChooserCallback2(PremiumMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful())
            if (response.body() != null) {
                // Removes every "ffmpeg" in js.cmd and trims the rest, so a cmd of "ffmpeg stream"
                // becomes "stream".
                String playUrl = response.body().js.cmd.replaceAll("ffmpeg", "").trim();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(playUrl), "video/*");

                // Let the user pick one of the installed players for the stream
                List<ResolveInfo> activities2 = stalker.getPackageManager().queryIntentActivities(intent, 0);

                // The labels are stored in the same order as activities2, so the index the dialog
                // reports maps straight back to its ResolveInfo. When no app matches, the array is
                // empty.
                CharSequence[] items = new CharSequence[activities2.size()];

                for (int i = 0; i < activities2.size(); i++) {
                    ResolveInfo ri = activities2.get(i);
                    items[i] = ri.loadLabel(stalker.getPackageManager()).toString();
                }

                new AlertDialog.Builder(stalker, 4)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int select) {
                                try {
                                    ActivityInfo activity = activities2.get(select).activityInfo;
                                    ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                                    // The same intent object is reused for every pick, so its
                                    // flags and component are overwritten each time before launch.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    // An explicit component skips the system chooser and opens
                                    // exactly the selected app.
                                    intent.setComponent(name);

                                    stalker.startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .show();
            }
    }

    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {

    }
}
