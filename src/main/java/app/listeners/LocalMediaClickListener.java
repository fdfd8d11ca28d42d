/*
 * Click handler that opens the local media screen and then finishes the settings activity, so
 * going back from local media does not return to settings.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrezo.client.LocalMedia.LocalMediaActivity;
import com.torrezo.client.SettingActivity;

public final class LocalMediaClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LocalMediaClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LocalMediaActivity.class));
        activity.finish();
    }
}
