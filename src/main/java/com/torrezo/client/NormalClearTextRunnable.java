/*
 * Clears the EditText held by the given ClearTextHost; as a Runnable it can be posted to run
 * later.
 */
package com.torrezo.client;

public final class NormalClearTextRunnable implements Runnable {

    public final NormalLiveTvActivity.ClearTextHost host;

    public NormalClearTextRunnable(NormalLiveTvActivity.ClearTextHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.editText.getText().clear();
    }

}
