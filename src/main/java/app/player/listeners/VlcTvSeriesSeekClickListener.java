/*
 * Resumes a TV series episode at a position fixed when the listener is built. It resets the
 * scroll, shows the main layout, starts the player, hides the upper, controls and top layouts,
 * sets the pause icon, shows the controls, seeks, and closes the dialog. The resume entry is left
 * in place, which differs from the play-from-start listener.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;
import com.torrezo.client.R;

public final class VlcTvSeriesSeekClickListener implements View.OnClickListener {
    public final VlcTvSeriesPlayerActivity activity;
    public final int position;
    public final Dialog dialog;

    public VlcTvSeriesSeekClickListener(VlcTvSeriesPlayerActivity activity, int position, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.scrollView.fullScroll(View.FOCUS_UP);
            activity.showMainLayout();
            // Start and seek each check both player objects; if either is null, only the layout
            // changes are made.
            if (activity.mediaPlayer != null && activity.mPlayer != null) {
                activity.mPlayer.start();
            }
            activity.upperLayout.setVisibility(View.INVISIBLE);
            activity.controlsLayout.setVisibility(View.GONE);
            activity.topLayout.setVisibility(View.GONE);
            activity.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
            activity.showControls();
            if (activity.mediaPlayer != null && activity.mPlayer != null) {
                // The seek comes after start, so playback is already running when it jumps to the
                // stored position.
                activity.mPlayer.seekTo(position);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
                return;
            }
        } catch (Exception e) {
            // An exception leaves the dialog open and the layouts partly changed.
            e.printStackTrace();
        }
    }
}
