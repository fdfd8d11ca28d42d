/*
 * Runnable that brings back the series player's main layout. It scrolls the main view to the top,
 * shows the layout, clears the hidden flag, then refreshes the layout's contents.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class MainLayoutRunnable implements Runnable{
    public final ExoTvSeriesPlayerActivity activity;
    public MainLayoutRunnable(ExoTvSeriesPlayerActivity tvSeriesPlayerActivity) {
        this.activity=tvSeriesPlayerActivity;
    }
    @Override
    public final void run() {
        Log.d("ExoTvSeriesPlayerActivi", "showMainLayout: ");
        activity.mainScrollView.fullScroll(View.FOCUS_UP);
        activity.showMainLayout();
        activity.mainLayoutHidden = false;
        activity.updateMainLayout();
    }
}
