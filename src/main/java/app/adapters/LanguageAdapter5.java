/*
 * Backs a language picker list in which each row shows a LanguageModel's language text with a
 * circle drawable on its right. The circle is green for the row at selectedPosition and grey for
 * every other row. Rows are reused through a holder kept in the view tag. Any exception while
 * binding is passed to ErrorLogger, and the view is still returned.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class LanguageAdapter5 extends BaseAdapter {
    public Context context;
    public ArrayList<LanguageModel> languages;
    /**
     * Zero-based index of the row drawn with the green circle; a value outside the list leaves
     * every row grey.
     */
    public int selectedPosition;

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they identify a slot in the list rather than a particular
        // language.
        return position;
    }

    public LanguageAdapter5(int selectedPosition, FragmentActivity context, ArrayList<LanguageModel> languages) {
        this.context = context;
        this.languages = languages;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {
            LanguageViewHolder languageViewHolder;
            // A new row is inflated only when the list has none to recycle; otherwise the holder
            // is read back from the tag.
            if (view == null) {
                LayoutInflater layoutInflater =  LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(R.layout.text_item_onair_language, null);

                languageViewHolder = new LanguageViewHolder();
                languageViewHolder.languageName = view.findViewById(R.id.language_name);

                view.setTag(languageViewHolder);
            } else {
                languageViewHolder = (LanguageViewHolder) view.getTag();
            }

            languageViewHolder.languageName.setText(languages.get(position).getLanguage());

            // Both drawables are fetched on every bind. Only the one matching the row's state is
            // set as the right-side compound drawable, at its intrinsic size.
            Drawable selectedDrawable = ContextCompat.getDrawable(context, R.drawable.green_circle);
            Drawable unSelectedDrawable = ContextCompat.getDrawable(context, R.drawable.grey_circle);

            if (position == selectedPosition) {
                languageViewHolder.languageName.setCompoundDrawablesWithIntrinsicBounds(null ,null, selectedDrawable,null);
            } else {
                languageViewHolder.languageName.setCompoundDrawablesWithIntrinsicBounds(null ,null, unSelectedDrawable,null);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "getView: "), "Language");
        }
        return view;
    }

    /**
     * Holds the row's text view between binds.
     */
    public final class LanguageViewHolder {
        public TextView languageName;
    }
}
