/*
 * When a download pauses, sets the stalker screen's first button to the dialog_resume string;
 * nothing here changes any other state or restores the earlier label.
 */
package app.listeners;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;
import app.download.DownloadResumeListener;


public final class SeriesResumeCallback implements DownloadResumeListener {

    public final SeriesNormalDetailsStalker stalker;

    public SeriesResumeCallback(SeriesNormalDetailsStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onPause() {
        stalker.firstButton.setText(stalker.getString(R.string.dialog_resume));
    }
}
