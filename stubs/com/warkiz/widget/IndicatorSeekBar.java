// Stand-in for IndicatorSeekBar (com.github.warkiz.widget, not served by any registry):
// a SeekBar with float max/progress, an OnSeekChangeListener and an indicator text format.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private static final String PROGRESS_TAG = "${PROGRESS}";

    private final Indicator indicator;
    private OnSeekChangeListener seekChangeListener;
    private String indicatorTextFormat = PROGRESS_TAG;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator = new Indicator(context);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateIndicatorText();
                if (seekChangeListener != null) {
                    seekChangeListener.onSeeking(new SeekParams(progress, fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch();
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }

    public void setMax(float max) {
        super.setMax(Math.round(max));
    }

    public void setProgress(float progress) {
        super.setProgress(Math.round(progress));
    }

    public Indicator getIndicator() {
        return indicator;
    }

    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format;
        updateIndicatorText();
    }

    public void hideThumb(boolean hide) {
        Drawable thumb = getThumb();
        if (thumb != null) {
            thumb.setAlpha(hide ? 0 : 255);
            invalidate();
        }
    }

    private void updateIndicatorText() {
        if (indicator != null && indicatorTextFormat != null) {
            indicator.setText(indicatorTextFormat.replace(PROGRESS_TAG, String.valueOf(getProgress())));
        }
    }
}
