package app.cast;

import app.image.ImageLoadCallback;

/**
 * Toggles the card's title text: visible while the placeholder is shown, removed from layout once
 * it is hidden.
 */
public final class PosterLoadCallback implements ImageLoadCallback {
    public final SeriesCardPresenter.SeriesViewHolder holder;

    public PosterLoadCallback( SeriesCardPresenter.SeriesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void showPlaceholder() {
        this.holder.label.setVisibility(0);
    }

    @Override
    public final void hidePlaceholder() {
        this.holder.label.setVisibility(8);
    }
}
