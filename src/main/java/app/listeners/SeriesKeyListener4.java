/*
 * Key handler for the series stalker screen. Back, and D-pad left from the leftmost grid column,
 * stop the trailer, disable search, scroll the horizontal view fully left and show the group
 * image. F9 enables and focuses search, and F10 toggles the favourite at the selected index.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesStalker;

public final class SeriesKeyListener4 implements View.OnKeyListener {
  public final NormalSeriesStalker series;

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      NormalSeriesStalker.stopTrailer(series);
      series.searchEdit.setEnabled(false); // Disable search edit
      series.horizontalScroll.setSmoothScrollingEnabled(true); // Enable smooth scrolling
      // arrowScroll moves one step left, then fullScroll jumps to the left edge.
      series.horizontalScroll.arrowScroll(View.FOCUS_LEFT); // Smooth scroll left
      series.horizontalScroll.fullScroll(View.FOCUS_LEFT); // Full scroll left
      series.groupChannelImage.setVisibility(View.VISIBLE); // Show group channel image
      // Returns false, so the back key still reaches other handlers after the panel is reset.
      return false;
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
      int selectedChannelPosition = series.channelGrid.getSelectedItemPosition();
      // Positions divisible by 4 (0, 4, 8) count as the leftmost column; position 5 gives 1, so
      // the key is left to the grid.
      if (selectedChannelPosition % 4 == 0) {
        series.searchEdit.setEnabled(false); // Disable search edit
        series.horizontalScroll.setSmoothScrollingEnabled(true); // Enable smooth scrolling
        series.horizontalScroll.arrowScroll(View.FOCUS_LEFT); // Smooth scroll left
        series.horizontalScroll.fullScroll(View.FOCUS_LEFT); // Full scroll left
        series.groupChannelImage.setVisibility(View.VISIBLE); // Show group channel image
        NormalSeriesStalker.stopTrailer(series);
        return true;
      }
      return false;
    } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
      series.searchEdit.setEnabled(true); // Enable search edit
      series.searchEdit.requestFocus(); // Request focus
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
      NormalSeriesStalker.toggleFavourite(series, series.selectedIndex);
      // Not consumed, so the F10 press still propagates.
      return false;
    }
    return false;
  }

  public SeriesKeyListener4(NormalSeriesStalker normalSeriesStalker) {
    series = normalSeriesStalker;
  }
}
