/*
 * Shows a list of category names, one row per string. Some named categories get a special icon,
 * and names containing "adult" get a lock icon. Rows are built entirely in getView from the shared
 * categories list.
 */
package app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrezo.client.R;

import java.util.ArrayList;

public final class CategoryAdapter extends ArrayAdapter<String> {
   /**
    * Holds the activity passed in; used for the inflater service and the drawables.
    */
   public Context context;
   public ArrayList<String> categories;

   public CategoryAdapter(AppCompatActivity activity, ArrayList<String> categories) {
      super(activity, R.layout.category_text_item23, categories);
      this.context = activity;
      this.categories = categories;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // A fresh row is inflated on every call and convertView is never reused, so the branches
      // below set both icons' state on a new view each time.
      View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.category_text_item23, parent, false);
      TextView label = (TextView) view.findViewById(R.id.label);
      ImageView lockIcon = (ImageView) view.findViewById(R.id.movie_lock);
      ImageView favLogo = (ImageView) view.findViewById(R.id.fav_logo);
      label.setText(this.categories.get(position));
      // Matches are case-insensitive and exact: "favorite" gets the favourite icon, but "My
      // Favorite" falls to the else branch and the icon is hidden.
      if (this.categories.get(position).equalsIgnoreCase("FAVORITE")) {
         favLogo.setBackground(this.context.getDrawable(R.drawable.fav_cat_icon));
         favLogo.setVisibility(View.VISIBLE);
      } else if (this.categories.get(position).equalsIgnoreCase("History")) {
         favLogo.setBackground(this.context.getDrawable(R.drawable.history_cat_icon));
         favLogo.setVisibility(View.VISIBLE);
      } else if (this.categories.get(position).equalsIgnoreCase("Newly Added")) {
         favLogo.setBackground(this.context.getDrawable(R.drawable.newly_added_cat_icon));
         favLogo.setVisibility(View.VISIBLE);
      } else if (this.categories.get(position).equalsIgnoreCase("Watch Later")) {
         favLogo.setBackground(this.context.getDrawable(R.drawable.watch_later_cat_icon));
         favLogo.setVisibility(View.VISIBLE);
      } else if (this.categories.get(position).equalsIgnoreCase("All")) {
         favLogo.setBackground(this.context.getDrawable(R.drawable.all_cat_icon));
         favLogo.setVisibility(View.VISIBLE);
      } else {
         favLogo.setBackground(null);
         favLogo.setVisibility(View.GONE);
      }

      try {
         // Lowercases with the default locale and shows the lock when the name contains "adult",
         // so both "Adults Only" and "ADULT" get it.
         if (!this.categories.get(position).toLowerCase().contains("adult") && !this.categories.get(position).toLowerCase().contains("adults")) {
            lockIcon.setVisibility(View.GONE);
         } else {
            lockIcon.setVisibility(View.VISIBLE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return view;
   }
}
