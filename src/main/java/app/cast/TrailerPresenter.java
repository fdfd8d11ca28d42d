/*
 * Builds leanback cards for trailers. Each card is inflated from trailer_layout, made focusable
 * and has its play icon hidden. It gets DpadKeyListener for up and left keys and
 * RoundbackFocusListener for the focus highlight. Binding loads the item string into the card's
 * logo with Glide.
 */
package app.cast;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.torrezo.client.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class TrailerPresenter extends Presenter {

    /**
     * Holds the logo ImageView that onBindViewHolder loads into. The listeners are set once here,
     * so recycled cards keep them.
     */
    public final class TrailerViewHolder extends Presenter.ViewHolder {
        public ImageView logo;

        public TrailerViewHolder(View view) {
            super(view);
            ((ImageView) view.findViewById(R.id.play)).setVisibility(View.GONE);
            this.logo = (ImageView) view.findViewById(R.id.movie_logo);
            // The key listener only receives keys while this card is focused, which onCreateViewHolder makes
            // possible.
            view.setOnKeyListener(new DpadKeyListener());
            view.setOnFocusChangeListener(new RoundbackFocusListener(view));
        }
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        try {
            TrailerViewHolder holder2 = (TrailerViewHolder) holder;
            // The item must be a String. A null or empty string shows the bundled no-media cover;
            // any other value is loaded with resource disk caching and shows the placeholder while
            // loading and on error. A non-String item throws ClassCastException, which the catch
            // prints, and the logo is not set.
            String str = (String) item;
            RequestBuilder request;
            if (str == null || str.isEmpty()) {
                request = Glide.with(holder2.view.getContext()).load(Integer.valueOf(R.drawable.movies_no_media_cover)).fitCenter();
            } else {
                request = Glide.with(holder2.view.getContext()).load(str).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.media_place_holder).error(R.drawable.media_place_holder);
            }
            request.into(holder2.logo);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Nothing is cleared on unbind, so a recycled card shows its old image until the next bind
     * replaces it.
     */
    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder holder) {
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trailer_layout, viewGroup, false);
        view.setFocusable(true);
        return new TrailerViewHolder(view);
    }
}
