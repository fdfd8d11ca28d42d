package app.listeners;

/**
 * Clears the holder's search field in place; a Runnable so the clear can be posted.
 */
public final class ClearTextRunnable5 implements Runnable {
    public final SearchFieldHolder3 holder;
    public ClearTextRunnable5(SearchFieldHolder3 holder) {
        this.holder = holder;
    }
    @Override
    public final void run() {
        this.holder.searchField.getText().clear();
    }
}
