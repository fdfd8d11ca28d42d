/*
 * Clears the PIN field of the PinVerifyListener it holds when run; a wrong PIN posts it with a
 * delay.
 */
package app.login;

public final class ClearPinRunnable implements Runnable {
    public final PinVerifyListener login;

    public ClearPinRunnable(PinVerifyListener login) {
        this.login = login;
    }

    @Override
    public final void run() {
        login.pinField.getText().clear();
    }




}
