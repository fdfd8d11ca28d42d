/*
 * Key handler for the OnAirPlayActivity player. A centre press pauses or plays depending on the
 * activity's isLoading flag. Right and left presses seek from touchStartX by a step of 10, clamped
 * to touchStartY and zero. Back pauses the player, hides the YouTube player view and moves focus
 * to the list for the current section. Only ACTION_DOWN events act; other events and unmatched
 * keys return false.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.OnAirPlayActivity;
import com.torrezo.client.R;

public final class PlayerKeyListener2 implements View.OnKeyListener {
    public final OnAirPlayActivity activity;

    public PlayerKeyListener2(OnAirPlayActivity onAirPlayActivity) {
        this.activity = onAirPlayActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Every event except a centre ACTION_DOWN enters this branch. A centre ACTION_UP matches
        // none of the inner keys and ends at the final return false.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            float position;
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    if (this.activity.isLoading) {
                        // touchLastX gains 10 and is reset to 0 after the seek, so each press
                        // targets touchStartX + 10. For example, touchStartX 120 gives 130; with
                        // touchStartY 125 that is too far, so the seek goes to 125.
                        this.activity.touchLastX += 10.0f;
                        position = this.activity.touchStartX + this.activity.touchLastX;
                        if (position <= this.activity.touchStartY) {
                            OnAirPlayActivity.currentPlayer.seekTo(position);
                        } else {
                            OnAirPlayActivity.currentPlayer.seekTo(this.activity.touchStartY);
                        }
                        // The reset and the seek happen only while isLoading is true. Otherwise
                        // the press is still consumed but the player does not move.
                        this.activity.touchLastX = 0.0f;
                    }
                    return true;
                } catch (Exception e) {
                    // Any exception, including a null currentPlayer, reports the key as not
                    // consumed.
                    e.getMessage();
                    return false;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    if (this.activity.isLoading) {
                        this.activity.touchLastY += 10.0f;
                        // Left mirrors right using touchLastY. For example, touchStartX 5 gives
                        // -5, which is not above zero, so the seek goes to 0.
                        position = this.activity.touchStartX - this.activity.touchLastY;
                        if (position > 0.0f) {
                            OnAirPlayActivity.currentPlayer.seekTo(position);
                        } else {
                            OnAirPlayActivity.currentPlayer.seekTo(0.0f);
                        }
                        this.activity.touchLastY = 0.0f;
                    }
                    return true;
                } catch (Exception e2) {
                    e2.getMessage();
                    return false;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back pauses only when a player exists, then handles the view and focus even
                // without one.
                if (OnAirPlayActivity.currentPlayer != null) {
                    OnAirPlayActivity.currentPlayer.pause();
                }
                // youtubePlayerView, currentSection and the three list views are static fields of
                // the activity.
                if (OnAirPlayActivity.youtubePlayerView.getVisibility() == View.VISIBLE) {
                    OnAirPlayActivity.youtubePlayerView.setVisibility(View.GONE);
                }
                View targetView;
                // The section is compared against localized strings. An unmatched section still
                // consumes Back but leaves focus where it is.
                if (OnAirPlayActivity.currentSection.equals(this.activity.getString(R.string.youtube))) {
                    targetView = OnAirPlayActivity.youtubeListView;
                } else if (OnAirPlayActivity.currentSection.equals(this.activity.getString(R.string.history))) {
                    targetView = OnAirPlayActivity.historyListView;
                } else if (OnAirPlayActivity.currentSection.equals(this.activity.getString(R.string.favourite))) {
                    targetView = OnAirPlayActivity.favouriteListView;
                } else {
                    return true;
                }
                targetView.requestFocus();
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // A true isLoading pauses and a false one plays. This listener never changes the
                // flag, so repeated centre presses repeat the same action until the activity
                // changes it.
                if (this.activity.isLoading) {
                    OnAirPlayActivity.currentPlayer.pause();
                } else {
                    OnAirPlayActivity.currentPlayer.play();
                }
                return true;
            } catch (Exception e3) {
                e3.getMessage();
            }
        }
        return false;
    }
}
