/*
 * Closes the dialog and restarts live playback of the activity's current channel. It clears the
 * catchupPlaying flag and then passes a freshly built stream URL to playUrl.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.LiveTvActivity;

public final class LiveTvDialogClickListener2 implements View.OnClickListener {
    public final LiveTvActivity activity;
    public final Dialog dialog;
    
    public LiveTvDialogClickListener2(LiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        try {
            if (dialog.isShowing()) dialog.dismiss();
            // Cleared before buildStreamUrl and playUrl run, so both see the flag already false.
            activity.catchupPlaying = false;
            activity.playUrl(activity.buildStreamUrl(activity.channel));
        } catch (Exception e) {e.printStackTrace();}
    }
    
}
