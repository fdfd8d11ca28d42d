/*
 * Supplies list rows for a list of languages, each showing the language name with a circle marker
 * on its right. The marker is green for the row whose position equals selectedIndex and grey for
 * every other row. selectedIndex is set once in the constructor and read on each getView, so a new
 * value only shows when rows are redrawn. Any exception while building a row is logged under the
 * "Language" tag, and the view is still returned in whatever state it reached.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentActivity;

import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class LanguageAdapter2 extends BaseAdapter {
    public Context context;
    public ArrayList<LanguageModel> languages;
    /**
     * Position of the highlighted row; a value outside 0..size-1 leaves every row grey.
     */
    public int selectedIndex;

    public LanguageAdapter2(int position,FragmentActivity context, ArrayList<LanguageModel> languages) {
        this.context = context;
        this.languages = languages;
        this.selectedIndex = position;
    }

    @Override
    public final int getCount() {
        return languages.size();
    }

    @Override
    public final Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }






    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        try {
            LanguageViewHolder viewHolder ;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Inflated with a null parent, so the list's layout parameters are not applied to
                // the row's root view.
                convertView = inflater.inflate(R.layout.text_item_onair_language, null);
                viewHolder = new LanguageViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.language_name);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (LanguageViewHolder) convertView.getTag();
            }
            viewHolder.nameText.setText(languages.get(position).getLanguage());

            // Both markers are chosen again on every call, so a reused row gets the marker for its
            // current position and not the one it showed before.
            Drawable drawable2 = ContextCompat.getDrawable(context,R.drawable.green_circle);
            Drawable drawable3 = ContextCompat.getDrawable(context,R.drawable.grey_circle);

            if (position == selectedIndex){
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable2, null);

            }else {
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds( null, null, drawable3, null);
            }

        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "getView: "), "Language");
        }

        // Return the completed view to render on screen
        return convertView;
    }

    public final class LanguageViewHolder {

        public TextView nameText;
    }

}
