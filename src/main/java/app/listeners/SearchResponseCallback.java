/*
 * Handles a Retrofit reply whose JSON object carries a search_name field, and uses that field to
 * drive a VOD search on a FormalMoviesStalker screen. A non-empty name is put in the search box.
 * Then, for categories past the first four and when search is not locked, the category's items and
 * paging are reset and searchInCategory starts. Request failures and parse errors clear every
 * pending message on the screen's searchHandler.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchResponseCallback implements Callback<String> {
    public final FormalMoviesStalker stalker;

    public SearchResponseCallback(FormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Only an HTTP 200 reply with a non-empty body is processed; any other reply does
            // nothing.
            if (response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
                String q = new JSONObject(response.body()).getString("search_name");
                if (!q.isEmpty()) {
                    stalker.searchText.setText(q);
                    // encoded swaps spaces for %20, so "star wars" becomes "star%20wars". It is
                    // only tested for emptiness here, while searchInCategory receives the raw
                    // text.
                    String encoded = q.replaceAll(" ", "%20");
                    GenresJ g = StalkerChannelManager.getNamedVodCategory(stalker.categoryNames.get(stalker.selectedCategoryIndex));
                    // Category indices 0 to 3 and a locked search return early, so finishSearch is
                    // not called on these paths.
                    if (stalker.isSearchLocked() || stalker.selectedCategoryIndex <= 3) {
                        return;
                    }
                    if (!encoded.isEmpty() && !q.equalsIgnoreCase("null")) {
                        stalker.searchActive = true;
                        g.setTotalItems(0);
                        g.getVodChannels().clear();
                        // Paging restarts at page 1 because the category's items and total count
                        // were just cleared.
                        stalker.currentPage = 1;
                        stalker.searchInCategory(g, q);
                    } else if (g != null) {
                        stalker.searchActive = false;
                        stalker.searchResults.clear();
                        g.setTotalItems(0);
                        g.getVodChannels().clear();
                        stalker.currentPage = 1;
                        stalker.loadCategory(g, 0, stalker.currentPage);
                        stalker.searchText.setText("");
                        // One second later the loading dialog, if present, is cancelled and
                        // finishSearch runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (SearchResponseCallback.this.stalker.loadingDialog != null) {
                                    SearchResponseCallback.this.stalker.loadingDialog.cancel();
                                }
                                FormalMoviesStalker.finishSearch(SearchResponseCallback.this.stalker);
                            }
                        }, 1000);
                        return;
                    } else {
                        return;
                    }
                }
                // This line is reached only when search_name is empty.
                FormalMoviesStalker.finishSearch(stalker);
            }
        } catch (Exception e) {
            // Any exception, including a missing search_name key, drops all pending searchHandler
            // work.
            stalker.searchHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        stalker.searchHandler.removeCallbacksAndMessages(null);
    }
}
