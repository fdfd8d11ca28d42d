/*
 * Picasso callback for movie banners whose screenshot URI is not http or https. A failed load
 * shows the card's title label, and a successful load hides it.
 */
package app.cast;

import android.view.View;
import com.squareup.picasso.Callback;

public final class MovieBannerFallbackCallback implements Callback {
    public final MoviePresenter.MovieViewHolder holder;

    public MovieBannerFallbackCallback(MoviePresenter.MovieViewHolder holder) {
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
