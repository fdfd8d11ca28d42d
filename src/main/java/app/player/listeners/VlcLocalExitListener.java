/*
 * Acts as the ResultCallback for a VlcLocalMediaPlayer: a success result ends the whole app
 * process, while a failure result is ignored.
 */
package app.player.listeners;

import android.os.Process;

import com.torrezo.client.Players.VlcLocalMediaPlayer;

import app.api.ResultCallback;

public final class VlcLocalExitListener implements ResultCallback {
    public final VlcLocalMediaPlayer player;

    public VlcLocalExitListener(VlcLocalMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        this.player.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
