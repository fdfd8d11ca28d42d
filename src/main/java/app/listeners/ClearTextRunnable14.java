/*
 * Empties the text of the stored listener's pinField each time it runs; as a Runnable it can be
 * posted to run later.
 */
package app.listeners;

public final class ClearTextRunnable14 implements Runnable {
	public final AdultPinCompleteListener this_AdultPinCompleteListener;

	public ClearTextRunnable14(AdultPinCompleteListener AdultPinCompleteListener) {
		this.this_AdultPinCompleteListener = AdultPinCompleteListener;
	}

	@Override
	public void run() {
		this.this_AdultPinCompleteListener.pinField.getText().clear();
	}
}
