/*
 * Lists language names from an ArrayList of OnAirLanguageModel, one text row per entry using the
 * text_item_language layout. Rows are recycled with the holder pattern: a new view keeps its
 * TextView holder in its tag, and a reused view gets the holder back from there.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.OnAirLanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

import app.util.ErrorLogger;
import app.util.ViewHelpers;

public final class LanguageAdapter4 extends BaseAdapter {
    public ArrayList<OnAirLanguageModel> languages;

    public LanguageAdapter4(ArrayList<OnAirLanguageModel> arrayList) {
        languages = arrayList;
    }

    public int getCount() {
        return languages.size();
    }

    public Object getItem(int position) {
        return languages.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Any failure while inflating or binding goes to ErrorLogger under the "Language" tag, and the
     * method still returns the view. That view is null if inflating a new row failed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            SimpleLanguageViewHolder simpleLanguageViewHolder;
            if (convertView == null) {

                // The row is inflated with a null parent, so the layout root's own layout
                // parameters are not applied.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_language, null);
                simpleLanguageViewHolder = new SimpleLanguageViewHolder();
                simpleLanguageViewHolder.languageName = (TextView) view.findViewById(R.id.language_name);

                view.setTag(simpleLanguageViewHolder);
            } else {
                view = convertView;
                simpleLanguageViewHolder = (SimpleLanguageViewHolder) view.getTag();
            }
            simpleLanguageViewHolder.languageName.setText(languages.get(position).getLanguage());
        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "getView: "), "Language");
        }
        return view;
    }

    public final class SimpleLanguageViewHolder {
        public TextView languageName;
    }
}
