package app.cast;

import android.view.View;
import com.squareup.picasso.Callback;

/**
 * Toggles the title under the banner: visible on onError(), gone on onSuccess().
 */
public final class SeriesBannerCallback implements Callback {
    public final SeriesPresenter.SeriesViewHolder holder;

    public SeriesBannerCallback(SeriesPresenter.SeriesViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(Exception e) {
        holder.titleLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        holder.titleLabel.setVisibility(View.GONE);
    }
}
