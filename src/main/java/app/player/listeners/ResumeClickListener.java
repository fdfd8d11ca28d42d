/*
 * Resumes playback in the VLC movies activity from a dialog button. It scrolls the player view,
 * shows the down-arrow layout and removes the current key's entry from the shared static recent
 * store. Then it starts the player, hides the upper, controls and top-movies layouts, shows the
 * pause icon and controls, and closes the dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.MediaController;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;
import com.torrezo.client.R;

public final class ResumeClickListener implements View.OnClickListener {

    public final VlcM3uMoviesPlayerActivity activity;
    public final Dialog dialog;

    public ResumeClickListener(VlcM3uMoviesPlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.playerScrollView.fullScroll(33);
            activity.showDownArrowLayout();
            VlcM3uMoviesPlayerActivity.recStore.removeRecent(activity.recentKey);
            // Playback starts only when both the media player and its control exist; without them
            // the layouts still change and the dialog still closes.
            if (activity.mediaPlayer != null) {
                MediaController.MediaPlayerControl mediaPlayerControl = activity.playerControl;
                if (mediaPlayerControl != null) {
                    mediaPlayerControl.start();
                }
            }
            activity.upperLayout.setVisibility(View.INVISIBLE);
            activity.controlsLayout.setVisibility(View.GONE);
            activity.topMoviesLayout.setVisibility(View.GONE);
            activity.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
            activity.showControls();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
