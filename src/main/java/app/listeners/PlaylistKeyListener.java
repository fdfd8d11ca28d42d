/*
 * On a right D-pad press, moves the LiveTvM3uPlaylist from its category list to its channel list.
 * It focuses the first channel, hides the category layout and runs the zoom-out and slide-down
 * animations, then shows the left arrow.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.R;

public final class PlaylistKeyListener implements View.OnKeyListener {

    public final LiveTvM3uPlaylist playlist;

    public PlaylistKeyListener(LiveTvM3uPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The selection is reset to row 0 before focus is requested, so the channel list
                // always opens at its first entry.
                playlist.channelList.setSelection(0);
                playlist.channelList.requestFocus();
                playlist.categoryListLayout.setVisibility(View.GONE);
                Animation slideUp3 = AnimationUtils.loadAnimation(playlist.getApplicationContext(), R.anim.tvlist_zoom_out);
                playlist.channelListLayout.startAnimation(slideUp3);
                Animation slideDown = AnimationUtils.loadAnimation(playlist.getApplicationContext(), R.anim.bottom_down);
                playlist.categoryListLayout.startAnimation(slideDown);

                playlist.showLeftArrow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns false even for the handled key, so the framework's own DPAD_RIGHT handling still
        // runs after this listener.
        return false;
    }
}
