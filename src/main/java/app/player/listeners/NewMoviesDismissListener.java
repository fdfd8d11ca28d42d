/*
 * Dismiss listener for a dialog over the ExoPlayer new movies player; it fires whenever the dialog
 * closes, cancel included.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class NewMoviesDismissListener implements DialogInterface.OnDismissListener {

    public final ExoNewMoviesPlayer player;

    public NewMoviesDismissListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        SimpleExoPlayer controller = player.player;
        // On dismiss, hides the controls layout only when the controller exists and isPlaying() returns
        // true.
        if (controller != null && controller.isPlaying()) {
            // If the player is null or paused, the controls layout keeps its current visibility.
            player.playerControlsLayout.setVisibility(View.GONE);
        }
    }
}
