/*
 * List adapter that shows category names as text rows and puts an icon beside the favorite, all
 * and history entries. Each row's views are cached in a ViewHolder stored as the view's tag, so
 * recycled rows are rebound without inflating or looking their views up again.
 */
package app.ui.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.R;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public final class CategoryIconAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list itself, so later changes to it appear after the
     * adapter is told its data changed.
     */
    public ArrayList<String> categories;

    @Override
    public final View getView(int index, View view, ViewGroup viewGroup){
        ViewHolder holder;
        try {

            // Checks to see if a recycled view is available
            if (view == null) {
                // Initializes a new view holder only if there are no views to recycle
                holder = new ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_item_cat_formal, viewGroup, false);
                holder.nameView = view.findViewById(R.id.cat_name);
                holder.logoView = view.findViewById(R.id.cat_logo);
                view.setTag(holder);
            } else {
                // Recycles a good view and skips another view inflation
                holder = (ViewHolder) view.getTag();
            }

            // Names match case-insensitively, so "Favorite" and "favorite" both get the favorite
            // icon; lowercasing before equalsIgnoreCase does not change the result.
            if (categories.get(index).toLowerCase().equalsIgnoreCase("FAVORITE")) {
                holder.logoView.setBackground(ContextCompat.getDrawable(viewGroup.getContext() ,  R.drawable.fav_cat_icon));
                holder.logoView.setVisibility(View.VISIBLE);
            } else if (categories.get(index).toLowerCase().equalsIgnoreCase("All")) {
                holder.logoView.setBackground(ContextCompat.getDrawable(viewGroup.getContext() , R.drawable.all_cat_icon));
                holder.logoView.setVisibility(View.VISIBLE);
            } else if (categories.get(index).toLowerCase().equalsIgnoreCase("History")) {
                holder.logoView.setBackground(ContextCompat.getDrawable(viewGroup.getContext() , R.drawable.history_cat_icon));
                holder.logoView.setVisibility(View.VISIBLE);
            }else {
                holder.logoView.setBackground(null);
                holder.logoView.setVisibility(View.GONE);
            }
            holder.nameView.setText(categories.get(index));
        }catch (Exception e){
            Log.e("exp",e.getMessage());
        }

        return view;

    }

    public CategoryIconAdapter(ArrayList<String> ar) {
        this.categories = ar;
    }

    @Override
    public final int getCount(){
        return this.categories.size();
    }

    @Override
    public final Object getItem(int index) {
        return this.categories.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // Ids are the row positions, so they change when the list order changes.
        return index;
    }

    public final class ViewHolder{
        public TextView nameView;
        public ImageView logoView;
    }



}
