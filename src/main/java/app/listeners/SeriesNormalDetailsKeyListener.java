/*
 * Steers D-pad focus on the series details screen. A right press jumps into the episodes grid at
 * its first item, and an up press is swallowed while the seasons list sits on its first row.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SeriesNormalDetailsStalker;

public final class SeriesNormalDetailsKeyListener implements View.OnKeyListener {
    public final SeriesNormalDetailsStalker stalker;

    public SeriesNormalDetailsKeyListener(SeriesNormalDetailsStalker s) {
        stalker = s;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                stalker.episodesGrid.requestFocus();
                stalker.episodesGrid.setSelection(0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Returning false lets the right press still get its default handling after the focus
            // move.
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (stalker.seasonsList.getSelectedItemPosition() == 0) {
                // Consuming the key keeps focus from leaving the top of the seasons list.
                return true;
            }
        }
        return false;
    }
}
