/*
 * Picasso callback for a series card's poster: a successful load hides the text label and an error
 * shows it, so the name appears only when no poster loads.
 */
package app.cast;

import android.view.View;
import com.squareup.picasso.Callback;

public final class SeriesPosterLoadCallback implements Callback {
    public final SeriesCardPresenter.SeriesViewHolder holder;

    public SeriesPosterLoadCallback( SeriesCardPresenter.SeriesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(Exception e) {
        this.holder.label.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        this.holder.label.setVisibility(View.GONE);
    }
}
