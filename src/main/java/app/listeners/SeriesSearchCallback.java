/*
 * Handles the reply to a series search request for NormalSeriesStalkerII. A 200 reply with a body
 * is parsed as JSON, and its search_name decides the path: a real term switches the fragment to
 * search mode and starts a series search, while a "null" term restores the normal category
 * listing. The fragment's scheduleLoad is then queued again, and a failure or exception instead
 * removes every pending callback and message from mainHandler.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalSeriesStalkerII;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesSearchCallback implements Callback<String> {
    public final NormalSeriesStalkerII fragment;

    public SeriesSearchCallback(NormalSeriesStalkerII fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Replies that are not 200 or have an empty body are ignored without rescheduling.
            if (response.raw().code() != 200 || response.body() == null || response.body().isEmpty()) {
                return;
            }

            JSONObject json = new JSONObject(response.body());
            String searchName = json.getString("search_name");
            // An empty search_name skips both branches and only reschedules the load.
            if (!searchName.isEmpty()) {
                // term, with spaces turned into %20, is only used for the empty and "null" checks;
                // the search itself uses the raw searchName through searchEdit.
                String term = searchName.replaceAll(" ", "%20");
                GenresJ currentCategory = StalkerChannelManager.getNamedSeriesCategory(fragment.categoryTitles.get(fragment.selectedCategoryIndex));
                // Custom categories and indexes 0 to 3 stop here without rescheduling.
                if (fragment.isCustomCategory() || fragment.selectedCategoryIndex <= 3) {
                    return;
                }
                if (term.isEmpty() || term.equalsIgnoreCase("null")) {
                    if (currentCategory != null) {
                        fragment.isSearchMode = false;
                        fragment.displayedSeries.clear();
                        fragment.categoryLabel.setText(currentCategory.getTitle());
                        currentCategory.setTotalItems(0);
                        currentCategory.getSeriesChannels().clear();
                        fragment.searchPage = 1;
                        fragment.enqueueItem(currentCategory, 0, 1);
                        fragment.searchEdit.setText("");
                        // One second later the search dialog is cancelled and the load is
                        // scheduled.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (fragment.searchDialog != null) {
                                    fragment.searchDialog.cancel();
                                }
                                NormalSeriesStalkerII.scheduleLoad(fragment);
                            }
                        }, 1000);
                    }
                    return;
                }
                fragment.isSearchMode = true;
                currentCategory.setTotalItems(0);
                currentCategory.getSeriesChannels().clear();
                fragment.searchPage = 1;
                fragment.searchEdit.setText(searchName);
                fragment.searchSeries(currentCategory, fragment.searchEdit.getText().toString());
            }
            NormalSeriesStalkerII.scheduleLoad(fragment);
        } catch (Exception e) {
            fragment.mainHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        fragment.mainHandler.removeCallbacksAndMessages(null);
    }
}
