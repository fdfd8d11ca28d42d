/*
 * Shows the classic detail screen for an M3u series passed in the launching intent. onCreate binds
 * the layout's views, paints the series backdrop and hosts a SeriesDetailsFragment2 in the browse
 * container. A home-key monitor is registered in onCreate and released in onDestroy, so those two
 * calls must stay paired. onResume redraws the cards of the fragment's selected row, and
 * attachBaseContext applies the saved locale before the activity context is built.
 */
package com.torrezo.client;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.SeriesChannels;
import app.listeners.ExitListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.SeriesDetailsFragment2;
import app.util.ViewHelpers;

public class ClassicSeriesDetail extends FragmentActivity {

    public ImageView sampleContentImage,backgroundImage;
    public TextView nameText, descriptionText,yearText,ageText;
    public SeriesDetailsFragment2 browseFragment;
    public SeriesChannels selectedSeries;
    public HomeKeyMonitor hkm;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classic_series_season_page);

        backgroundImage = findViewById(R.id.background_image);
        sampleContentImage = findViewById(R.id.sample_content_img);

        nameText=findViewById(R.id.name);
        TextView episodeName=findViewById(R.id.ep_name);
        descriptionText=findViewById(R.id.description_tv);
        yearText=findViewById(R.id.year);
        ageText=findViewById(R.id.age);

        browseFragment = new SeriesDetailsFragment2();
        // The launcher must put a SeriesChannels under the "selected_series" key; a missing extra
        // leaves this null.
        selectedSeries= (SeriesChannels) getIntent().getSerializableExtra("selected_series");
        // A null series, a null backdrop list or an empty one throws inside this block and is only
        // logged, so the background stays without an image; a failed load shows back_placeholder1
        // instead.
        try {
            Glide.with(this)
                .load(selectedSeries.getBackdrop_path().get(0))
                .error(R.drawable.back_placeholder1)
                .into(backgroundImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager manager = getSupportFragmentManager();
        // commit only schedules the replace, so the fragment's views and rows are not built yet
        // when onCreate returns.
        FragmentTransaction transaction = ViewHelpers.createTransaction(manager,manager);
        transaction.replace(R.id.main_browse_fragment,
                browseFragment);
        transaction.commit();

        // Home key presses are routed to an ExitListener bound to this activity.
        hkm = new HomeKeyMonitor(this);
        hkm.setListener(new ExitListener(this));
        hkm.register();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        hkm.unregister();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Re-notifies every item of the currently selected row so its cards rebind after the
            // activity returns to the foreground; rows not yet built, or a row that is not a
            // ListRow with an ArrayObjectAdapter, end in the catch and are logged.
            ListRow listRowAdapter = (ListRow) browseFragment.rowsAdapter.get(browseFragment.getSelectedPosition());
            ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter)
                    listRowAdapter.getAdapter();
            arrayObjectAdapter.notifyArrayItemRangeChanged(0, arrayObjectAdapter
                    .size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;
        // The locale is applied to the incoming context before super, so resources resolve in the
        // chosen language.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }
}
