/*
 * List adapter that shows category names as text rows, adding an icon for the favorite, all and
 * history entries and hiding it for any other name. A ViewHolder kept in each row's tag lets
 * recycled rows be rebound without inflating or calling findViewById again.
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

public final class CategoryListAdapter extends BaseAdapter {

    /**
     * Stored exactly as passed to the constructor; positions and ids below index into it directly.
     */
    public ArrayList<String> categories;

    @Override
    public final int getCount(){
        return this.categories.size();
    }

    @Override
    public final Object getItem(int index){
        return this.categories.get(index);
    }

    @Override
    public final long getItemId(int index){
        // The id is just the position, so it is not stable when the list is reordered.
        return index;
    }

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

            // equalsIgnoreCase makes the match case-insensitive, so "All", "ALL" and "all" all get
            // the all icon.
            if (categories.get(index).toLowerCase().equalsIgnoreCase("FAVORITE")) {
                holder.logoView.setBackground(viewGroup.getContext().getDrawable(R.drawable.fav_cat_icon));
                holder.logoView.setVisibility(View.VISIBLE);
            } else if (categories.get(index).toLowerCase().equalsIgnoreCase("All")) {
                holder.logoView.setBackground(viewGroup.getContext().getDrawable(R.drawable.all_cat_icon));
                holder.logoView.setVisibility(View.VISIBLE);
            } else if (categories.get(index).toLowerCase().equalsIgnoreCase("History")) {
                holder.logoView.setBackground(viewGroup.getContext().getDrawable(R.drawable.history_cat_icon));
                holder.logoView.setVisibility(View.VISIBLE);
            }else {
                holder.logoView.setBackground(null);
                holder.logoView.setVisibility(View.GONE);
            }
            holder.nameView.setText(categories.get(index));

        }catch (Exception e){
            // Errors are only logged, and the method still returns the view as it stands.
            Log.e("exp",e.getMessage());
        }

        return view;

    }

    public CategoryListAdapter(ArrayList<String> ar){
        this.categories =ar;
    }

    public final class ViewHolder{
        public TextView nameView;
        public ImageView logoView;
    }

}
