/*
 * Retry button for a live TV error dialog: it closes the dialog and replays the current channel
 * from its regular stream URL. Exceptions from playback are printed and swallowed, so a failed
 * retry leaves the dialog closed without crashing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalLiveTvActivity;

public final class LiveTvRetryClick implements View.OnClickListener {

    public final FormalLiveTvActivity activity;
    public final Dialog dialog;

    public LiveTvRetryClick(FormalLiveTvActivity formalLiveTvActivity, Dialog dialog) {
        this.activity = formalLiveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Catchup mode is cleared so the retry plays the current channel's URL.
            activity.catchupPlaying = false;
            activity.playUrl(activity.streamUrl(activity.currentChannel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
