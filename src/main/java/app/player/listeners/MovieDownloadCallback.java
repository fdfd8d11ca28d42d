/*
 * Receives a downloaded subtitle body for the VLC movie player. It writes the bytes to the given
 * file on a background AsyncTask, then, on the UI thread, closes the loading dialog and adds the
 * file to the player. The loading dialog is closed both after a response and after a network
 * failure, so a caller that shows it before the request can rely on it going away.
 */
package app.player.listeners;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import java.io.File;
import java.io.FileOutputStream;

import app.settings.PortalUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieDownloadCallback implements Callback<ResponseBody> {
    private final VlcNewMoviesPlayer player;
    private final File file;

    public MovieDownloadCallback(VlcNewMoviesPlayer player, File file) {
        this.player = player;
        this.file = file;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        new AsyncTask() {
            @Override
            @SuppressLint("StaticFieldLeak")
            protected Object doInBackground(Object[] params) {
                try {
                    // bytes() reads the whole body into memory first. A write error is only
                    // printed; onPostExecute still runs and still adds the file.
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(response.body().bytes());
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                PortalUtils.dismissLoadingDialog();
                // Skipped when no VLC instance exists once the write has completed.
                if (player.vlcPlayer != null) {
                    // slave type 0 attaches the saved file as a subtitle track
                    player.vlcPlayer.addSlave(0, Uri.fromFile(file), true);
                }
            }
        }.execute();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
    }
}
