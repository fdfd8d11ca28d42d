/*
 * Lists language names with a circle icon at the right end of each row. The icon is green for the
 * row whose position equals the saved "onair_language_position" preference and grey for the
 * others. The saved position is read from the "ONAIR3Preferences" file on every getView call, so a
 * changed preference appears once rows are redrawn. Rows reuse their views through a holder kept
 * in the view tag.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentActivity;

import com.torrezo.client.Models.OnAirLanguageModel;
import com.torrezo.client.R;

import java.util.ArrayList;

import app.util.ErrorLogger;
import app.util.ViewHelpers;

public final class OnAirLanguageAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<OnAirLanguageModel> languages;

    public OnAirLanguageAdapter(FragmentActivity activity, ArrayList<OnAirLanguageModel> arrayList) {
        context = activity;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            LanguageViewHolder languageViewHolder;
            if (convertView == null) {


                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_onair_language, null);
                languageViewHolder = new LanguageViewHolder();
                languageViewHolder.languageName = (TextView) view.findViewById(R.id.language_name);

                view.setTag(languageViewHolder);
            } else {
                view = convertView;

                languageViewHolder = (LanguageViewHolder) view.getTag();
            }
            languageViewHolder.languageName.setText(languages.get(position).getLanguage());

            SharedPreferences sharedPreferences = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
            // With no saved value, the default 0 marks the first row as selected.
            int savedPos = sharedPreferences.getInt("onair_language_position", 0);
            Drawable selectedImage = ContextCompat.getDrawable(context, R.drawable.green_circle);
            Drawable unselectedImage = ContextCompat.getDrawable(context, R.drawable.grey_circle);
            // Both icon states are set explicitly because a recycled row may still carry the other
            // one.
            if (savedPos == position) {
                languageViewHolder.languageName.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedImage, null);
            } else {
                languageViewHolder.languageName.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedImage, null);
            }
        } catch (Exception e) {
            // Failures are logged under the "Language" tag, and the view is still returned, null
            // if a new row failed to inflate.
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "getView: "), "Language");
        }
        return view;
    }

    public final class LanguageViewHolder {
        public TextView languageName;
    }
}
