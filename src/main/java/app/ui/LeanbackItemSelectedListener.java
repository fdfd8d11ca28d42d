/*
 * Leanback selection listener that moves focus to the view of the row holding the selected item.
 */
package app.ui;

import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

public final class LeanbackItemSelectedListener implements BaseOnItemViewSelectedListener {
    @Override
    public final void onItemSelected(Presenter.ViewHolder viewHolder,
                           Object item,
                           RowPresenter.ViewHolder rowViewHolder,
                           Object row) {
        // Selections reported without a row are ignored, so rowViewHolder is only used when a row
        // is present.
        if (row == null) {
            return;
        }
        rowViewHolder.view.requestFocus();
    }
}
