package app.ui;

import com.torrezo.client.ClassicSeriesM3u;

/**
 * When run, moves focus to ClassicSeriesM3u's static play button.
 */
public final class FocusClassicSeriesRunnable
        implements Runnable {

    private final FocusHost fragment;

    public FocusClassicSeriesRunnable(FocusHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This cast throws ClassCastException unless fragment.outer.getActivity() yields a ClassicSeriesM3u,
        // and it fails before focus is requested.
        ClassicSeriesM3u activity =
                (ClassicSeriesM3u) fragment.outer.getActivity();

        ClassicSeriesM3u.playButton.requestFocus();
    }
}
