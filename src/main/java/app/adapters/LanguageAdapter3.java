/*
 * Lists languages by name and marks the one at selectedIndex with a green circle drawn after its
 * text, while every other row gets a grey circle. A row is inflated only when no recycled row is
 * given, and its TextView is cached in a LanguageViewHolder on the view's tag. Any exception
 * during binding goes to ErrorLogger.logError under the "Language" tag, with a message built by
 * ViewHelpers.printAndNewBuilder from the "getView: " prefix, and the view is still returned.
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

public final class LanguageAdapter3 extends BaseAdapter {

    public Context context;
    public ArrayList<LanguageModel> languages;
    public int selectedIndex;

    /**
     * The list parameter named games holds the languages. selectedIndex is fixed here and compared
     * with each position in getView, so a value outside 0 to size-1 leaves every row grey.
     */
    public LanguageAdapter3(int selectedIndex, FragmentActivity context, ArrayList<LanguageModel> games) {
        this.context = context;
        this.languages = games;
        this.selectedIndex = selectedIndex;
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
        // Ids are positions, so they name a slot rather than a language.
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {

        LanguageViewHolder holder = null;
        try {
            if (view == null) {
                // Inflated with no parent, so layout params declared on the XML root are not
                // applied here.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_onair_language, null);
                holder = new LanguageViewHolder();
                holder.languageName = view.findViewById(R.id.language_name);

                view.setTag(holder);
            }
            else {
                holder = (LanguageViewHolder) view.getTag();
            }

            holder.languageName.setText(languages.get(position).getLanguage());

            // Both drawables are fetched on every bind, from the context field set in the
            // constructor.
            Drawable greenDrawable = ContextCompat.getDrawable(context, R.drawable.green_circle);
            Drawable greyDrawable = ContextCompat.getDrawable(context, R.drawable.grey_circle);

            if(position==selectedIndex) {
                // Only the right-hand slot is filled, and intrinsic bounds draws the circle at its
                // own size.
                holder.languageName.setCompoundDrawablesWithIntrinsicBounds( null, null, greenDrawable, null);
            } else {
                holder.languageName.setCompoundDrawablesWithIntrinsicBounds( null, null, greyDrawable, null);
            }
        }
        catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "getView: "), "Language");
        }

        return view;
    }

    /**
     * Caches the row's single TextView, so recycled rows skip findViewById.
     */
    public final class LanguageViewHolder {
        public TextView languageName;
    }
}
