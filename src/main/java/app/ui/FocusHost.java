package app.ui;

import androidx.leanback.widget.OnItemViewClickedListener;

/**
 * Item click listener of the classic M3U series page, named so that the runnables it posts can
 * reach the page through outer.
 */
public abstract class FocusHost implements OnItemViewClickedListener {
    public final SeriesBrowseFragment outer;

    public FocusHost(SeriesBrowseFragment outer) {
        this.outer = outer;
    }
}
