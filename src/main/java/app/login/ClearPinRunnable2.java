package app.login;

    /**
     * Clears the PIN field text.
     *
     * <p>Posted by {@link PinVerifyCallback} via
     * {@link android.os.Handler#postDelayed} 500 ms after a wrong PIN.</p>
     */
    public final class ClearPinRunnable2 implements Runnable {

        public final PinVerifyCallback owner;

        public ClearPinRunnable2(PinVerifyCallback owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            owner.pinField.getText().clear();
        }
    }
