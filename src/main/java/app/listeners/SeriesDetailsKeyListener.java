/*
 * Key listener for the five-column episodes grid on SeriesNormalDetailsM3u. LEFT pressed in the
 * first column moves focus to seasonsListView. DOWN pressed on the last row is consumed so focus
 * stays in the grid. Other keys pass through untouched.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SeriesNormalDetailsM3u;

public final class SeriesDetailsKeyListener implements View.OnKeyListener {
    public final SeriesNormalDetailsM3u page;

    public SeriesDetailsKeyListener(SeriesNormalDetailsM3u page) {
        this.page = page;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (this.page.episodesGridView != null) {
                    // Position modulo 5 equal to 0 marks the first column, for example positions
                    // 0, 5 and 10. The method still returns false, so the grid also sees the key.
                    if (this.page.episodesGridView.getSelectedItemPosition() % 5 == 0)
                        this.page.seasonsListView.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Swallow DOWN on the last grid row (five columns)
            if (this.page.episodesGridView != null) {
                // The last row starts at count minus count % 5, or at count minus 5 when the
                // remainder is 0. With 12 episodes it starts at 10, so positions 10 and 11 consume
                // DOWN. With 10 episodes, positions 5 to 9 do.
                if (this.page.episodesGridView.getSelectedItemPosition() >=
                        this.page.episodesGridView.getAdapter().getCount() -
                                (this.page.episodesGridView.getAdapter().getCount() % 5 != 0 ? this.page.episodesGridView.getAdapter().getCount()
                                        % 5 : 5))
                    return true;
            }
            return false;
        }
        return false;
    }
}
