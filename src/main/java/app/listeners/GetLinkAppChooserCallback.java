package app.listeners;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.NormalMoviesStalkerII;

import java.util.List;

public final class GetLinkAppChooserCallback implements Callback<GetLink> {

    public final NormalMoviesStalkerII activity;

    public GetLinkAppChooserCallback(NormalMoviesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Every "ffmpeg" occurrence is removed and the result is trimmed, so a command of the
            // form "ffmpeg" plus an address leaves only the address as the intent's data.
            String cmd = ((GetLink) response.body()).js.cmd.replaceAll("ffmpeg", "").trim();
            Intent i = new Intent("android.intent.action.VIEW");
            i.setDataAndType(Uri.parse(cmd), "video/*");
            List queryIntentActivities = activity.getPackageManager().queryIntentActivities(i, 0);
            // appNames runs parallel to queryIntentActivities, so the dialog's which index selects
            // the matching ResolveInfo. With no handlers, the dialog shows an empty list.
            CharSequence[] appNames = new CharSequence[queryIntentActivities.size()];
            for (int j = 0; j < queryIntentActivities.size(); j++) {
                appNames[j] = ((ResolveInfo) queryIntentActivities.get(j)).loadLabel(activity.getPackageManager()).toString();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
            builder.setItems(appNames, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(which);
                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        // The same intent object is reused, so the launcher category, task flags
                        // and explicit component are added only after a choice. Any failure to
                        // start the activity is printed and swallowed.
                        i.addCategory("android.intent.category.LAUNCHER");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        i.setComponent(componentName);
                        activity.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
        }
    }

    @Override
    public void onFailure(Call<GetLink> call, Throwable throwable) {
    }
}
