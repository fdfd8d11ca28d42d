/*
 * Runnable that clears the input field held by its NormalLiveTvActivity.InputListener owner when
 * it is run.
 */
package com.torrezo.client;

public final class NormalLiveTvClearTextRunnable implements Runnable {
    public final NormalLiveTvActivity.InputListener owner;

    public NormalLiveTvClearTextRunnable(NormalLiveTvActivity.InputListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.input.getText().clear();
    }

}
