package app.ui;

import com.torrezo.client.ClassicSeriesStalker;

public final class FocusStalkerRunnable implements Runnable {

    public final SeriesDetailInner owner;

    public FocusStalkerRunnable(SeriesDetailInner owner) { this.owner = owner; }

    @Override
    public void run() {
        // The cast requires owner.outer.getActivity() to return a ClassicSeriesStalker, otherwise it throws
        // ClassCastException.
        final ClassicSeriesStalker activity =
                (ClassicSeriesStalker) owner.outer.getActivity();
        ClassicSeriesStalker.playButton.requestFocus();
    }
}
