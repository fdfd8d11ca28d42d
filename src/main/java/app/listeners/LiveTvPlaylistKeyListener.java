package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.R;

/**
 * Pressing LEFT on the channel list reveals the category list panel and
 * moves focus to it.
 */
public final class LiveTvPlaylistKeyListener implements View.OnKeyListener {

   public final LiveTvM3uPlaylist playlist;

   public LiveTvPlaylistKeyListener(LiveTvM3uPlaylist playlist) {
      this.playlist = playlist;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // Only the key-down event acts, so one LEFT press runs the reveal once rather than on both
      // down and up.
      if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {       // KEYCODE_DPAD_LEFT, ACTION_DOWN
         // Show the category list panel
         this.playlist.categoryListLayout.setVisibility(View.VISIBLE);
         // channelListLayout zoom-in
         Animation a = AnimationUtils.loadAnimation(this.playlist.getApplicationContext(), R.anim.tvlist_zoom_in);
         this.playlist.channelListLayout.startAnimation(a);
         // categoryListLayout bottom-up reveal
         a = AnimationUtils.loadAnimation(this.playlist.getApplicationContext(), R.anim.bottom_up);
         this.playlist.categoryListLayout.startAnimation(a);
         // move focus to the category list
         this.playlist.categoryList.requestFocus();
         this.playlist.showRightArrow();
      }
      // This always returns false, even after handling LEFT, so every key press still goes on to
      // the view's default handling.
      return false;
   }
}
