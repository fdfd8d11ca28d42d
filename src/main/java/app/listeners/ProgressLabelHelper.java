package app.listeners;

import app.settings.PortalUtils;

import com.warkiz.widget.IndicatorSeekBar;

/**
 * Puts the seek position on the seek bar's indicator: appends the formatted position to the
 * "${PROGRESS}" text built so far and sets it as the indicator's text format.
 */
public final class ProgressLabelHelper {

    public static void updateLabel(long position, StringBuilder builder, IndicatorSeekBar seekBar) {
        builder.append(PortalUtils.formatDuration(position));
        seekBar.setIndicatorTextFormat(builder.toString());
    }
}
