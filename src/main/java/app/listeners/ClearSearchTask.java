/*
 * Runnable that, when run, empties the pinField text of the given PinEntryDialogListener in place.
 */
package app.listeners;

public final class ClearSearchTask implements Runnable {

    private final PinEntryDialogListener searchHolder;

    public ClearSearchTask(PinEntryDialogListener searchHolder) {
        this.searchHolder = searchHolder;
    }

    @Override
    public final void run() {
        searchHolder.pinField.getText().clear();
    }
}
