/*
 * Runnable that empties the owning search listener's input field when run, so the clearing can be
 * posted for later.
 */
package com.torrezo.client;

public final class ClassicClearSearchRunnable implements Runnable {
    public final ClassicLiveTvActivity.SearchInputListener owner;

    public ClassicClearSearchRunnable(ClassicLiveTvActivity.SearchInputListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.input.getText().clear();
    }

}
