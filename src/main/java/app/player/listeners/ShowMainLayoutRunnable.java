/*
 * Posted task that returns the series screen to its main view. It scrolls the scroll view to the
 * top, shows the main layout, marks the controls as not visible, and then calls showControls.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

public final class ShowMainLayoutRunnable implements Runnable {
    public final VlcTvSeriesPlayerActivity activity;

    public ShowMainLayoutRunnable(VlcTvSeriesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        Log.d("ExoTvSeriesPlayerActivi", "showMainLayout: ");
        activity.scrollView.fullScroll(View.FOCUS_UP);
        activity.showMainLayout();
        activity.controlsVisible = false;
        activity.showControls();
    }
}
