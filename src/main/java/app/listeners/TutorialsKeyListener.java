/*
 * Runnable that empties the text of the wrapped MoviePasswordCallback's field each time it runs.
 */
package app.listeners;

public final class TutorialsKeyListener implements Runnable {
    public final MoviePasswordCallback wrapper;

    public TutorialsKeyListener(MoviePasswordCallback moviePasswordCallback) {
        this.wrapper = moviePasswordCallback;
    }

    @Override
    public final void run() {
        this.wrapper.field.getText().clear();
    }
}
