// Stand-in for IndicatorSeekBar (com.github.warkiz.widget, not served by any registry):
// the bubble above the thumb; its content view shows the seek bar's indicator text.
package com.warkiz.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class Indicator {
    private final TextView contentView;

    Indicator(Context context) {
        contentView = new TextView(context);
    }

    public View getContentView() {
        return contentView;
    }

    void setText(CharSequence text) {
        contentView.setText(text);
    }
}
