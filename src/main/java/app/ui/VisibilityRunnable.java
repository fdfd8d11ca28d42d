/*
 * Runnable that shows the fragment's list and hides its loading bar; since it changes views it
 * must run on the UI thread.
 */
package app.ui;

import android.view.View;

public final class VisibilityRunnable implements Runnable {
    public final SeriesGroupFragment.StalkerGenreSaveTask _holder;


    @Override
    public final void run() {
        _holder.fragment.tvListRecycler.setVisibility(View.VISIBLE);
        _holder.fragment.loadingBar.setVisibility(View.GONE);
    }

    public VisibilityRunnable(SeriesGroupFragment.StalkerGenreSaveTask stalkerGenreSaveTask) {
        _holder = stalkerGenreSaveTask;
    }

}
