/*
 * Handles a search reply for the movie screen. It reads search_name from the JSON body, puts it in
 * the search field, and then either resets the selected category or searches within it. Custom
 * categories and tabs at index 3 or below stop after the field is filled. The name "null" resets
 * the category, queues its first page, and one second later closes the loading dialog and
 * schedules a render.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalMoviesStalker;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchCallback implements Callback<String> {
    public final NormalMoviesStalker stalker;

    public SearchCallback(NormalMoviesStalker normalMoviesStalker) {
        this.stalker = normalMoviesStalker;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Continues only when response.raw().code() is 200 and the body is non-empty. A body without
            // search_name throws into the catch.
            if (response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
                JSONObject jSONObject = new JSONObject(response.body());
                String searchName = jSONObject.getString("search_name");
                if (!searchName.isEmpty()) {
                    this.stalker.searchEdit.setText(searchName);
                    // Spaces become %20, so "star wars" gives "star%20wars". searchVod is still
                    // passed the unencoded searchName.
                    String search = searchName.replaceAll(" ", "%20");
                    // The category found here by the name at selectedTab is the one whose list is
                    // reset or searched below.
                    GenresJ genresJ = StalkerChannelManager.getNamedVodCategory(this.stalker.categoryNames.get(this.stalker.selectedTab));
                    if (this.stalker.isCustomCategory() || this.stalker.selectedTab <= 3) {
                        return;
                    }
                    // search cannot be empty here, because searchName is non-empty and the
                    // replacement never shortens it. So this branch runs only for the text "null"
                    // in any letter case.
                    if (search.isEmpty() || searchName.equalsIgnoreCase("null")) {
                        if (genresJ != null) {
                            this.stalker.movies.clear();
                            genresJ.setTotalItems(0);
                            genresJ.getVodChannels().clear();
                            this.stalker.categoryTitle.setText(genresJ.getTitle());
                            // Paging starts again at 1 whenever the category list is reset.
                            this.stalker.pageNumber = 1;
                            this.stalker.queueDownload(genresJ, 0, 1);
                            this.stalker.searchEdit.setText("");
                            // Closing the dialog and scheduling the render are delayed by one
                            // second instead of running at once after queueDownload.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    Dialog loadingDialog = SearchCallback.this.stalker.loadingDialog;
                                    if (loadingDialog != null) {
                                        loadingDialog.cancel();
                                    }
                                    SearchCallback.this.stalker.scheduleRender();
                                }
                            }, 1000L);
                            return;
                        }
                        return;
                    }
                    genresJ.setTotalItems(0);
                    genresJ.getVodChannels().clear();
                    this.stalker.pageNumber = 1;
                    this.stalker.searchVod(genresJ, searchName);
                }
                // A render is scheduled after searchVod and also when search_name is empty. The
                // branches that return early skip it.
                this.stalker.scheduleRender();
            }
        } catch (Exception e) {
            // Removing with a null token drops every pending callback and message on
            // stalker.handler, including ones posted by other code.
            this.stalker.handler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // A failed request clears the same handler queue and makes no change to the UI.
        this.stalker.handler.removeCallbacksAndMessages(null);
    }
}
