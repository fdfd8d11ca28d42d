/*
 * Clears the EditText held by the given ClearTextHost; as a Runnable it can be posted to a Handler
 * to run later.
 */
package com.torrezo.client;

public final class FormalClearTextRunnable implements Runnable {

    public final FormalLiveTvStalkerActivity.ClearTextHost host;

    public FormalClearTextRunnable(FormalLiveTvStalkerActivity.ClearTextHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.editText.getText().clear();
    }

}
