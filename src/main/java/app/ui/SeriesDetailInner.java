package app.ui;

import androidx.leanback.widget.OnItemViewClickedListener;

/**
 * Item click listener of the classic Stalker series page, named so that the runnables it posts can
 * reach the page through outer.
 */
public abstract class SeriesDetailInner implements OnItemViewClickedListener {
    public final ClassicSeriesFragment outer;

    public SeriesDetailInner(ClassicSeriesFragment outer) {
        this.outer = outer;
    }
}
