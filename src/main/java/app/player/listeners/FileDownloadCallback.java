/*
 * Takes a Retrofit download response for the movies player and writes its body to the file given
 * at construction, using an AsyncTask so the write happens off the main thread. Back on the main
 * thread, it reloads the player's stream and seeks back to where playback was.
 */
package app.player.listeners;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

import app.settings.PortalUtils;

import java.io.File;
import java.io.FileOutputStream;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FileDownloadCallback implements Callback<ResponseBody> {
  public final ExoNewMoviesPlayer player;
  public final File file;
  
  public FileDownloadCallback(ExoNewMoviesPlayer player, File file) {
    this.player = player;
    this.file = file;
  }
  
  // Saves the response body to the file, then reloads the stream at the current position.
  @Override
  public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    @SuppressLint("StaticFieldLeak")
    AsyncTask<?, ?, ?> task = new AsyncTask<Object, Object, Object>() {
      @Override
      @SuppressLint("StaticFieldLeak")
      public final Object doInBackground(Object[] params) {
        try {
          // The whole body is read into memory with bytes() and written in one call. If the write
          // throws, the error is logged and onPostExecute still runs.
          FileOutputStream fos = new FileOutputStream(FileDownloadCallback.this.file);
          fos.write(response.body().bytes());
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return null;
      }
      
      @Override
      public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // This runs on the main thread after the background write has finished, so player views
        // and state can be changed here.
        PortalUtils.dismissLoadingDialog();
        
        FileDownloadCallback.this.player.isFirstSubtitleLoad = true;
        // The position is captured before playAuto restarts the stream, so the seek below returns
        // to the same point; isFirstSubtitleLoad is set just before the reload.
        FileDownloadCallback.this.player.unusedPosition =
          FileDownloadCallback.this.player.player.getCurrentPosition();
        FileDownloadCallback.this.player.restartingText.setVisibility(View.VISIBLE);
        FileDownloadCallback.this.player.playAuto(
          FileDownloadCallback.this.player.streamUrl);
        FileDownloadCallback.this.player.player.seekTo(
          FileDownloadCallback.this.player.unusedPosition);
      }
    };
    task.execute();
  }
  
  @Override
  public final void onFailure(Call<ResponseBody> call, Throwable t) {
  
  }
  
}
