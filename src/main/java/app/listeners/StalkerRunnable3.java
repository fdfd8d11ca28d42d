/*
 * Runnable wrapper that calls FormalMoviesStalker.requestSettings on the stored activity, so the
 * call can be handed on as a task.
 */
package app.listeners;

import com.torrezo.client.FormalMoviesStalker;

public final class StalkerRunnable3 implements Runnable {
    public final FormalMoviesStalker stalker;

    public StalkerRunnable3(FormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void run() {
        FormalMoviesStalker.requestSettings(stalker);
    }
}
