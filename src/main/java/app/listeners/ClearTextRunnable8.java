package app.listeners;

public final class ClearTextRunnable8 implements Runnable {
    public final SearchHolder holder;

  public ClearTextRunnable8(SearchHolder holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    // Clears the existing Editable in place instead of replacing the text.
    holder.searchInput.getText().clear();
  }
}
