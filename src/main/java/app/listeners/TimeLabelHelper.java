package app.listeners;

import android.widget.TextView;

import app.settings.PortalUtils;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Finishes a "position / duration" seek label: appends the player's formatted duration to the
 * text built so far and shows it.
 */
public final class TimeLabelHelper {

    public static void updateTime(SimpleExoPlayer player, StringBuilder builder, TextView label) {
        builder.append(PortalUtils.formatDuration(player.getDuration()));
        label.setText(builder.toString());
    }
}
