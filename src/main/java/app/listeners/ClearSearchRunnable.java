package app.listeners;

import com.torrezo.client.PinCheckListener;

// Clears the text of the input field
public final class ClearSearchRunnable implements Runnable {
    public final PinCheckListener searchBox;

    // Constructor to pass the PinCheckListener
    public ClearSearchRunnable(PinCheckListener listener) {
        this.searchBox = listener;
    }

    @Override
    public void run() {
        // Clears the Editable in place, so the same field and its listeners stay attached.
        searchBox.pinField.getText().clear();
    }
}
