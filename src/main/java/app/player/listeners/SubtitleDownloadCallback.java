/*
 * Saves a downloaded subtitle file and restarts the series stream so the player picks it up. Bytes
 * are written to the target file on a background AsyncTask. Back on the main thread the loading
 * dialog is dismissed, the current position is saved, the stream URL is played again, and playback
 * seeks back to that position. A failed request only dismiss the loading dialog.
 */
package app.player.listeners;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

import java.io.File;
import java.io.FileOutputStream;

import app.settings.PortalUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubtitleDownloadCallback implements Callback<ResponseBody> {
    public final ExoNewSeriesPlayer player;
    public final File file;

    public SubtitleDownloadCallback(ExoNewSeriesPlayer player, File file) {
        this.player = player;
        this.file = file;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        new AsyncTask<Void, Void, Void>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected final Void doInBackground(Void... voids) {
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    // The whole body is read into memory and written at once; a write error is
                    // only logged, and the restart below still runs.
                    fos.write(response.body().bytes());
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected final void onPostExecute(Void voids) {
                super.onPostExecute(null);
                PortalUtils.dismissLoadingDialog();
                // Flag set before replaying so the player treats the coming load as the first
                // subtitle selection.
                player.firstSubtitleSelection = true;
                player.restartingStreamText.setVisibility(View.VISIBLE);
                // The position is read before playUrl, so the seek after it returns to where the
                // viewer was.
                player.lastPosition = player.exoPlayer.getCurrentPosition();
                player.playUrl(player.streamUrl);
                player.exoPlayer.seekTo(player.lastPosition);
            }
        }.execute();
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // On failure only the loading dialog closes; the file is not written and the stream is not
        // restarted.
        PortalUtils.dismissLoadingDialog();
    }
}
