package com.torrezo.client;

/**
 * Runnable that empties the text of the input field held by its
 * ClassicLiveTvActivity.InputListener owner.
 */
public final class ClassicClearTextRunnable implements Runnable {
    public final ClassicLiveTvActivity.InputListener owner;

    public ClassicClearTextRunnable(ClassicLiveTvActivity.InputListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.input.getText().clear();
    }

}
