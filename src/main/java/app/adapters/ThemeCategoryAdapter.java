/*
 * Shows theme categories as rows with a logo image loaded by Glide and a category name. Rows are
 * recycled through a holder stored in the view tag. Items come from the vector passed to the
 * ArrayAdapter superclass.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.ThemesCategory;
import com.torrezo.client.R;

import java.util.Vector;

public final class ThemeCategoryAdapter extends ArrayAdapter<ThemesCategory> {
    /**
     * Activity context passed to Glide, so image loads follow that activity's lifecycle.
     */
    public Context context;

    public ThemeCategoryAdapter(FragmentActivity context, Vector<ThemesCategory> arrayList) {
        super(context, R.layout.themes_category_layout, arrayList);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeCategoryViewHolder themeCategoryViewHolder;
        ThemesCategory tempThemeObj = (ThemesCategory) getItem(position);
        // A new row is inflated only when no view is offered for recycling; otherwise the holder
        // is read back from the tag.
        if (convertView == null) {
            themeCategoryViewHolder = new ThemeCategoryViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.themes_category_layout, parent, false);
            themeCategoryViewHolder.logo = (ImageView) convertView.findViewById(R.id.theme_category_logo);
            themeCategoryViewHolder.name = (TextView) convertView.findViewById(R.id.theme_category_name);
            convertView.setTag(themeCategoryViewHolder);
        } else {
            themeCategoryViewHolder = (ThemeCategoryViewHolder) convertView.getTag();
        }
        try {
            // Each call starts a new Glide load into the logo, replacing any earlier request on
            // that recycled ImageView. A load or text failure is printed, and the row is still
            // returned.
            Glide.with(this.context).load(tempThemeObj.getThemeCategoryImage()).into(themeCategoryViewHolder.logo);
            themeCategoryViewHolder.name.setText(tempThemeObj.getThemeCategoryName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static final class ThemeCategoryViewHolder {
        public ImageView logo;
        public TextView name;
    }
}
