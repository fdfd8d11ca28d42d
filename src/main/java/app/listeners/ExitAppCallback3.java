/*
 * On success, ends the app by killing its own process and finishing the playlist activity's task.
 * On failure it does nothing, so the app keeps running.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;

import com.torrezo.client.LiveTvM3uPlaylist;

public final class ExitAppCallback3 implements ResultCallback {

    public final LiveTvM3uPlaylist playlist;

    public ExitAppCallback3(LiveTvM3uPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public final void onSuccess() {
        Process.killProcess(Process.myPid());
        playlist.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }

}
