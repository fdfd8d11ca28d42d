/*
 * Styles a category row as focus moves. When the row gains focus its name turns white, and if the
 * row's genre is on hold the row layout zooms in. When it loses focus the name takes the settings
 * button text colour, and a zoom-out plays only while an animation is still attached to the
 * layout. It reads the genres and context from the adapter and the views from the holder it was
 * built with.
 */
package app.category;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.torrezo.client.R;

public final class CategoryFocusListener2 implements View.OnFocusChangeListener
{
    public final CategoryAdapter2 adapter;
    public final int position;
    public final CategoryAdapter2.CategoryViewHolder holder;

    public CategoryFocusListener2(CategoryAdapter2 adapter, int position, CategoryAdapter2.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        int colorResource;
        TextView textView;
        if (hasFocus)
        {
            if (adapter.genres.get(position).isOnHold())
            {
                Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_in);
                holder.mainLayout.startAnimation(animation);
            }
            textView = holder.categoryName;
            colorResource=R.color.white;
            textView.setTextColor(adapter.context.getColor(colorResource));
        }
        else
        {
            // getAnimation is non-null only while an earlier startAnimation left one attached, so
            // rows that never zoomed in skip the zoom-out. Clearing it afterwards stops a later
            // focus loss from replaying it.
            if(holder.mainLayout.getAnimation()!=null) {
                Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_out);
                holder.mainLayout.startAnimation(animation);
                holder.mainLayout.setAnimation(null);

            }


            textView = holder.categoryName;
            colorResource=R.color.settings_btn_text_color;
            textView.setTextColor(adapter.context.getColor(colorResource));

        }


    }


}
