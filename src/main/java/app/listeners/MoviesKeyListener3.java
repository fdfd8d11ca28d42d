/*
 * Key handling for the movies screen. Back shows the exit dialog. Left opens the menu dialog.
 * Right disables the search field, focuses the first grid item and scrolls the horizontal scroll
 * view right. Page up and page down jump to the first or last category. Every path returns false,
 * so the focused view and the framework still process the key after these actions.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

public final class MoviesKeyListener3 implements View.OnKeyListener {
    public final NormalMoviesM3uII activity;


  public MoviesKeyListener3(NormalMoviesM3uII activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Back is checked outside the try block, so an exception from showExitMoviesDialog is not
    // caught here.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

        PortalUtils.showExitMoviesDialog(activity);
        return false;
    }
    try {
      if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
          // The movies menu label is stored in selectedMenuItem before the menu dialog opens.
          // checkBlockage runs afterwards.
          PortalUtils.selectedMenuItem =
              activity.getResources().getString(R.string.movies_menu_item);
          PortalUtils.showMenuStyleDialog(activity);
          activity.checkBlockage();

      } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
          activity.searchEdit.setEnabled(false);
          activity.channelGrid.setSelection(0);
          activity.channelGrid.requestFocus();
          activity.groupChannelImage.setVisibility(View.GONE);
          activity.horizontalScroll.setSmoothScrollingEnabled(true);
          activity.horizontalScroll.arrowScroll(View.FOCUS_RIGHT);

      } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

          activity.categoryList.setSelection(0);

      } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
          // With 8 categories this selects index 7. An empty list passes -1.
          int size = activity.categoryNames.size();
          activity.categoryList.setSelection(size - 1);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }
}
