package app.listeners;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.Stalker.getlink.GetLink;

import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayerChooserCallback implements Callback<GetLink> {
    private final FormalMoviesStalker stalker;

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Every "ffmpeg" is removed and the text trimmed, so "ffmpeg X" becomes "X".
            String playUrl = ((GetLink) response.body()).js.cmd.replaceAll("ffmpeg", "").trim();
            final Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(playUrl), "video/*");
            final List activities = stalker.getPackageManager().queryIntentActivities(intent, 0);
            // names[i] matches activities.get(i), so the clicked index "which" selects the same
            // resolver entry. With no handlers, the dialog shows an empty list.
            String[] names = new String[activities.size()];
            for (int i = 0; i < activities.size(); i++) {
                names[i] = ((ResolveInfo) activities.get(i)).loadLabel(stalker.getPackageManager()).toString();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(stalker, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        ActivityInfo activity = ((ResolveInfo) activities.get(which)).activityInfo;
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        // The intent object is the same one used for the query above. It gains the
                        // launcher category, flags and component only when an item is clicked,
                        // after the labels were built.
                        intent.addCategory("android.intent.category.LAUNCHER");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intent.setComponent(name);
                        stalker.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            builder.show();
        }
    }

    public PlayerChooserCallback(FormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {
    }
}
