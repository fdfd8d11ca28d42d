/*
 * Shows language names with a status dot on the right: green for the row at selectedIndex and grey
 * for every other row. The selected index is taken once at construction, and the list is held by
 * reference, so later changes the caller makes to it show up on the next getCount or getView call.
 * Rows are recycled through a holder stored in the view's tag, and failures are logged rather than
 * thrown.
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

import app.prefs.SettingsStore;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.torrezo.client.Models.LanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class LanguageListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<LanguageModel> languages;
    /**
     * Position of the row marked green; any value outside 0 to count-1 leaves every row grey.
     */
    public int selectedIndex;

    public LanguageListAdapter(int showSubLang, FragmentActivity context, ArrayList<LanguageModel> languages) {
        this.context = context;
        this.languages = languages;
        this.selectedIndex = showSubLang;
    }

    @Override
    public Object getItem(int position) {
        return this.languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getCount() {
        return this.languages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            LanguageListViewHolder languageViewHolder;
            // Inflates a new row only when there is nothing to recycle; a recycled row's holder
            // comes back from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_onair_language, null);
                languageViewHolder = new LanguageListViewHolder();
                languageViewHolder.nameText = (TextView) convertView.findViewById(R.id.language_name);
                convertView.setTag(languageViewHolder);
            } else {
                languageViewHolder = (LanguageListViewHolder) convertView.getTag();
            }
            languageViewHolder.nameText.setText(((LanguageModel) this.languages.get(position)).getLanguage());
            SettingsStore.getAudioPosition(this.context);
            Drawable drawableGreen = ContextCompat.getDrawable(this.context, R.drawable.green_circle);
            Drawable drawableGrey = ContextCompat.getDrawable(this.context, R.drawable.grey_circle);
            // The dot depends only on selectedIndex. Setting one of the two drawables on every
            // call replaces whatever dot a recycled row carried.
            if (position == this.selectedIndex) {
                languageViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableGreen, null);
            } else {
                languageViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableGrey, null);
            }
        } catch (Exception e) {
            // Errors are logged under the "Language" tag, and the current view is still returned,
            // which is the passed-in convertView if inflation failed.
            ErrorLogger.log(e, ViewHelpers.printAndNewBuilder(e, "getView: "), "Language");
        }
        return convertView;
    }

    public final class LanguageListViewHolder {
        public TextView nameText;
    }
}
