/*
 * Supplies a list widget with one row per category name string, inflating a single row layout and
 * caching its two views in a holder stored on the row's tag. Rows named FAVORITE, All or History
 * get a matching icon, and any other row hides the icon. If binding throws, the message is logged
 * and the row is returned as it stands.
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

public final class CategoryAdapter extends BaseAdapter {
  /**
   * Held by reference, so getCount and getView read the caller's list directly each time they run.
   */
  public ArrayList<String> categories;

  public CategoryAdapter(ArrayList<String> arrayList) {
    this.categories = arrayList;
  }

  @Override
  public final int getCount() {
    return this.categories.size();
  }

  @Override
  public final Object getItem(int i) {
    return this.categories.get(i);
  }

  @Override
  public final long getItemId(int i) {
    // The id is just the position, so an id does not follow a category if the list is reordered.
    return (long) i;
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    try {
      // A recycled row already carries its holder in the tag, so inflation and the findViewById
      // lookups only happen for new rows.
      if (view == null) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.text_item_cat_modern, viewGroup, false);
        holder = new ViewHolder();
        holder.name = view.findViewById(R.id.cat_name);
        holder.logo = view.findViewById(R.id.cat_logo);
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }
      // The comparison ignores case, so "favorite", "Favorite" and "FAVORITE" all select the
      // favourite icon.
      if (this.categories.get(i).toLowerCase().equalsIgnoreCase("FAVORITE")) {
        holder.logo.setBackground(viewGroup.getContext().getDrawable(R.drawable.fav_cat_icon));
        holder.logo.setVisibility(View.VISIBLE);
      } else if (this.categories.get(i).toLowerCase().equalsIgnoreCase("All")) {
        holder.logo.setBackground(viewGroup.getContext().getDrawable(R.drawable.all_cat_icon));
        holder.logo.setVisibility(View.VISIBLE);
      } else if (this.categories.get(i).toLowerCase().equalsIgnoreCase("History")) {
        holder.logo.setBackground(viewGroup.getContext().getDrawable(R.drawable.history_cat_icon));
        holder.logo.setVisibility(View.VISIBLE);
      } else {
        // Clearing and hiding is needed because a recycled row may still show the icon from the
        // position it last displayed.
        holder.logo.setBackground(null);
        holder.logo.setVisibility(View.GONE);
      }
      holder.name.setText(this.categories.get(i));
      return view;
    } catch (Exception e) {
      Log.e("exp", e.getMessage());
      return view;
    }
  }

  public final class ViewHolder {
    public ImageView logo;
    public TextView name;
  }
}
