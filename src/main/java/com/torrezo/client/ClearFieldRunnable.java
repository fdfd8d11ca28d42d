/*
 * Runnable that empties the editable text of the given task's field each time it runs.
 */
package com.torrezo.client;

public final class ClearFieldRunnable implements Runnable {
    public final NormalMoviesM3uII.PinListener task;

    public ClearFieldRunnable(NormalMoviesM3uII.PinListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.field.getText().clear();
    }
}
