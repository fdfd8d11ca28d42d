/*
 * Saves a downloaded M3U playlist body as "<name>.m3u" in the public Downloads folder and parses
 * it in the background. ParsingOwner runs the work, and its dialog shows progress as a percentage.
 * Each parsed entry is added to the channel list of a category keyed by its group title, and a
 * category is created the first time its title appears. The playlist path is then added to the URL
 * cache if it is not already there, and LiveTvM3uPlaylist starts. A write or parse error shows a
 * toast, and a reply that is not successful is dropped without a message.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.Models.M3UPlaylist.M3U_parser;
import com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannelManager;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannels;

import app.settings.PortalUtils;
import retrofit2.Response;
import retrofit2.Call;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Callback;

/**
 * Downloads an M3U playlist into the public Downloads folder and parses it.
 * <p>
 * Shows a progress dialog while the file is streamed to storage, then groups
 * the parsed entries into categories, records the playlist in the cache and
 * opens {@link LiveTvM3uPlaylist}.
 * </p>
 */
public final class PlaylistDownloadCallback implements Callback<ResponseBody> {

    public final ProgressDialog progressDialog;
    public final Context context;
    public final String playlistName;

    /**
     * progressDialog is the dialog shown while the request was pending. onResponse and onFailure
     * both cancel it.
     */
    public PlaylistDownloadCallback(ProgressDialog progressDialog, Context context, String playlistName) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.playlistName = playlistName;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The request dialog is cancelled before the success check, so it closes on every
        // response.
        progressDialog.cancel();
        ResponseBody body = response.body();
        if (!response.isSuccessful()) return;

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Downloading M3u Playlist...");
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);

        // The anonymous task keeps the parsed entries in a field, so onPostExecute on the UI
        // thread can read what doInBackground produced.
        new ParsingOwner(dialog) {

            ArrayList<M3U_parser.Entry> entries;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Boolean doInBackground(Void[] objects) {
                int count;
                try {
                    // Throws IOException when the name resolves outside Downloads. The outer catch
                    // turns that into false and the "not Downloaded Properly" toast.
                    File file = playlistFileInDownloads(playlistName);
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        byte data[] = new byte[4096];
                        long fileLength = body.contentLength();
                        long total = 0;
                        input = body.source().inputStream();
                        output = new FileOutputStream(file);
                        while ((count = input.read(data)) != -1) {
                            // Progress is reported for the bytes written before this chunk
                            publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                            total = total + count;
                            Log.d("File Download: ", total + " of " + fileLength);
                        }
                        output.flush();
                        ((AppCompatActivity) context).runOnUiThread(new ParsingMessageRunnable(this));
                        M3U_parser m3U_parser = new M3U_parser();
                        // The file is read back through the ContentResolver with its file: URI,
                        // after the output stream has been flushed.
                        InputStream in = context.getContentResolver().openInputStream(Uri.parse(file.toURI().toString()));
                        entries = m3U_parser.parse(in);
                        return true;
                    } catch (IOException e) {
                        return false;
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    }
                } catch (IOException e) {
                    return false;
                }
            }

            protected void onProgressUpdate(Integer[] progress) {
                super.onProgressUpdate(progress);
                dialog.setIndeterminate(false);
                dialog.setMax(100);
                dialog.setProgress(progress[0]);

            }

            @Override
            protected void onPostExecute(Boolean playlistparsed) {
                dialog.cancel();
                if (playlistparsed) {
                    // A parse that succeeds with no entries just closes the dialog, with no toast
                    // and no navigation.
                    if (entries != null && entries.size() > 0) {
                        for (M3U_parser.Entry entry : entries) {

                            // Categories are shared statically with M3uPlaylistChannelManager. For
                            // group titles "News", "News" and "Sports", this creates two
                            // categories, and "News" gets two channels.
                            if (!M3uPlaylistChannelManager.getAllCategories().contains(entry.getGroupTitle())) {

                                // Add to the list of all categories
                                M3uPlaylistChannelManager.addCategory(entry.getGroupTitle());

                                // Add to the categories map
                                M3uPlayListCategories category = new M3uPlayListCategories(entry.getGroupTitle());

                                M3uPlayListCategories.numberMap.put(entry.getGroupTitle(), category);
                            }

                            M3uPlayListCategories.getNamedCategory(entry.getGroupTitle()).addChannels(new M3uPlaylistChannels(entry.getChannelName(), entry.getTvgLogo(), entry.getChannelUri()));

                        }


                        // The path is built again the same way as in playlistFileInDownloads, but
                        // without the canonical check. It serves as the cache key together with
                        // playlistName.
                        File playlistFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + java.io.File.separator + playlistName + ".m3u");
                        // The row is inserted only once for each path and name pair, so
                        // downloading the same playlist again adds no duplicate.
                        if (!PortalUtils.getCacheManager(context).hasUrlInPortal(playlistFile.getPath(), playlistName)) {

                            PortalUtils.getCacheManager(context).insertUrl("", "", "", playlistFile.getPath(), "N/A", "M3UPlaylist", playlistName, PortalUtils.debugFlag, "1", PortalUtils.urlRecordExtra);

                        }

                        PortalUtils.deviceToken = "1";
                        Intent intent = new Intent(context, LiveTvM3uPlaylist.class);
                        context.startActivity(intent);
                        ((AppCompatActivity)context).finish();


                    }
                } else {
                    Toast.makeText(context, "M3u Playlist not Downloaded Properly...", Toast.LENGTH_SHORT).show();
                }

                super.onPostExecute(playlistparsed);
            }

        }.execute();
    }

    /**
     * Resolves "<name>.m3u" in Downloads and rejects any name whose canonical path escapes that
     * folder. For example, "../x" resolves to the folder's parent and throws.
     */
    private static File playlistFileInDownloads(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir + java.io.File.separator + name + ".m3u");
        String base = dir.getCanonicalPath();
        // The trailing separator keeps a sibling folder such as "Downloads2" from passing the
        // prefix test.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Playlist file is outside the Downloads folder");
        }
        return file;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // A failed request closes the pending dialog and shows the error message.
        progressDialog.cancel();
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
