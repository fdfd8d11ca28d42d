/*
 * Handles focus changes for one series category row. On gaining focus, a held category zooms in
 * and its name turns white. On losing focus, a running animation is replaced by a zoom-out, and
 * the name returns to the settings button text colour.
 */
package app.ui.adapters;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.torrezo.client.R;

public final class CategoryFocusListener2 implements View.OnFocusChangeListener {
  public final SeriesCategoryAdapter.CategoryViewHolder holder;
  public final SeriesCategoryAdapter manager;
  /**
   * Fixed when the listener is created, so it indexes manager.categories as they stood at that
   * bind.
   */
  public final int position;

  public CategoryFocusListener2(SeriesCategoryAdapter seriesCategoryAdapter, int i, SeriesCategoryAdapter.CategoryViewHolder categoryViewHolder) {
    this.manager = seriesCategoryAdapter;
    this.position = i;
    this.holder = categoryViewHolder;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    SeriesCategoryAdapter seriesCategoryAdapter;
    int i;
    if (hasFocus) {
      if (this.manager.categories.get(this.position).isOnHold()) {
        this.holder.mainLayout.startAnimation(AnimationUtils.loadAnimation(this.manager.context, R.anim.category_zoom_in));
      }
      this.holder.catNameView.setTextColor(this.manager.context.getColor(R.color.white));
    } else {
      // Both branches pick the same colour; only a row that still has an animation gets the
      // zoom-out.
      if (this.holder.mainLayout.getAnimation() != null) {
        this.holder.mainLayout.startAnimation(AnimationUtils.loadAnimation(this.manager.context, R.anim.category_zoom_out));
        this.holder.mainLayout.setAnimation(null);
        seriesCategoryAdapter = this.manager;
        i = R.color.settings_btn_text_color;
      } else {
        seriesCategoryAdapter = this.manager;
        i = R.color.settings_btn_text_color;
      }
      this.holder.catNameView.setTextColor(seriesCategoryAdapter.context.getColor(i));
    }
  }
}
