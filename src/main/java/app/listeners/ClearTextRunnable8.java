/*
 * Empties the holder's passwordField by clearing its current Editable in place.
 */
package app.listeners;

public final class ClearTextRunnable8 implements Runnable {
    public final PasswordCheckClickListener holder;

  public ClearTextRunnable8(PasswordCheckClickListener holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    holder.passwordField.getText().clear();
  }
}
