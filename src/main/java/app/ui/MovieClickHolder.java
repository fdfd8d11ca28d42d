package app.ui;

import androidx.leanback.widget.OnItemViewClickedListener;

/**
 * Item click listener of the classic M3U movies page, named so that the runnables it posts can
 * reach the page through owner.
 */
public abstract class MovieClickHolder implements OnItemViewClickedListener {
    public final ChannelFragment owner;

    public MovieClickHolder(ChannelFragment owner) {
        this.owner = owner;
    }
}
