/*
 * Lists either EPG week entries or language names in a simple text row, choosing the list by
 * PortalUtils.portalType. "Stalker", in any letter case, uses epgWeekList and its fHuman labels;
 * any other type uses languages.
 */
package app.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.R;

import app.settings.PortalUtils;
import app.util.ViewHelpers;

import java.util.List;
import java.util.Vector;

public final class LanguageAdapter extends BaseAdapter {
   public List<EpgWeekJsData> epgWeekList;
   public Vector<String> languages;

   /**
    * Each constructor fills one list and leaves the other null, so the list supplied has to match
    * the portal type read by getCount and getView.
    */
   public LanguageAdapter(List list) {
      this.epgWeekList = list;
   }

   public LanguageAdapter(Vector vector) {
      this.languages = vector;
   }

   @Override
   public final int getCount() {
      return PortalUtils.portalType.equalsIgnoreCase("Stalker") ? this.epgWeekList.size() : this.languages.size();
   }

   @Override
   public final Object getItem(int i) {
      return this.epgWeekList.get(i);
   }

   @Override
   public final long getItemId(int i) {
      return i;
   }

   @Override
   public final View getView(int i, View view, ViewGroup parent) {
      ViewHolder holder;
      if (view == null) {
         holder = new ViewHolder();
         view = ViewHelpers.inflateView(parent, R.layout.text_item_language, parent, false);
         holder.languageName = (TextView) view.findViewById(R.id.language_name);
         // The padding is in pixels and is applied once, when the row is inflated.
         holder.languageName.setPadding(45, 0, 0, 5);
         view.setTag(holder);
      } else {
         holder = (ViewHolder) view.getTag();
      }

      boolean isStalker = PortalUtils.portalType.equalsIgnoreCase("Stalker");
      String text;
      if (isStalker) {
         text = this.epgWeekList.get(i).fHuman;
      } else {
         text = this.languages.get(i);
      }

      holder.languageName.setText(text);
      return view;
   }

   public final class ViewHolder {
      public TextView languageName;
   }
}
