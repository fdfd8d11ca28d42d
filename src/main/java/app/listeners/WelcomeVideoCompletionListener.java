/*
 * Replays the welcome video when it finishes and counts the replays in the page's initialState
 * field.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.torrezo.client.WelcomeOptionsPage;

public final class WelcomeVideoCompletionListener implements MediaPlayer.OnCompletionListener {
   public final WelcomeOptionsPage page;

   public WelcomeVideoCompletionListener(WelcomeOptionsPage page) {
      this.page = page;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      WelcomeOptionsPage p = this.page;
      int currentIndex = p.initialState;
      int nextIndex = currentIndex + 1;
      // The condition holds unless initialState is Integer.MAX_VALUE, where adding one overflows
      // to a negative value; only then does the player stop.
      if (currentIndex < nextIndex) {
         player.start();
         p.initialState++;
      } else {
         player.stop();
      }
   }
}
