package app.listeners;

import android.widget.Toast;

import app.radio.VisualizerReadyListener;
import com.torrezo.client.NormalRadioPlayerActivity;

public final class RadioVisualizerSetup implements VisualizerReadyListener {

    public final NormalRadioPlayerActivity activity;

    public RadioVisualizerSetup(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets up leftVisualizer once ready and binds it to the player's MediaPlayer. Any failure,
     * including a null player, shows the exception message as a short toast.
     */
    @Override
    public final void onReady() {
        NormalRadioPlayerActivity activity = this.activity;
        int i = NormalRadioPlayerActivity.DEFAULT_CODE;

        try {
            e3.a_2 view = activity.leftVisualizer;
            view.setColor(y.a_2.d.a(activity, android.R.color.darker_gray));
            activity.leftVisualizer.setDensity(100.0f);
            activity.leftVisualizer.setGap(2);
            activity.leftVisualizer.setPlayer(activity.player.mediaPlayer);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
