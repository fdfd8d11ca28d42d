/*
 * Cancel listener for a dialog over the ExoPlayer new movies player.
 */
package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class NewMoviesCancelListener implements DialogInterface.OnCancelListener {

    public final ExoNewMoviesPlayer player;

    public NewMoviesCancelListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // On cancel, hides the controls layout only when the controller exists and isPlaying() returns
        // true.
        SimpleExoPlayer controller = player.player;
        if (controller != null && controller.isPlaying()) {
            // Runs only when the dialog is cancelled, for example by back press or cancel(), and
            // not on a plain dismiss(). If the player is null or paused, the layout keeps its
            // current visibility.
            player.playerControlsLayout.setVisibility(View.GONE);
        }
    }
}
