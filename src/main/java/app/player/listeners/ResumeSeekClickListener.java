/*
 * Resumes playback in the VLC movies activity at a position chosen from a dialog. It cancels the
 * hide timer, scrolls the player view and starts the player. It then hides the upper, controls and
 * top-movies layouts, shows the pause icon and controls, seeks to the position and closes the
 * dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.MediaController;

import app.db.RecentPlaybackStore;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;
import com.torrezo.client.R;

public final class ResumeSeekClickListener implements View.OnClickListener {

    public final VlcM3uMoviesPlayerActivity activity;
    /**
     * Passed unchanged to seekTo after playback has been started.
     */
    public final int position;
    public final Dialog dialog;

    public ResumeSeekClickListener(VlcM3uMoviesPlayerActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            RecentPlaybackStore store = VlcM3uMoviesPlayerActivity.recStore;
            activity.cancelHideTimer();
            activity.playerScrollView.fullScroll(33);
            activity.showDownArrowLayout();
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
            // The seek comes after start and only when the media player and its control both
            // exist; otherwise playback neither starts nor moves.
            if (activity.mediaPlayer != null) {
                MediaController.MediaPlayerControl mediaPlayerControl2 = activity.playerControl;
                if (mediaPlayerControl2 != null) {
                    mediaPlayerControl2.seekTo(position);
                }
            }
            // An exception in any earlier step skips this, leaving the dialog open.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
