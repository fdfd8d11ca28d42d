/*
 * When run, empties the text of the input field held by the given NormalLiveTvStalker.InputHolder.
 */
package com.torrezo.client;

public final class ClearTextRunnable2 implements Runnable {
    public final NormalLiveTvStalker.InputHolder holder;

    public ClearTextRunnable2(NormalLiveTvStalker.InputHolder inputHolder) {
        holder = inputHolder;
    }

    @Override public void run() {
        holder.input.getText().clear();
    }
}
