package app.listeners;

import android.app.Activity;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.ModernLiveTvStalkerActivity;

/**
 * Posted 3 s after each zap on the Stalker live TV screens: hides the channel bar with the
 * screen's own hide-controls runnable, which leaves it up while nothing plays. kind only tells
 * the screens' uses apart.
 */
public final class LogoHideTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public LogoHideTask(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity instanceof ClassicLiveTvStalker) {
            ((ClassicLiveTvStalker) activity).hideControlsRunnable.run();
        } else if (activity instanceof FormalLiveTvStalkerActivity) {
            ((FormalLiveTvStalkerActivity) activity).hideControls.run();
        } else if (activity instanceof ModernLiveTvStalkerActivity) {
            ((ModernLiveTvStalkerActivity) activity).hideControlsRunnable.run();
        } else if (activity instanceof LiveTvStalkerActivity) {
            ((LiveTvStalkerActivity) activity).hideControlsTask.run();
        }
    }
}
