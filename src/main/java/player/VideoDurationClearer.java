/*
 * When run, this blanks the duration label of the given YouTube seek bar by setting its text to an
 * empty string; because it touches a view, it belongs on the UI thread.
 */
package player;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar;

public final class VideoDurationClearer implements Runnable {
    public final YouTubePlayerSeekBar seekBar;

    public VideoDurationClearer(YouTubePlayerSeekBar youTubePlayerSeekBar) {
        this.seekBar = youTubePlayerSeekBar;
    }

    @Override
    public final void run() {
        this.seekBar.getVideoDurationTextView().setText("");
    }
}
