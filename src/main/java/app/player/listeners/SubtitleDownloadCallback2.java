/*
 * Saves a downloaded subtitle body to a file and attaches it to the VLC series player. On a
 * response, an AsyncTask writes the bytes off the main thread. Its onPostExecute, back on the main
 * thread, dismisses the loading dialog and adds the file to the media player as a slave. On
 * failure only the loading dialog is dismissed.
 */
package app.player.listeners;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import app.settings.PortalUtils;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.videolan.libvlc.MediaPlayer;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubtitleDownloadCallback2 implements Callback<ResponseBody> {

    public final VlcNewSeriesPlayer player;
    public final File file;

    public SubtitleDownloadCallback2(VlcNewSeriesPlayer player, File file) {
        this.player = player;
        this.file = file;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        // Write the subtitle file off the main thread, then attach it to the player.
        new AsyncTask() {
            @SuppressLint("StaticFieldLeak")
            public Object doInBackground(Object[] objArr) {
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(SubtitleDownloadCallback2.this.file);
                    // bytes() reads the whole body into memory. A null body, which Retrofit
                    // returns for unsuccessful responses, throws NullPointerException; it is
                    // caught and the file is left unwritten.
                    fileOutputStream.write(((ResponseBody) response.body()).bytes());
                    fileOutputStream.close();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            public void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                // onPostExecute runs whether or not the write succeeded, because doInBackground
                // returns null in both cases.
                PortalUtils.dismissLoadingDialog();
                VlcNewSeriesPlayer player = SubtitleDownloadCallback2.this.player;
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null) {
                    // The final true asks VLC to select the added track as soon as it is attached.
                    mediaPlayer.addSlave(0, Uri.fromFile(SubtitleDownloadCallback2.this.file), true);
                }
            }
        }.execute();
    }
}
