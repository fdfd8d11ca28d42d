package labels;

import app.settings.PortalUtils;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * The text over the seek bar's thumb.
 */
public final class ProgressLabelHelper {

    /** Shows the position (ms, as "m:ss" or "h:mm:ss") after the builder's text as the indicator text. */
    public static void updateLabel(long position, StringBuilder builder, IndicatorSeekBar seekBar) {
        builder.append(PortalUtils.formatDuration(position));
        seekBar.setIndicatorTextFormat(builder.toString());
    }

    private ProgressLabelHelper() {
    }
}
