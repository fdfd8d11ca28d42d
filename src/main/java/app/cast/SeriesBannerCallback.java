package app.cast;

import android.view.View;

import m9.e_2;

/**
 * Toggles the title under the banner: visible on a(), gone on b().
 */
public final class SeriesBannerCallback implements e_2 {
    public final SeriesPresenter.SeriesViewHolder holder;

    public SeriesBannerCallback(SeriesPresenter.SeriesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void a() {
        holder.titleLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void b() {
        holder.titleLabel.setVisibility(View.GONE);
    }
}
