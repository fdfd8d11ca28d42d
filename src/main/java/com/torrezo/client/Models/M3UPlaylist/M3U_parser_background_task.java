/*
 * Imports an M3U playlist and opens the screen that lists its channels. The constructor prepares a
 * progress dialog that cannot be cancelled and onPreExecute shows it. doInBackground copies the
 * source file once into the public Downloads folder and parses it into entries, while
 * onProgressUpdate moves the bar during the copy. On the UI thread, onPostExecute reads the fields
 * set in the background (f and entries) and uses the first entry's channel URI to choose a route.
 * If the host looks like a web URL, the entries go to M3uLoginHelper; otherwise, or if that call
 * throws, they fill the static category stores and LiveTvM3uPlaylist is started.
 */
package com.torrezo.client.Models.M3UPlaylist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import app.login.M3uLoginHelper;
import app.settings.PortalUtils;

import com.torrezo.client.LiveTvM3uPlaylist;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies the playlist file into the public Downloads folder under portalName, parses it off the UI
 * thread, then either passes the entries to M3uLoginHelper or builds categories and opens
 * LiveTvM3uPlaylist. The context must be a AppCompatActivity, because later steps cast it to call
 * runOnUiThread and finish.
 */
public class M3U_parser_background_task extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Set in doInBackground only when parsing finishes; it stays null if the copy or the parse
     * throws first, and onPostExecute treats null like an empty list.
     */
    public ArrayList<M3U_parser.Entry> entries;
    public File m3uPlaylistFile;
    public ProgressDialog mProgressDialog;
    public Context context;
    // Copy of the playlist in the public Downloads folder
    public File f;
    /**
     * Used as the file name of the copy in Downloads, so two playlists imported under the same
     * portalName share one copy.
     */
    public String portalName;
    public String playlistHost;

    /**
     * The dialog is built here, so the task must be created with a live activity context before
     * execute.
     */
    public M3U_parser_background_task(File m3uPlaylistFile, Context context, String portalName) {
        this.m3uPlaylistFile = m3uPlaylistFile;
        this.context = context;
        this.portalName = portalName;
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Copying M3u Playlist to Storage...");
        // The dialog stays indeterminate until the first progress update or the already-copied
        // branch gives it a range.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {

            f = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DOWNLOADS) + File.separator + portalName);
            // The copy runs only when no file exists at that path yet, so a file already there is
            // reused as it is.
            if (!f.exists()) {
                InputStream is = null;
                OutputStream os = null;
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    long total = 0;
                    // The file length is the divisor for the percentage; a zero length with a
                    // stream that still yields bytes throws ArithmeticException, which the outer
                    // catch turns into false.
                    long fileSize = m3uPlaylistFile.length();
                    is = context.getContentResolver().openInputStream(Uri.parse(m3uPlaylistFile.toURI().toString()));

                    os = new FileOutputStream(f);
                    while ((read = is.read(buffer)) != -1) {
                        // Progress is published before total grows, so the bar lags one buffer and
                        // never reaches 100. For example, a 10000-byte file gives 0, then 40
                        // (4096*100/10000), then 81.
                        publishProgress((int) (100L * total / fileSize));
                        os.write(buffer, 0, read);
                        total += read;
                        Log.d("File Download: ", total + " of " + fileSize);
                    }
                    // Flushes the copy before parsing starts, although the parse below reads the
                    // source file and not f.
                    os.flush();
                    ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dialog changes go through runOnUiThread because this code runs on
                            // the background thread.
                            mProgressDialog.setMessage("Parsing Playlist...");
                        }
                    });
                    M3U_parser m3U_parser = new M3U_parser();
                    // Opens a second stream on m3uPlaylistFile. The parser receives this stream,
                    // which the finally block does not close.
                    entries = m3U_parser.parse(context.getContentResolver().openInputStream(Uri.parse(m3uPlaylistFile.toURI().toString())));
                    return true;
                } catch (IOException ignored) {
                    return false;
                } finally {
                    // Streams are closed here on success and on failure; an exception from
                    // is.close() skips os.close() and reaches the outer catch.
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                }
            } else {
                ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No copy happens on this path, so the bar is moved straight to 99 of 100
                        // to show that only parsing remains.
                        mProgressDialog.setMessage("Parsing Playlist...");
                        mProgressDialog.setIndeterminate(false);
                        mProgressDialog.setMax(100);
                        mProgressDialog.setProgress(99);
                    }
                });
                M3U_parser m3U_parser = new M3U_parser();
                // Parsing reads the source file here as well, not the existing copy at f.
                entries = m3U_parser.parse(context.getContentResolver().openInputStream(Uri.parse(m3uPlaylistFile.toURI().toString())));
                return true;
            }
        } catch (Exception e) {
            // Catches anything the inner handler lets through, such as an ArithmeticException or
            // an exception thrown while closing the streams.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Guard so that a dialog which is already showing is not shown twice.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

    }


    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The first update switches the dialog from indeterminate to a 0 to 100 bar.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is removed before any route is taken, including the toast route.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }

        Intent intent = null;
        // A null or empty entries list leads only to the toast, and the current activity stays
        // open.
        if (entries != null && entries.size() > 0) {
            // If the first entry has no channel URI, nothing else happens: no toast, no new screen
            // and no finish.
            if (entries.get(0).getChannelUri() != null) {
                Uri uri = Uri.parse(entries.get(0).getChannelUri());
                String lastpath = uri.getLastPathSegment();
                // getLastPathSegment returns null for a URI with no path, and the empty string
                // lets the contains checks run safely.
                if (lastpath == null)
                    lastpath = "";
                // Both outcomes of this check run the same routing steps; they differ only in
                // which branch holds them.
                if (lastpath.contains("m3u8") || lastpath.contains("m3u") ||
                        lastpath.contains("M3U8") || lastpath.contains("M3U")) {
                    playlistHost = uri.getScheme() + "://" + uri.getHost();
                    if (uri.getPort() > 0)
                        playlistHost += ":" + uri.getPort();
                    // Splitting that example on "/" gives "http:", "", "h:8080", "a", "b", "1.ts",
                    // so index 3 is "a" and index 4 is "b".
                    String chanArgs[] = entries.get(0).getChannelUri().split("/");
                    // Only a host that matches the web URL pattern is sent to the login helper.
                    // Any other host goes straight to building categories locally.
                    if (Patterns.WEB_URL.matcher(playlistHost).matches()) {
                        try {
                            // On success the task returns at once and leaves the next step to the
                            // helper. A URI with fewer than five segments makes the indexing
                            // throw, which lands in the catch below.
                            M3uLoginHelper.loadPlaylistFile(f, context, playlistHost + "/", chanArgs[3], chanArgs[4], entries);
                            return;
                        } catch (Exception e) {
                            // Fall back to building the categories from the parsed entries
                            for (M3U_parser.Entry entry : entries) {
                                // The contains check on the shared category list keeps each group
                                // title to one category object; later entries with the same title
                                // are appended to it.
                                if (!M3uPlaylistChannelManager.getAllCategories().contains(entry.getGroupTitle())) {
                                    M3uPlaylistChannelManager.addCategory(entry.getGroupTitle());
                                    M3uPlayListCategories.numberMap.put(entry.getGroupTitle(), new M3uPlayListCategories(entry.getGroupTitle()));
                                }
                                M3uPlayListCategories.getNamedCategory(entry.getGroupTitle())
                                        .addChannels(new M3uPlaylistChannels(entry.getChannelName(), entry.getTvgLogo(), entry.getChannelUri()));
                            }
                            // replaceAll treats ".m3u" as a regex whose dot matches any character,
                            // so "tv.m3u" becomes "tv" and "tv.m3u8" becomes "tv8". The second
                            // replace then finds nothing to remove.
                            if (!PortalUtils.getCacheManager(context).playlistExists(this.f.getPath(),
                                    this.f.getName().replaceAll(".m3u", ""))) {
                                PortalUtils.getCacheManager(context).addPlaylist("",
                                        "", "",
                                        f.getPath(),
                                        "N/A",
                                        "M3UPlaylist",
                                        this.f.getName().replaceAll(".m3u", "").replaceAll(".m3u8", ""),
                                        PortalUtils.debugFlag,
                                        "1",
                                        PortalUtils.portalMode);
                            }
                            // A local playlist record is added only when the cache does not
                            // already hold this path and name.
                            intent = new Intent(context, LiveTvM3uPlaylist.class);
                        }
                    } else {
                        // This is the same local build used when the login helper throws, here
                        // applied to hosts that do not look like web URLs.
                        for (M3U_parser.Entry entry : entries) {
                            if (!M3uPlaylistChannelManager.getAllCategories().contains(entry.getGroupTitle())) {
                                M3uPlaylistChannelManager.addCategory(entry.getGroupTitle());
                                M3uPlayListCategories.numberMap.put(entry.getGroupTitle(), new M3uPlayListCategories(entry.getGroupTitle()));
                            }
                            M3uPlayListCategories.getNamedCategory(entry.getGroupTitle())
                                    .addChannels(new M3uPlaylistChannels(entry.getChannelName(), entry.getTvgLogo(), entry.getChannelUri()));
                        }
                        if (!PortalUtils.getCacheManager(context).playlistExists(this.f.getPath(),
                                this.f.getName().replaceAll(".m3u", ""))) {
                            PortalUtils.getCacheManager(context).addPlaylist("",
                                    "",
                                    "",
                                    f.getPath(),
                                    "N/A",
                                    "M3UPlaylist",
                                    this.f.getName().replaceAll(".m3u", "").replaceAll(".m3u8", ""),
                                    PortalUtils.debugFlag,
                                    "1",
                                    PortalUtils.portalMode);
                        }
                        intent = new Intent(context, LiveTvM3uPlaylist.class);
                    }
                } else {
                    // This branch handles URIs whose last segment has no m3u or M3U in it and
                    // follows the same routing as above.
                    playlistHost = uri.getScheme() + "://" + uri.getHost();
                    if (uri.getPort() > 0)
                        playlistHost += ":" + uri.getPort();
                    String chanArgs[] = entries.get(0).getChannelUri().split("/");
                    if (Patterns.WEB_URL.matcher(playlistHost).matches()) {
                        try {
                            // As above, a short URI throws on the index lookup and falls back to
                            // the local build.
                            M3uLoginHelper.loadPlaylistFile(f, context, playlistHost + "/", chanArgs[3], chanArgs[4], entries);
                            return;
                        } catch (Exception e) {
                            for (M3U_parser.Entry entry : entries) {
                                if (!M3uPlaylistChannelManager.getAllCategories().contains(entry.getGroupTitle())) {
                                    M3uPlaylistChannelManager.addCategory(entry.getGroupTitle());
                                    M3uPlayListCategories.numberMap.put(entry.getGroupTitle(), new M3uPlayListCategories(entry.getGroupTitle()));
                                }
                                M3uPlayListCategories.getNamedCategory(entry.getGroupTitle())
                                        .addChannels(new M3uPlaylistChannels(entry.getChannelName(), entry.getTvgLogo(), entry.getChannelUri()));
                            }
                            if (!PortalUtils.getCacheManager(context).playlistExists(this.f.getPath(),
                                    this.f.getName().replaceAll(".m3u", ""))) {
                                PortalUtils.getCacheManager(context).addPlaylist("",
                                        "",
                                        "",
                                        f.getPath(),
                                        "N/A",
                                        "M3UPlaylist",
                                        this.f.getName().replaceAll(".m3u", "").replaceAll(".m3u8", ""),
                                        PortalUtils.debugFlag,
                                        "1",
                                        PortalUtils.portalMode);
                            }
                            intent = new Intent(context, LiveTvM3uPlaylist.class);
                        }
                    } else {
                        // The category stores are static, so channels from earlier imports stay
                        // alongside these ones.
                        for (M3U_parser.Entry entry : entries) {
                            if (!M3uPlaylistChannelManager.getAllCategories().contains(entry.getGroupTitle())) {
                                M3uPlaylistChannelManager.addCategory(entry.getGroupTitle());
                                M3uPlayListCategories.numberMap.put(entry.getGroupTitle(), new M3uPlayListCategories(entry.getGroupTitle()));
                            }
                            M3uPlayListCategories.getNamedCategory(entry.getGroupTitle())
                                    .addChannels(new M3uPlaylistChannels(entry.getChannelName(), entry.getTvgLogo(), entry.getChannelUri()));
                        }
                        if (!PortalUtils.getCacheManager(context).playlistExists(this.f.getPath(),
                                this.f.getName().replaceAll(".m3u", ""))) {
                            PortalUtils.getCacheManager(context).addPlaylist("",
                                    "",
                                    "",
                                    f.getPath(),
                                    "N/A",
                                    "M3UPlaylist",
                                    this.f.getName().replaceAll(".m3u", "").replaceAll(".m3u8", ""),
                                    PortalUtils.debugFlag,
                                    "1",
                                    PortalUtils.portalMode);
                        }
                        intent = new Intent(context, LiveTvM3uPlaylist.class);
                    }
                }
                // Every path that reaches this line has set intent, because the login route
                // returns early. The current activity is finished after the new one starts.
                context.startActivity(intent);
                ((AppCompatActivity) context).finish();
            }
        } else {
            Toast.makeText(context, "No Streams Found", Toast.LENGTH_LONG).show();
        }
    }


}
