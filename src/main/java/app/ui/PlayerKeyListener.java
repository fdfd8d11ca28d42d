/*
 * Key listener for the tutorial video player that reacts only to key-down events. Center toggles
 * play and pause based on the host's isPlaying flag. Right and left seek 10 seconds forward or
 * back from currentSecond, clamped to videoDuration and to 0. Up and down are consumed with no
 * action. Back pauses playback, hides the player view and returns focus to the grid at the host's
 * position. All other keys return false, so the view handles them normally.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

/** Key handler for the tutorial player: play/pause, seeking and back. */
public final class PlayerKeyListener implements View.OnKeyListener {
    public final TutorialsFragment host;

    public PlayerKeyListener(TutorialsFragment host) { this.host = host; }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (host.isPlaying) host.player.pause();
                else host.player.play();
                return true;
            } catch (Exception e) {
                e.getMessage();
                // If a player call throws, the method returns false and the key is left unhandled.
                return false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (host.isPlaying) {
                    // startSecond is set back to 0 after each jump, so each press seeks 10
                    // seconds. At currentSecond 50 it seeks to 60, or to videoDuration if that is
                    // smaller.
                    host.startSecond = host.startSecond + 10f;
                    float jumpTo = (host.currentSecond + host.startSecond);
                    if (jumpTo <= host.videoDuration) {
                        host.player.seekTo(jumpTo);
                    } else {
                        host.player.seekTo(host.videoDuration);
                    }
                    host.startSecond = 0;
                }
                // Returns true even when nothing is playing, so the key is consumed without a
                // seek.
                return true;
            } catch (Exception e) {
                e.getMessage();
                return false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (host.isPlaying) {
                    // Mirror of the right key. At currentSecond 5 the target is -5, which is
                    // clamped to 0.
                    host.endSecond = host.endSecond + 10f;
                    float jumpTo = (host.currentSecond - host.endSecond);
                    if (jumpTo > 0) {
                        host.player.seekTo(jumpTo);
                    } else {
                        host.player.seekTo(0);
                    }
                    host.endSecond = 0;
                }
                return true;
            } catch (Exception e) {
                e.getMessage();
                return false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true swallows up and down, so default focus movement does not happen while
            // this view handles keys.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The null check lets back work before any player exists.
            if (host.player != null) host.player.pause();
            host.tutorialsGridView.requestFocus();
            // Focus returns to the grid row stored in host.position.
            host.tutorialsGridView.setSelection(host.position);
            if (host.youTubePlayerView.getVisibility() == View.VISIBLE) {
                host.youTubePlayerView.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }
}
