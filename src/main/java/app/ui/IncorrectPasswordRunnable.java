package app.ui;

/** Clears the PIN field half a second after a wrong portal password, ready for a new try. */
public final class IncorrectPasswordRunnable implements Runnable {
    public final PortalUnlockCallback callback;

    public IncorrectPasswordRunnable(PortalUnlockCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.pinField.getText().clear();
    }
}
