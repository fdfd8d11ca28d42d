/*
 * Relabels the formal series season activity's primary button with the resume string whenever a
 * download reports that it has paused.
 */
package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;
import app.download.DownloadResumeListener;

public final class ResumeTextCallback2 implements DownloadResumeListener {
    public final series_season_formal_activity activity;
    
    public ResumeTextCallback2(series_season_formal_activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPause() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_resume));
    }
}
