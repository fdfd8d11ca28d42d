package app.listeners;

public final class ClearTextRunnable13 implements Runnable {
    public final SearchInputHolder searchBox;

    // Constructor to pass the SearchInputHolder
    public ClearTextRunnable13(SearchInputHolder listener) {
        this.searchBox = listener;
    }

    @Override
    public void run() {
        // Clears the Editable in place rather than replacing the field's text object.
        searchBox.pinField.getText().clear();
    }
}
