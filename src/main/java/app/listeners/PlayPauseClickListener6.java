/*
 * Toggles playback of the NormalLiveTvStalker player. A playing stream is paused and shows the
 * start icon with the control bar visible; otherwise play resumes with the pause icon and the bar
 * hidden.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;

public final class PlayPauseClickListener6 implements View.OnClickListener {
    public final NormalLiveTvStalker stalker;

    public PlayPauseClickListener6(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onClick(View view) {
        if (stalker.player.isPlaying()) {
            if(stalker.player==null) return;
            // setPlayWhenReady(false) pauses without releasing the player, so the next click
            // resumes the same stream.
            stalker.player.setPlayWhenReady(false);
            stalker.iconImage.setImageResource(R.drawable.startplay);
            stalker.controlBar.setVisibility(View.VISIBLE);
        } else {
            if(stalker.player==null) return;
            stalker.player.setPlayWhenReady(true);

            stalker.iconImage.setImageResource(R.drawable.pauseplay);
            stalker.controlBar.setVisibility(View.GONE);
        }
    }
}
