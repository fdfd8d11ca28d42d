/*
 * Serves three roles for one NormalMoviesM3uII activity. As a download listener, it updates the
 * status bar, buttons and text when a download starts and as it progresses, and it cancels the
 * download when the total size exceeds the activity's free-space figure. As a Retrofit callback,
 * it rebuilds the shared static movie category list, first from the activity's custom categories
 * and then from the JSON array in the response body. It then rebinds the category list view,
 * preselects an entry and posts a delayed panel update.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
 *   onStart() — download started or resumed
 *   onProgress(progress) — progress update
 *   onResponse(call, response) — movie categories received
 */
public final class MovieDownloadCallback4 implements Callback, DownloadListener2, DownloadStartListener {
    public final NormalMoviesM3uII activity;

    public MovieDownloadCallback4(NormalMoviesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // On a start or resume, the bar switches to determinate mode and the primary button
        // becomes a pause control. Both buttons are enabled.
        activity.statusProgressBar.setIndeterminate(false);
        activity.primaryButton.setEnabled(true);
        activity.primaryButton.setText(activity.getString(R.string.dialog_pause));
        activity.secondaryButton.setEnabled(true);
    }

    @Override
    public void onProgress(DownloadProgress progress) {
        // Both sides are compared in whole megabytes (1048576 bytes). For example, totalBytes = 3145728
        // gives 3, and lastEventTime (the free space) = 2621440 gives 2, so the download is refused.
        if (progress.totalBytes / 1048576 > activity.lastEventTime / 1048576) {
            // pendingSelection is passed to cancel as the download to stop. The bar and text are
            // left unchanged for this event.
            DownloadManager.cancel(activity.pendingSelection);
            Toast.makeText(activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Multiplying before dividing keeps the integer percent. For example, currentBytes = 524288 and
            // totalBytes = 2097152 give 25. If totalBytes is 0 the first check passes, and this line throws
            // ArithmeticException.
            long pct = (progress.currentBytes * 100) / progress.totalBytes;
            activity.statusProgressBar.setProgress((int) pct);

            StringBuilder sb = new StringBuilder();
            sb.append(activity.getString(R.string.dialog_downloading));
            AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, sb, activity.statusText);
            activity.statusProgressBar.setIndeterminate(false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // The shared static list is cleared first, so repeated responses do not stack
            // duplicate categories.
            M3uChannelManager.movieCategories.clear();

            int i = 0;
            for (CustomCategories cat : activity.categoryRepo.getCustomCategories("VOD", PortalUtils.portalType, PortalUtils.portalUserId)) {
                Log.e("custom_cat_id", String.valueOf(cat.getId()));
                Log.e("custom_cat_name", String.valueOf(cat.getCat_name()));
                MovieCategory movieCategory = new MovieCategory(cat.getCat_name());
                // Custom categories are inserted at positions 0, 1, 2 and so on, so they come
                // before the server categories appended below. With two custom entries, the first
                // server category lands at index 2.
                M3uChannelManager.movieCategories.add(i, movieCategory);
                i++;
            }

            // The body is cast to String and parsed as a JSON array. A non-string body or
            // malformed JSON throws into the catch, which leaves movieCategories holding only the
            // custom entries and the views unchanged.
            JSONArray jsonArray = new JSONArray((String) response.body());
            for (int j = 0; j < jsonArray.length(); j++) {
                MovieCategory movieCategory2 = MovieCategory.FROMJson(jsonArray.getJSONObject(j));
                M3uChannelManager.movieCategories.add(movieCategory2);
            }

            // The adapter wraps the categoryNames list object. loadCategoryNames runs after the
            // adapter is created and before it is attached to the list view.
            activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryNames);
            NormalMoviesM3uII.loadCategoryNames(activity);
            activity.categoryList.setAdapter(activity.categoryAdapter);

            // With more than five names, index 5 is selected: for 8 names the sixth name is
            // selected and shown. Otherwise index 0 is used. An empty list makes get(0) throw, and
            // the catch then skips showing the info layout.
            if (activity.categoryNames.size() > 5) {
                activity.categoryList.setSelection(5);
                activity.categoryText.setText(activity.categoryNames.get(5));
            } else {
                activity.categoryList.setSelection(0);
                activity.categoryText.setText(activity.categoryNames.get(0));
            }

            activity.movieUpperInfoLayout.setVisibility(View.VISIBLE);
            // A Handler built with no argument uses the calling thread's Looper, so panelUpdater
            // runs on that thread after 100 ms.
            new Handler().postDelayed(activity.panelUpdater, 100L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failure is only logged. The category list and views keep whatever they held before.
        ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "exception");
    }
}
