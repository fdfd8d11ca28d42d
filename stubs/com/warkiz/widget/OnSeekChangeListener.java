// Stand-in for IndicatorSeekBar (com.github.warkiz.widget, not served by any registry):
// the seek listener; onSeeking gets every progress change, with fromUser set for user moves.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
