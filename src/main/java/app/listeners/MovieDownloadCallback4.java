package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.category.CategoryAdapter;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

import org.json.JSONArray;

/**
 * Download start and progress listener of NormalMoviesM3uII, also the callback that loads the movie categories.
 *
 * Implements:
 *   a() — download started or resumed
 *   b(progress) — progress update
 *   d(call, response) — movie categories received
 */
public final class MovieDownloadCallback4 implements ia.d, f3.e_2, f3.f_2 {
    public final NormalMoviesM3uII activity;

    public MovieDownloadCallback4(NormalMoviesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.spinner.setIndeterminate(false);
        activity.networkButton.setEnabled(true);
        activity.networkButton.setText(activity.getString(R.string.dialog_pause));
        activity.okButton.setEnabled(true);
    }

    @Override
    public void b(f3.g_2 progress) {
        // Both sides are compared in whole megabytes (1048576 bytes). For example, c = 3145728
        // gives 3, and lastTapTime = 2621440 gives 2, so the download is refused.
        if (progress.c / 1048576 > activity.lastTapTime / 1048576) {
            b7.j_2.o(activity.pendingSelection);
            Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Multiplying before dividing keeps the integer percent. For example, b = 524288 and c
            // = 2097152 give 25. If c is 0 the first check passes, and this line throws
            // ArithmeticException.
            long pct = (progress.b * 100) / progress.c;
            activity.spinner.setProgress((int) pct);

            StringBuilder sb = new StringBuilder();
            sb.append(activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(progress.b, progress.c, sb, activity.headerText);
            activity.spinner.setIndeterminate(false);
        }
    }

    @Override
    public void d(ia.b_2 call, ia.b0_2 response) {
        try {
            // The shared static list is cleared first, so a repeated response does not duplicate
            // entries.
            M3uChannelManager.movieCategories.clear();

            int i = 0;
            for (CustomCategories cat : activity.categoryRepo.getCustomCategories("VOD", PortalUtils.portalType, PortalUtils.portalUserId)) {
                Log.e("custom_cat_id", String.valueOf(cat.getId()));
                Log.e("custom_cat_name", String.valueOf(cat.getCat_name()));
                MovieCategory movieCategory = new MovieCategory(cat.getCat_name());
                // Custom categories go in at indexes 0, 1, and so on, ahead of the server
                // categories appended below.
                M3uChannelManager.movieCategories.add(i, movieCategory);
                i++;
            }

            JSONArray jsonArray = new JSONArray((String) response.b);
            for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                MovieCategory movieCategory2 = MovieCategory.FROMJson(jsonArray.getJSONObject(i2));
                M3uChannelManager.movieCategories.add(movieCategory2);
            }

            activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryNames);
            NormalMoviesM3uII.prepareCategories(activity);
            activity.categoryList.setAdapter(activity.categoryAdapter);

            // Selects index 5 when there are more than five names. With an empty categoryNames,
            // get(0) throws and the catch ends the method.
            if (activity.categoryNames.size() > 5) {
                activity.categoryList.setSelection(5);
                activity.categoryText.setText(activity.categoryNames.get(5));
            } else {
                activity.categoryList.setSelection(0);
                activity.categoryText.setText(activity.categoryNames.get(0));
            }

            activity.movieUpperInfoLayout.setVisibility(View.VISIBLE);
            // panelUpdater runs 100 ms later on the calling thread's Looper.
            new Handler().postDelayed(activity.panelUpdater, 100L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void g(ia.b_2 call, Throwable t) {
        ErrorLogger.logFailure(t, AppHelpers.startMessage("onFailure: "), "exception");
    }
}
