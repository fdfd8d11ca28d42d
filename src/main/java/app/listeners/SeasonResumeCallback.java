/*
 * Pause callback for the season page's download: when onPause fires, the retry button's text
 * becomes the resume string.
 */
package app.listeners;

import app.download.DownloadResumeListener;
import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;

/**
 * Download resumed: sets the button label to the "Resume" string.
 */
public final class SeasonResumeCallback implements DownloadResumeListener {

   public final series_season_page_formal_stalker activity;

   public SeasonResumeCallback(series_season_page_formal_stalker activity) {
      this.activity = activity;
   }

   @Override
   public final void onPause() {
      this.activity.retryButton.setText(this.activity.getString(R.string.dialog_resume));
   }
}
