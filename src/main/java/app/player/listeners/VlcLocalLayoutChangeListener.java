/*
 * Keeps the VLC video output sized to the window when the observed view's bounds change.
 * onLayoutChange posts one shared resize task on the player's UI handler, removing any pending
 * copy first. This way, a burst of layout changes leads to a single resize. The task passes the
 * decor view size to VLC, makes the surface and its frame match their parents, and resets aspect
 * ratio and scale.
 */
package app.player.listeners;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.torrezo.client.Players.VlcLocalMediaPlayer;

/** Resizes the surface on layout change. */
public final class VlcLocalLayoutChangeListener implements View.OnLayoutChangeListener {
    public final VlcLocalMediaPlayer player;
    public final Runnable resizeRunnable;

    public VlcLocalLayoutChangeListener(VlcLocalMediaPlayer player) {
        this.player = player;
        this.resizeRunnable = new Runnable() {
            @Override
            public final void run() {
                VlcLocalMediaPlayer p = VlcLocalLayoutChangeListener.this.player;
                int w = p.getWindow().getDecorView().getWidth();
                int h = p.getWindow().getDecorView().getHeight();
                // A zero width or height makes the product zero, for example 1920 by 0, so the
                // task only logs and leaves VLC untouched.
                if (w * h == 0) Log.e(p.logTag, "Invalid surface size");
                else {
                    p.mediaPlayer.getVLCVout().setWindowSize(w, h);
                    android.view.ViewGroup.LayoutParams lp = p.vlcSurface.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT; lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    p.vlcSurface.setLayoutParams(lp);
                    android.view.ViewGroup.LayoutParams frameLp = p.surfaceFrame.getLayoutParams();
                    frameLp.width = ViewGroup.LayoutParams.MATCH_PARENT; frameLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    p.surfaceFrame.setLayoutParams(frameLp);
                    p.mediaPlayer.setAspectRatio(null);
                    // A null aspect ratio and a scale of 0 let VLC fit the video to the window on
                    // its own.
                    p.mediaPlayer.setScale(0.0f);
                }
            }
        };
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            player.uiHandler.removeCallbacks(resizeRunnable);
            player.uiHandler.post(resizeRunnable);
        }
    }
}
