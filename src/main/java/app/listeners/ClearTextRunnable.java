package app.listeners;

public final class ClearTextRunnable implements Runnable {
    public final ClearTextHolder holder;

    public ClearTextRunnable(ClearTextHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Clears the existing Editable in place instead of replacing it with setText.
        holder.input.getText().clear();
    }
}
