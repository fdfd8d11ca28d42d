/*
 * Lists language names as plain text rows with no selection marker. Rows are inflated from
 * text_item_language only when no recycled view is given, and the TextView is cached in a
 * LanguageListViewHolder on the view's tag. Exceptions while binding go to ErrorLogger.logError
 * under "Language", and the view is returned even when binding failed.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class LanguageListAdapter2 extends BaseAdapter {

    public ArrayList<LanguageModel> languages;

    public LanguageListAdapter2(ArrayList<LanguageModel> languages) {
        this.languages = languages;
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
        // Position doubles as the id, so ids are not tied to a particular language.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {

        LanguageListViewHolder holder = null;
        try {
            if (view == null) {
                // Null parent means layout params from the XML root are not applied.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_language, null);
                holder = new LanguageListViewHolder();
                holder.languageName = view.findViewById(R.id.language_name);

                view.setTag(holder);
            }
            else {
                holder = (LanguageListViewHolder) view.getTag();
            }

            // Only the language text is shown; nothing else from LanguageModel is bound.
            holder.languageName.setText(languages.get(position).getLanguage());
        }
        catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "getView: "), "Language");
        }

        return view;
    }

    public final class LanguageListViewHolder {
        public TextView languageName;
    }
}
