/*
 * Lists custom categories by name, with each item id taken from the category's own id rather than
 * from its position. getView inflates a row only when none is recycled and keeps its TextView in a
 * CategoryViewHolder on the view's tag. Any exception while binding is printed, and the view is
 * returned as it stands, which is null if inflation itself failed.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class CategoriesAdapter extends BaseAdapter {

    /**
     * Held by reference, so getCount and getView read whatever this list contains at the time they
     * are called.
     */
    public ArrayList<CustomCategories>categories;

    public CategoriesAdapter(ArrayList<CustomCategories> categories){
        this.categories=categories;
    }

    @Override
    public final CustomCategories getItem(int position){
        return categories.get(position);
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids follow the category rather than the slot, so an item keeps its id if the list order
        // changes.
        return categories.get(position).getId();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        CategoryViewHolder holder = null;
        try {
            if (view == null) {
                holder = new CategoryViewHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_categories_layout, parent, false);
                holder.categoryName = view.findViewById(R.id.cat_name);

                view.setTag(holder);
            } else {
                holder = (CategoryViewHolder) view.getTag();
            }
            holder.categoryName.setText(getItem(position).getCat_name());
        }catch(Exception e){
            e.printStackTrace();
        }

        return view;
    }

    public final class CategoryViewHolder {
        public TextView categoryName;
    }



}
