/*
 * Key listener for the series details screen: D-pad right sends focus to the episodes grid,
 * starting at its first episode, and D-pad up is blocked while the first season is selected.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SeriesNormalDetailsM3u;

public final class SeriesDetailsKeyListener2 implements View.OnKeyListener {
    public final SeriesNormalDetailsM3u details;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {



        // Only key-down acts here. Returning false still lets the view handle the right press, and
        // focus errors are just logged.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                this.details.episodesGridView.requestFocus();
                this.details.episodesGridView.setSelection(0);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return false;
        }
        // Consume DPAD_UP on the first season
        return (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && this.details.seasonsListView.getSelectedItemPosition() == 0);
    }

    public SeriesDetailsKeyListener2(SeriesNormalDetailsM3u details) {
        this.details = details;
    }
}
