/*
 * Once the player enables audio, styles the radio screen's left visualizer and binds it to the
 * player's audio session.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.torrezo.client.NormalRadioPlayerActivity;
import androidx.core.content.ContextCompat;
import com.chibde.visualizer.BaseVisualizer;

public final class RadioVisualizerSetup implements AnalyticsListener {

    public final NormalRadioPlayerActivity activity;

    public RadioVisualizerSetup(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets up leftVisualizer once ready and binds it to the player's audio session. Any failure,
     * including a null player, shows the exception message as a short toast.
     */
    @Override
    public final void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
        NormalRadioPlayerActivity activity = this.activity;
        int i = NormalRadioPlayerActivity.DEFAULT_CODE;

        try {
            BaseVisualizer view = activity.leftVisualizer;
            // The visualizer is set to darker gray, density 100 and gap 2 before it is bound, so
            // any error in styling stops the binding.
            view.setColor(ContextCompat.getColor(activity, android.R.color.darker_gray));
            activity.leftVisualizer.setDensity(100.0f);
            activity.leftVisualizer.setGap(2);
            // Using the player's audio session id ties the visualizer to that playback's output.
            activity.leftVisualizer.setPlayer(activity.player.getAudioSessionId());
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
