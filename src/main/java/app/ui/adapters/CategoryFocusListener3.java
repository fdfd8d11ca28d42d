/*
 * Reacts to focus changes on one category row of a CategoryListAdapter2 list, finding the row's
 * category by the position fixed at construction. Gaining focus plays the zoom-in animation only
 * when that category is on hold, and turns the name white. Losing focus plays zoom-out only if the
 * row still has an animation attached, then detaches it, and restores the settings text colour.
 */
package app.ui.adapters;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.R;

/** Focus listener for category rows: zooms a held row and updates the name colour. */
public final class CategoryFocusListener3 implements View.OnFocusChangeListener {
    public final CategoryListAdapter2 adapter;
    public final int position;
    public final CategoryListAdapter2.CategoryViewHolder holder;

    public CategoryFocusListener3(CategoryListAdapter2 adapter, int position, CategoryListAdapter2.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.adapter.categories.get(this.position).isOnHold()) {
                Animation zoomIn = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_in);
                this.holder.mainLayout.startAnimation(zoomIn);
            }
            this.holder.catNameView.setTextColor(this.adapter.context.getColor(R.color.white));
        } else {
            if (this.holder.mainLayout.getAnimation() != null) {
                Animation zoomOut = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_out);
                this.holder.mainLayout.startAnimation(zoomOut);
                // Detaching the animation right after starting zoom-out means a repeated focus
                // loss finds none and skips zoom-out until a zoom-in is started again.
                this.holder.mainLayout.setAnimation(null);
            }
            this.holder.catNameView.setTextColor(this.adapter.context.getColor(R.color.settings_btn_text_color));
        }
    }
}
