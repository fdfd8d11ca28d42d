/*
 * Toggles the live channel player between playing and paused through its MediaPlayerControl. The
 * button icon is swapped to match, and the controls layout is shown while paused and hidden once
 * playback resumes.
 */
package app.player.listeners;

import android.view.View;
import android.widget.MediaController;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;
import com.torrezo.client.R;

public final class VlcPlayPauseClickListener implements View.OnClickListener {
  public final VlcLiveChannelsPlayer player;
  
  public VlcPlayPauseClickListener(VlcLiveChannelsPlayer player) {
    this.player = player;
  }
  
  @Override
  public final void onClick(View v) {
    View controlsLayout;
    int visibility;
    // Each branch only picks the layout and visibility, which are applied once at the end; an
    // early return leaves both the icon and the layout unchanged.
    if (this.player.playerControl.isPlaying()) {
      MediaController.MediaPlayerControl control = this.player.playerControl;
      if (control == null) return;
      control.pause();
      this.player.playPauseImage.setImageResource(R.drawable.startplay);
      controlsLayout = this.player.playerControlsLayout;
      visibility = View.VISIBLE;
    } else {
      MediaController.MediaPlayerControl control = this.player.playerControl;
      if (control == null) return;
      control.start();
      this.player.playPauseImage.setImageResource(R.drawable.pauseplay);
      controlsLayout = this.player.playerControlsLayout;
      visibility = View.GONE;
    }
    controlsLayout.setVisibility(visibility);
  }
  
}
