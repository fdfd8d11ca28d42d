/*
 * Serves the M3U movies screen in two roles. As a download listener, it cancels the running
 * download when its size in megabytes is larger than the free space. Otherwise it updates the
 * progress bar and heading, and on start it enables the pause and cancel buttons. As a Retrofit
 * callback, it rebuilds the shared movieCategories list from the user's custom VOD categories
 * followed by the categories in the JSON response. It then binds a new category adapter and posts
 * the activity's categoryTask 100 ms later.
 */
package app.listeners;

import android.os.Handler;
import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.category.CategoryAdapter;
import app.download.DownloadManager;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.R;

import java.util.List;

import org.json.JSONArray;

public final class MovieDownloadCallback2 implements DownloadListener2, DownloadStartListener, Callback {
    public final FormalMoviesM3u movies;

    public MovieDownloadCallback2(FormalMoviesM3u movies) {
        this.movies = movies;
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        // Sizes are compared in megabytes
        if (progress.totalBytes / 1048576L > movies.freeSpace / 1048576L) {
            // Both sides are floored to whole megabytes before comparing. For example, 10,500,000
            // total bytes against 10,000,000 free gives 10 > 9 and cancels, while a gap inside one
            // megabyte does not.
            DownloadManager.cancel(movies.downloadId);
            Toast.makeText(movies, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            // Percent done: 25,000,000 of 100,000,000 bytes gives 25.
            long percentage = (progress.currentBytes * 100 / (progress.totalBytes));
            movies.downloadProgress.setProgress((int) percentage);
            StringBuilder sb = new StringBuilder();
            sb.append(movies.getString(R.string.dialog_downloading));
            // The helper gets the current and total bytes, the builder already holding the
            // downloading label, and the heading view.
            AppHelpers.appendProgressLine(
                    progress.currentBytes,
                    progress.totalBytes,
                    sb,
                    movies.downloadingHeadText
            );
            movies.downloadProgress.setIndeterminate(false);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // Clearing first keeps repeated responses from stacking duplicate categories in the
            // shared static list.
            M3uChannelManager.movieCategories.clear();
            List<CustomCategories> customCats = movies.customCategoryStore.getCategories("VOD", PortalUtils.portalType, PortalUtils.portalUserId);

            int i = 0;
            for (CustomCategories categories : customCats) {
                // Custom categories fill indices 0 upward, so they come before the server's
                // categories.
                M3uChannelManager.movieCategories.add(i, new MovieCategory(categories.getCat_name()));
                ++i;
            }
            // The body is read as a JSON array string, and each element becomes a MovieCategory
            // appended after the custom ones.
            JSONArray arr = new JSONArray((String) response.body());
            for (int i1 = 0; i1 < arr.length(); ++i1) {
                MovieCategory category = MovieCategory.FROMJson(
                        arr.getJSONObject(i1)
                );

                M3uChannelManager.movieCategories.add(category);
            }

            movies.categoryAdapter = new CategoryAdapter(movies, movies.categoryNames);
            // loadCategories runs after the new adapter is created and before the adapter is
            // attached to the list.
            FormalMoviesM3u.loadCategories(movies);
            movies.categoryList.setAdapter(movies.categoryAdapter);

            // With more than five names, row 5 starts selected; otherwise row 0 does. For example,
            // 8 names select the sixth name and 3 names select the first.
            if (movies.categoryNames.size() > 5) {
                movies.categoryList.setSelection(5);
                movies.categoryNameText.setText(movies.categoryNames.get(5));
            } else {
                movies.categoryList.setSelection(0);
                movies.categoryNameText.setText(movies.categoryNames.get(0));
            }

            // new Handler() binds to the looper of the thread running onResponse, and the category
            // task runs there 100 ms after the list is set up.
            new Handler().postDelayed(movies.categoryTask, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // A failed request is only logged with the onFailure prefix, and the category list keeps
        // its current contents.
        ErrorLogger.logError(t, AppHelpers.newBuilder("onFailure: "), "exception");
    }

    @Override
    public final void onStart() {
        // On start the bar becomes determinate and the OK button is relabelled as pause.
        movies.downloadProgress.setIndeterminate(false);
        movies.okButton.setEnabled(true);
        movies.okButton.setText(movies.getString(R.string.dialog_pause));
        movies.cancelButton.setEnabled(true);
    }
}
