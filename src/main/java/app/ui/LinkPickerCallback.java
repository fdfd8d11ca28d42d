/*
 * Retrofit callback that turns a successful link response into a playable URL and lets the user
 * choose which installed app opens it. Every "ffmpeg" is removed from the command text, which is
 * then trimmed and used as the data of a VIEW intent with a video MIME type. Matching activities
 * are listed by label in a dark dialog, and picking one launches that activity directly, while
 * failures and empty bodies show nothing.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torrezo.client.Models.Stalker.getlink.GetLink;

import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LinkPickerCallback implements Callback<GetLink> {
    public final ClassicMoviesFragment _owner;


    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {

        if (response.isSuccessful()) {
            if (response.body() != null) {
                final String url = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
                final Intent intentMain = new Intent(Intent.ACTION_VIEW);
                intentMain.setDataAndType(Uri.parse(url), "video/*");

                // The fragment may have been detached while the request ran; without an activity
                // there is no package manager or dialog context, so the response is dropped.
                if (_owner.getActivity() == null) {
                    return;
                }
                final List resolvers = _owner.getActivity().getPackageManager().queryIntentActivities(intentMain, 0);
                // Labels line up with resolvers by index, so the dialog's which argument selects
                // the matching ResolveInfo; with no handlers the dialog has no items.
                final CharSequence[] names = new CharSequence[resolvers.size()];
                for (int i = 0; i < resolvers.size(); i++) {
                    names[i] = ((ResolveInfo) resolvers.get(i)).loadLabel(_owner.getActivity().getPackageManager()).toString();
                }

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(_owner.getActivity(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK);

                builderSingle.setItems(names, (dialog, which) -> {
                    try {
                        android.content.pm.ActivityInfo activity = ((ResolveInfo) resolvers.get(which)).activityInfo;
                        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                        intentMain.addCategory(Intent.CATEGORY_LAUNCHER);
                        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        intentMain.setComponent(name);

                        (_owner).startActivity(intentMain);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                builderSingle.show();
            }
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) { }

    public LinkPickerCallback(ClassicMoviesFragment classicMoviesFragment) {
        _owner = classicMoviesFragment;
    }
}
