package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

public final class NewMoviesDismissListener implements DialogInterface.OnDismissListener {

    public final ExoNewMoviesPlayer player;

    public NewMoviesDismissListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        p3.k0_2 controller = player.player;
        // On dismiss, hides the controls layout only when the controller exists and j() returns
        // true.
        if (controller != null && controller.j()) {
            player.playerControlsLayout.setVisibility(View.GONE);
        }
    }
}
