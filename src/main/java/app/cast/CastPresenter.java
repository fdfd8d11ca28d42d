/*
 * Shows cast members as leanback image cards, with the person's name as the title, the job as the
 * content text and a photo loaded through Glide. A themed context is built once, from the first
 * parent's context, and every card after that is made with it. When an item has no image URL, the
 * avatar drawable itself is loaded, so each card shows a picture.
 */
package app.cast;

import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class CastPresenter extends Presenter {


    /**
     * Set in onCreateViewHolder from the first parent's context and kept for every later card.
     */
    public ContextThemeWrapper themeWrapper;

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        try {
            ImageCardView v = (ImageCardView) viewHolder.view;
            Cast    c = (Cast) item;
            v.setTitleText(c.getName());
            v.setContentText(c.getJob());

            // A null or empty URL goes to the else branch, which loads the same avatar drawable
            // that also serves as placeholder and error image.
            if (c.getImage() != null && !c.getImage().isEmpty()) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(v.getContext())
                        .load(c.getImage());
                RequestBuilder<Drawable> errorBuilder = requestBuilder.error(R.drawable.avatar_movies_series);
                // DiskCacheStrategy.RESOURCE stores the decoded, transformed image rather than the
                // downloaded source data.
                errorBuilder.placeholder(R.drawable.avatar_movies_series).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(v.getMainImageView());
            }else {
                RequestBuilder<Drawable> requestBuilder =
                        Glide.with(v.getContext())
                                .load(Integer.valueOf(R.drawable.avatar_movies_series));
                RequestBuilder<Drawable> errorBuilder = requestBuilder.error(R.drawable.avatar_movies_series);
                errorBuilder.placeholder(R.drawable.avatar_movies_series).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(v.getMainImageView());
            }
        } catch (Exception e) {
            // Any failure, such as an item that is not a Cast, is printed and swallowed, and text
            // set before the failure stays on the card.
            e.printStackTrace();
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // no op
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (themeWrapper == null) {
            themeWrapper = new ContextThemeWrapper(parent.getContext(), R.style.PersonCardTheme);
        }
        return new Presenter.ViewHolder(new ImageCardView(themeWrapper));
    }

}
