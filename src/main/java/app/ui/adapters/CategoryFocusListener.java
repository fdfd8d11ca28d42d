/*
 * Reacts to focus changes on one category row of LiveCategoryAdapter, using the row's adapter
 * position and view holder captured at bind time. On focus it zooms a held row in and turns the
 * name white. On focus loss it logs whether the row still has an animation, zooms the row out if
 * it has one, and restores the normal text color.
 */
package app.ui.adapters;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.R;

public final class CategoryFocusListener implements View.OnFocusChangeListener {

    public final LiveCategoryAdapter owner;

    public final int position;

    public final LiveCategoryAdapter.CategoryViewHolder holder;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Animation animation;
            // Only a category that is on hold gets the zoom-in, and the position checked is the
            // one captured when the row was bound.
            if (this.owner.categories.get(this.position).isOnHold()) {
                animation = AnimationUtils.loadAnimation(this.owner.context, R.anim.category_zoom_in);
                this.holder.rowLayout.startAnimation(animation);
            }

            this.holder.nameView.setTextColor(this.owner.context.getColor(R.color.white));
        } else {
            String tag;
            String message;
            if (this.holder.rowLayout.getAnimation() != null) {
                tag = "animation_not_null";
                message = String.valueOf(true);
            } else {
                tag = "animation_not_null";
                message = String.valueOf(false);
            }

            Log.e(tag, message);
            if (this.holder.rowLayout.getAnimation() != null) {
                Animation zoomOut = AnimationUtils.loadAnimation(this.owner.context, R.anim.category_zoom_out);
                this.holder.rowLayout.startAnimation(zoomOut);
                // Clearing the animation makes getAnimation return null, so a later focus loss
                // skips the zoom-out until a new zoom-in has run.
                this.holder.rowLayout.setAnimation(null);
            }

            this.holder.nameView.setTextColor(this.owner.context.getColor(R.color.settings_btn_text_color));
        }

    }

    public CategoryFocusListener(LiveCategoryAdapter owner, int pos, LiveCategoryAdapter.CategoryViewHolder holder ){
        this.owner = owner;
        this.position = pos;
        this.holder = holder;
    }
}
