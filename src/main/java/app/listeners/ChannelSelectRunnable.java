/*
 * Resyncs the classic live TV screen to currentChannel2 by selecting that channel in the list,
 * then either refreshing the player controls or loading now-playing EPG.
 */
package app.listeners;

import com.torrezo.client.ClassicLiveTvStalker;

public final class ChannelSelectRunnable implements Runnable {
   public final ClassicLiveTvStalker stalker;


   public ChannelSelectRunnable(ClassicLiveTvStalker stalker) {
      this.stalker = stalker;
   }

   public @Override
   final void run() {
      ClassicLiveTvStalker current = this.stalker;
      current.channelList.setSelection(current.channels.indexOf(current.currentChannel2));
      // A positive player duration means something is playing, so the controls are shown, hiding
      // is rescheduled and the seek bar is reset; otherwise EPG is fetched.
      if (this.stalker.player.getDuration() > 0L) {
         ClassicLiveTvStalker playing = this.stalker;
         playing.destroyed = false;
         playing.updateControlsVisibility();
         this.stalker.scheduleHide();
         this.stalker.seekBar.setProgress(0);
         this.stalker.updateChannelInfo();
      } else {
         current = this.stalker;
         current.loadNowPlayingEpg(current.currentChannel2);
      }

   }
}
