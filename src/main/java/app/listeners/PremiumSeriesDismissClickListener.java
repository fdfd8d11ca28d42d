/*
 * Click handler that closes the dialog if it is showing, then passes the page and stored position
 * to PremiumSeriesM3u.handleItemAction.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.PremiumSeriesM3u;

public final class PremiumSeriesDismissClickListener implements View.OnClickListener {
    public final PremiumSeriesM3u page;
    public final Dialog dialog;
    public final int position;

    public PremiumSeriesDismissClickListener(int position, Dialog dialog, PremiumSeriesM3u page) {
        this.page = page;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing())
            this.dialog.dismiss();
        // The position was fixed when the listener was built, so the action targets that item even
        // if the grid selection has changed since.
        PremiumSeriesM3u.handleItemAction(page, this.position);
    }
}
