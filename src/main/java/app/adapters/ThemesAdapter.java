/*
 * Shows theme previews in an ArrayAdapter and ticks the theme whose name matches the one saved
 * under "appnewthemename" in the "MyNewThemePreferences" shared preferences. The constructor used
 * decides the image source: with customThemeKey left null, each row loads a small remote logo by
 * the theme's logo name; with it set, every row previews the local custom background file. Picasso
 * loads are set not to store in the memory cache or the HTTP cache.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.torrezo.client.Models.ThemesModel;
import com.torrezo.client.R;

import java.io.File;
import java.util.Vector;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

public final class ThemesAdapter extends ArrayAdapter<ThemesModel> {
    public Context context;
    /**
     * Null when the first constructor is used, and "custom_theme" when the second is used; getView
     * only checks whether it is null.
     */
    public String customThemeKey;

    /**
     * Leaves customThemeKey null, so rows load remote logos.
     */
    public ThemesAdapter(Context context, Vector<ThemesModel> arrayList) {
        super(context, R.layout.themes_layout, arrayList);
        this.context = context;
    }

    /**
     * Sets customThemeKey, so rows show the custom background file instead.
     */
    public ThemesAdapter(Vector<ThemesModel> arrayList, FragmentActivity context) {
        super(context, R.layout.themes_layout, arrayList);
        this.context = context;
        this.customThemeKey = "custom_theme";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder themeViewHolder;
        final ThemesModel tempThemeObj = (ThemesModel) getItem(position);
        if (convertView == null) {
            themeViewHolder = new ThemeViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.themes_layout, parent, false);
            themeViewHolder.logo = (ImageView) convertView.findViewById(R.id.theme_logo);
            themeViewHolder.tick = (ImageView) convertView.findViewById(R.id.theme_tick);
            convertView.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) convertView.getTag();
        }

        String image_url = this.customThemeKey;

        try {
            // Null key: load the theme's small logo over the network. MemoryPolicy.NO_STORE and
            // NetworkPolicy.NO_STORE stop Picasso from keeping the result in its memory cache or
            // the HTTP cache.
            if (image_url == null)      {
                String moviePoster = "https://media.example/themes/small_logo/" + tempThemeObj.getThemeLogoName();
                RequestCreator imageRequest = Picasso.get().load(moviePoster);
                imageRequest.memoryPolicy(MemoryPolicy.NO_STORE);
                imageRequest.networkPolicy(NetworkPolicy.NO_STORE);
                imageRequest.into(themeViewHolder.logo, null);
                // image_url is reused to hold the saved theme name, which defaults to "". The tick
                // shows only on the row whose theme name equals it, and GONE removes the tick's
                // space on all the other rows.
                image_url = this.context.getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE).getString("appnewthemename", "");
                if (image_url.equals(tempThemeObj.getThemeName())) {
                    themeViewHolder.tick.setVisibility(View.VISIBLE);
                } else {
                    themeViewHolder.tick.setVisibility(View.GONE);
                }
            }        else      {
                // Custom theme: preview the user's uploaded background image
                File pic_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "uploaded_backgrounds");
                // The file is Pictures/uploaded_backgrounds/custom_theme_back.jpg in external
                // public storage, so every row in this mode previews the same image.
                String custom_theme_path = pic_dir + "/custom_theme_back.jpg";
                File imgFile = new File(custom_theme_path);

                // If the file is missing, no load starts and the logo keeps whatever image the
                // recycled view already held.
                if (imgFile.exists()) {
                    Uri uri = Uri.fromFile(imgFile);
                    Picasso instance = Picasso.get();
                    RequestCreator imageRequest = instance.load(uri);
                    imageRequest.memoryPolicy(MemoryPolicy.NO_STORE);
                    imageRequest.networkPolicy(NetworkPolicy.NO_STORE);
                    imageRequest.into(themeViewHolder.logo, null);
                }

                // The tick rule here is the same as in the remote branch: the row is ticked only
                // when the saved name equals this theme's name.
                image_url = this.context.getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE).getString("appnewthemename", "");
                if (image_url.equals(tempThemeObj.getThemeName())) {
                    themeViewHolder.tick.setVisibility(View.VISIBLE);
                } else {
                    themeViewHolder.tick.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Failures, such as reading external storage, are printed, and the row is returned as
            // it stands.
            e.printStackTrace();
        }
        return convertView;
    }

    public static final class ThemeViewHolder {
        public ImageView logo;

        public ImageView tick;
    }
}
