/*
 * Starts a TV series episode from the beginning out of the resume dialog. It scrolls the page to
 * the top, shows the main layout, drops the saved resume entry from the session, starts the player
 * if both player objects exist, hides the upper, controls and top layouts, sets the pause icon,
 * shows the controls, and closes the dialog.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;
import com.torrezo.client.R;

public final class TvSeriesPlayClickListener implements View.OnClickListener {
    public final VlcTvSeriesPlayerActivity activity;
    public final Dialog dialog;

    public TvSeriesPlayClickListener(VlcTvSeriesPlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.scrollView.fullScroll(View.FOCUS_UP);
            activity.showMainLayout();
            // Removing the resume key means the saved position is not offered again for this item.
            VlcTvSeriesPlayerActivity.session.remove(activity.resumeKey);
            // Both objects must be non-null; otherwise the layout changes still happen but nothing
            // starts.
            if (activity.mediaPlayer != null && activity.mPlayer != null) {
                activity.mPlayer.start();
            }
            activity.upperLayout.setVisibility(View.INVISIBLE);
            activity.controlsLayout.setVisibility(View.GONE);
            activity.topLayout.setVisibility(View.GONE);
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
