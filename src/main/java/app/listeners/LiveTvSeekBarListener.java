package app.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import app.settings.PortalUtils;

import com.torrezo.client.LiveTvActivity;

public final class LiveTvSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   public final LiveTvActivity activity;

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only the user's drags seek. setProgress called from code reports fromUser false.
      if (fromUser) {
         long duration = this.activity.player.getDuration();
         // Progress plus one is passed, so progress 0 becomes 1, together with the duration read
         // just before.
         int position = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, duration);
         this.activity.player.E(position);
         // Both labels use values read after the seek.
         long newDuration = this.activity.player.getDuration();
         long currentPosition = this.activity.player.getCurrentPosition();
         TextView totalDurationLabel = this.activity.totalDurationLabel;
         a2.q_2.p(newDuration, a0.d.j(""), totalDurationLabel);
         TextView currentDurationLabel = this.activity.currentDurationLabel;
         a2.q_2.p(currentPosition, a0.d.j(""), currentDurationLabel);
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }

   public LiveTvSeekBarListener(LiveTvActivity activity) {
      this.activity = activity;
   }
}
