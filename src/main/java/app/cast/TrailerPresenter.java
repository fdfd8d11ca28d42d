package app.cast;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.v0_2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.n_2;
import com.torrezo.client.R;

import j2.l;

public final class TrailerPresenter extends v0_2 {

    public final class TrailerViewHolder extends v0_2.a_2 {
        public ImageView logo;

        public TrailerViewHolder(View view) {
            super(view);
            ((ImageView) view.findViewById(R.id.play)).setVisibility(View.GONE);
            this.logo = (ImageView) view.findViewById(R.id.movie_logo);
            // The key listener only receives keys while this card is focused, which d makes
            // possible.
            view.setOnKeyListener(new DpadKeyListener());
            view.setOnFocusChangeListener(new RoundbackFocusListener(view));
        }
    }

    @Override // androidx.leanback.widget.v0_2
    public final void c(v0_2.a_2 holder, Object item) {
        // A non-String item throws inside the try and is only logged, so the logo keeps whatever
        // image it had.
        try {
            TrailerViewHolder holder2 = (TrailerViewHolder) holder;
            String str = (String) item;
            n_2 request;
            // A null or empty string loads movies_no_media_cover instead of str.
            if (str == null || str.isEmpty()) {
                request = b_2.e(holder2.a.getContext()).n(Integer.valueOf(R.drawable.movies_no_media_cover)).c();
            } else {
                request = b_2.e(holder2.a.getContext()).p(str).f(l.d).n(R.drawable.media_place_holder).g(R.drawable.media_place_holder);
            }
            request.E(holder2.logo);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override // androidx.leanback.widget.v0_2
    public final void e(v0_2.a_2 holder) {
    }

    @Override // androidx.leanback.widget.v0_2
    public final v0_2.a_2 d(ViewGroup viewGroup) {
        // The view is not attached to viewGroup here. The caller adds it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trailer_layout, viewGroup, false);
        view.setFocusable(true);
        return new TrailerViewHolder(view);
    }
}
