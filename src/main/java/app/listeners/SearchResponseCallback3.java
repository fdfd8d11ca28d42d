/*
 * Retrofit callback that reads a "search_name" value from a JSON body and applies it to the movies
 * screen. A non-empty name is written into the search box. For a portal category past the first
 * four fixed entries, it then either reloads that category from page 1 or runs a VOD search with
 * the name. Exceptions and request failures cancel everything pending on refreshHandler.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalMoviesStalkerII;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchResponseCallback3 implements Callback<String> {
    public final NormalMoviesStalkerII movieScreen;

    public SearchResponseCallback3(NormalMoviesStalkerII normalMoviesStalkerII) {
        this.movieScreen = normalMoviesStalkerII;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Only HTTP 200 with a non-empty body is handled. Other statuses return without
            // touching refreshHandler.
            if (response.raw().code() == 200) {
                String str = response.body();
                if (str != null && !str.isEmpty()) {
                    // getString throws when "search_name" is absent. That lands in the catch,
                    // which clears refreshHandler.
                    String string = new JSONObject(response.body()).getString("search_name");
                    if (!string.isEmpty()) {
                        this.movieScreen.searchEdit.setText(string);
                        // replaceAll only feeds the emptiness check below. searchVods receives the
                        // unencoded string.
                        String replaceAll = string.replaceAll(" ", "%20");
                        NormalMoviesStalkerII movieScreenRef = this.movieScreen;
                        // The category is looked up by the name at categoryIndex and may be null.
                        // The reset branch checks for null; in the search branch a null gj throws
                        // at setTotalItems and ends in the catch.
                        GenresJ gj = StalkerChannelManager.getNamedVodCategory(movieScreenRef.categoryNames.get(movieScreenRef.categoryIndex));
                        // custom categories and the first four fixed entries are not searched
                        if (this.movieScreen.isCustomCategory() || this.movieScreen.categoryIndex <= 3) {
                            // This early return also skips the scheduleCategoryLoad call at the
                            // end.
                            return;
                        }
                        // The text "null" in any case is treated as no search. For example,
                        // {"search_name":"NULL"} reloads the category instead of searching.
                        if (replaceAll.isEmpty() || string.equalsIgnoreCase("null")) {
                            if (gj != null) {
                                // The reset clears the visible VOD list and the category's cached
                                // channels and count, restores the category title, and reloads
                                // page 1 through enqueueLoad(gj, 0, 1).
                                this.movieScreen.vodList.clear();
                                gj.setTotalItems(0);
                                gj.getVodChannels().clear();
                                this.movieScreen.categoryTitleView.setText(gj.getTitle());
                                NormalMoviesStalkerII loadScreen = this.movieScreen;
                                loadScreen.searchPage = 1;
                                loadScreen.enqueueLoad(gj, 0, 1);
                                this.movieScreen.searchEdit.setText("");
                                // After 1000 ms the progress dialog is cancelled if one exists,
                                // and category loading is scheduled again.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (SearchResponseCallback3.this.movieScreen.progressDialog != null) {
                                            SearchResponseCallback3.this.movieScreen.progressDialog.cancel();
                                        }
                                        NormalMoviesStalkerII.scheduleCategoryLoad(SearchResponseCallback3.this.movieScreen);
                                    }
                                }, 1000L);
                            }
                            return;
                        }
                        // The search path empties the category's cached channels and count, so
                        // searchVods fills it from page 1.
                        gj.setTotalItems(0);
                        gj.getVodChannels().clear();
                        NormalMoviesStalkerII searchScreen = this.movieScreen;
                        searchScreen.searchPage = 1;
                        searchScreen.searchVods(gj, string);
                    }
                    // This is also reached when search_name is empty, so scheduleCategoryLoad runs
                    // even when no search was made.
                    NormalMoviesStalkerII.scheduleCategoryLoad(this.movieScreen);
                }
            }
        } catch (Exception e) {
            this.movieScreen.refreshHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // A failed request only clears refreshHandler; the search box and lists are left
        // unchanged.
        this.movieScreen.refreshHandler.removeCallbacksAndMessages(null);
    }
}
