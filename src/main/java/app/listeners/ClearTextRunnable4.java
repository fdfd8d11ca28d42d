/*
 * Runnable that clears the held MoviePinListener's pinField in place each time it runs.
 */
package app.listeners;

public final class ClearTextRunnable4 implements Runnable {
    public final MoviePinListener holder;

    public ClearTextRunnable4(MoviePinListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.pinField.getText().clear();
    }
}
