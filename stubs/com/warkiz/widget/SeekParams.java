// Stand-in for IndicatorSeekBar (com.github.warkiz.widget, not served by any registry):
// what OnSeekChangeListener.onSeeking is told.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
    public boolean fromUser;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
