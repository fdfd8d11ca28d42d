/*
 * On click, closes the given dialog if it is showing, clears the activity's autoSelectDisabled
 * flag and plays the URL that loadThumbnail returns for the current channel.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ClassicLiveTvActivity;

public final class LiveTvRestartListener implements View.OnClickListener {

    public final ClassicLiveTvActivity activity;
    public final Dialog dialog;

    public LiveTvRestartListener(ClassicLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Exceptions from dismissal or playback are printed and swallowed.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.autoSelectDisabled = false;
            activity.playUrl(activity.loadThumbnail(activity.currentChannel));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
