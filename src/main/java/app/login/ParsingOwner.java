package app.login;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * The playlist download task of PlaylistDownloadCallback, named so that the runnables it posts to
 * the main thread can reach its progress dialog.
 */
public abstract class ParsingOwner extends AsyncTask<Void, Integer, Boolean> {
    public final ProgressDialog progressDialog;

    public ParsingOwner(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
}
