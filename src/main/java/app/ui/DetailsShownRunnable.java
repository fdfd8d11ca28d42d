package app.ui;

import com.torrezo.client.ClassicMoviesM3u;

/**
 * Runs once the details panel of the classic M3U movies page is shown and moves the focus to its
 * play button.
 */
public final class DetailsShownRunnable implements Runnable {
    public final ChannelFragment fragment;

    public DetailsShownRunnable(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ((ClassicMoviesM3u) this.fragment.getActivity()).playButton.requestFocus();
    }
}
