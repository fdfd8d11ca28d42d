/*
 * Ends the whole app process when a result callback succeeds, and ignores failures. On a download
 * pause it relabels the movie activity's primary button with the resume string.
 */
package app.listeners;

import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

import app.api.ResultCallback;
import app.download.DownloadResumeListener;

public final class RestartAppCallback implements ResultCallback, DownloadResumeListener {
    public final NormalMoviesM3uII activity;
    public RestartAppCallback(NormalMoviesM3uII activity) {this.activity = activity;}
    
    @Override
    public void onFailure() {
    }
    
    @Override
    public void onSuccess() {
        // Once the process is killed, the finishAffinity and exit calls below may not get to run.
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }
    
    
    @Override
    public void onPause() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
    }
}
