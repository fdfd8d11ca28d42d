/*
 * Empties the text of the owner's input field in place when run, so the clearing can be posted as
 * a Runnable and done later.
 */
package com.torrezo.client;

public final class ClearInputRunnable implements Runnable {

    public final FormalLiveTvStalkerActivity.InputListener owner;

    public ClearInputRunnable(FormalLiveTvStalkerActivity.InputListener listener) {

        owner = listener;

    }

    @Override
    public final void run() {

        owner.input.getText().clear();

    }

}
