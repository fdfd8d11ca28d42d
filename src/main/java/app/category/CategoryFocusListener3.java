/*
 * Focus listener for one GenreAdapter row. On gaining focus, it zooms the row in if that row's
 * genre is on hold and turns the name white. On losing focus, it zooms out only when an animation
 * is attached, then detaches it and restores the default text color.
 */
package app.category;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.R;

public final class CategoryFocusListener3 implements View.OnFocusChangeListener {
    public final GenreAdapter adapter;
    public final int position;
    public final GenreAdapter.GenreViewHolder holder;

    public CategoryFocusListener3(GenreAdapter stalkerVodManCatAdapter, int position, GenreAdapter.GenreViewHolder holder) {
        this.adapter = stalkerVodManCatAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // position is fixed when the listener is created at bind, so it is right only until
            // the list changes without a rebind.
            if (adapter.genres.get(position).isOnHold()) {
                Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_in);
                holder.mainLayout.startAnimation(animation);
            }
            holder.categoryName.setTextColor(adapter.context.getColor(R.color.white));
        } else {
            // A row that never zoomed in has no animation attached, so it is not zoomed out.
            if (holder.mainLayout.getAnimation() != null) {
                Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_out);
                holder.mainLayout.startAnimation(animation);
                holder.mainLayout.setAnimation(null);
            }
            holder.categoryName.setTextColor(adapter.context.getColor(R.color.settings_btn_text_color));
        }
    }
}
