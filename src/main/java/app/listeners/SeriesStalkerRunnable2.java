/*
 * A Runnable that, when run, calls NormalSeriesStalkerII.updateSelectedCategory on the activity
 * passed to its constructor.
 */
package app.listeners;

import com.torrezo.client.NormalSeriesStalkerII;

public final class SeriesStalkerRunnable2 implements Runnable {
    public final NormalSeriesStalkerII activity;

    public SeriesStalkerRunnable2(NormalSeriesStalkerII seriesActivity) {
        this.activity = seriesActivity;
    }

    @Override
    public final void run() {
        NormalSeriesStalkerII.updateSelectedCategory(this.activity);
    }
}
