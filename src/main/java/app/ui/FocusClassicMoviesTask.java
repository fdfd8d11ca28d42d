/*
 * Runnable that, when run, moves focus to the play button of the ClassicMoviesM3u activity hosting
 * the holder's owner.
 */
package app.ui;

import com.torrezo.client.ClassicMoviesM3u;

public final class FocusClassicMoviesTask implements Runnable {
    public final MovieClickHolder holder;

    public FocusClassicMoviesTask(MovieClickHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ( (ClassicMoviesM3u) this.holder.owner.getActivity()).playButton.requestFocus();
    }
}
