/*
 * Completion listener for a MediaPlayer on the settings screen that, when playback ends, either
 * restarts it and counts the restart in the activity's keypressCount or stops the player.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.torrezo.client.SettingActivity;

public final class RepeatPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SettingActivity activity;

    public RepeatPlaybackCompletionListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The limit is worked out from the counter's current value at each completion.
        int maxRepeats = activity.keypressCount + 1;

        if (activity.keypressCount < maxRepeats) {
            // Calling start() after completion plays again from the beginning.
            mp.start();
            activity.keypressCount++;
        } else {
            mp.stop();
        }
    }
}
