/*
 * Maps taps on the series player's menu list to the activity's static menu handlers by position,
 * from 0 through 6. Positions 0 to 5 close the menu before showing their option, while position 6
 * shows its option and leaves the menu open. Any other position does nothing.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

public final class ExoTvSeriesMenuItemClickListener implements AdapterView.OnItemClickListener {
  public final ExoTvSeriesPlayerActivity activity;
  
  public ExoTvSeriesMenuItemClickListener(ExoTvSeriesPlayerActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      // These are separate if statements, but any given position can match only one of them.
      if (position == 0) {
        ExoTvSeriesPlayerActivity.closeMenu(this.activity);
        ExoTvSeriesPlayerActivity.showFirstMenuOption(this.activity);
      }
      if (position == 1) {
        ExoTvSeriesPlayerActivity.closeMenu(this.activity);
        ExoTvSeriesPlayerActivity.showSecondMenuOption(this.activity);
      }
      if (position == 2) {
        ExoTvSeriesPlayerActivity.closeMenu(this.activity);
        ExoTvSeriesPlayerActivity.showThirdMenuOption(this.activity);
      }
      if (position == 3) {
        ExoTvSeriesPlayerActivity.closeMenu(this.activity);
        ExoTvSeriesPlayerActivity.showFourthMenuOption(this.activity);
      }
      if (position == 4) {
        ExoTvSeriesPlayerActivity.closeMenu(this.activity);
        ExoTvSeriesPlayerActivity.showFifthMenuOption(this.activity);
      }
      if (position == 5) {
        ExoTvSeriesPlayerActivity.closeMenu(this.activity);
        ExoTvSeriesPlayerActivity.showSixthMenuOption(this.activity);
      }
      if (position == 6) {
        // This call has its own catch, so a failure in the seventh option is logged here; the
        // outer catch covers the other positions.
        try {
          ExoTvSeriesPlayerActivity.showSeventhMenuOption(this.activity);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
