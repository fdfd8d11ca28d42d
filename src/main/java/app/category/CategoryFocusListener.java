/*
 * Gives a category row focus feedback. The name turns white on focus and back to the settings text
 * color when focus leaves. A zoom-in plays on focus only when the row's category is on hold.
 */
package app.category;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torrezo.client.R;

public final class CategoryFocusListener implements View.OnFocusChangeListener {
   public final GenreCategoryAdapter adapter;
   /**
    * Position captured when the listener was created; it is not refreshed if the row later moves.
    */
   public final int position;
   public final GenreCategoryAdapter.CategoryViewHolder holder;

   public CategoryFocusListener(GenreCategoryAdapter adapter, int position, GenreCategoryAdapter.CategoryViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      TextView nameView;
      Context context;
      int colorRes;
      if (hasFocus) {
         if (this.adapter.genres.get(this.position).isOnHold()) {
            Animation animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_in);
            this.holder.mainLayout.startAnimation(animation);
         }

         nameView = this.holder.categoryName;
         context = this.adapter.context;
         colorRes = R.color.white;
      } else {
         // Only rows that still carry an animation, such as the zoom-in started above, get the
         // zoom-out. Clearing it afterwards means a second loss of focus does not replay it.
         if (this.holder.mainLayout.getAnimation() != null) {
            Animation animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_out);
            this.holder.mainLayout.startAnimation(animation);
            this.holder.mainLayout.setAnimation(null);
         }

         nameView = this.holder.categoryName;
         context = this.adapter.context;
         colorRes = R.color.settings_btn_text_color;
      }

      nameView.setTextColor(context.getColor(colorRes));
   }
}
