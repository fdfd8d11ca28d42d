package app.player.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

public final class NewMoviesCancelListener implements DialogInterface.OnCancelListener {

    public final ExoNewMoviesPlayer player;

    public NewMoviesCancelListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // On cancel, hides the controls layout only when the controller exists and j() returns
        // true.
        p3.k0_2 controller = player.player;
        if (controller != null && controller.j()) {
            player.playerControlsLayout.setVisibility(View.GONE);
        }
    }
}
