/*
 * Applies a search term from a JSON reply to the Stalker movies screen, copying the "search_name"
 * value into the search box. For portal categories past the first four, a term of "null" resets
 * the category, queues page 1, and closes the search dialog a second later. Any other term clears
 * the category and starts a search from page 1. Custom categories and the first four entries only
 * receive the text, and failures cancel everything pending on dismissHandler.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.PremiumMoviesStalker;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VodSearchCallback implements Callback<String> {
    public final PremiumMoviesStalker activity;

    public VodSearchCallback(PremiumMoviesStalker premiumMoviesStalker) {
        this.activity = premiumMoviesStalker;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        PremiumMoviesStalker premiumMoviesStalker;
        try {
            // raw().code() is the HTTP status, so only a 200 with a non-empty body is handled.
            // Other replies cause no refresh.
            if (response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
                JSONObject jSONObject = new JSONObject(response.body());
                String string = jSONObject.getString("search_name");
                if (!string.isEmpty()) {
                    this.activity.searchEdit.setText(string);
                    // The unencoded term, not this %20 form, is the one passed to searchMovies.
                    String replaceAll = string.replaceAll(" ", "%20");
                    PremiumMoviesStalker premiumMoviesStalker2 = this.activity;
                    // This lookup runs before the early return, so categoryIndex must be within
                    // categoryNames even for the first four entries.
                    GenresJ namedVodCategory = StalkerChannelManager.getNamedVodCategory(premiumMoviesStalker2.categoryNames.get(premiumMoviesStalker2.categoryIndex));
                    // Custom categories and indices 0 to 3 keep only the text set above, and they
                    // return before scheduleMovieRefresh.
                    if (this.activity.isCustomCategory() || this.activity.categoryIndex <= 3) {
                        return;
                    } else if (replaceAll.isEmpty() || string.equalsIgnoreCase("null")) {
                        if (namedVodCategory != null) {
                            PremiumMoviesStalker premiumMoviesStalker3 = this.activity;
                            premiumMoviesStalker3.searchActive = false;
                            premiumMoviesStalker3.movies.clear();
                            namedVodCategory.setTotalItems(0);
                            namedVodCategory.getVodChannels().clear();
                            PremiumMoviesStalker premiumMoviesStalker4 = this.activity;
                            premiumMoviesStalker4.pageNumber = 1;
                            // With searchActive off and the category emptied, the category is
                            // queued to load again from page 1.
                            premiumMoviesStalker4.queueCategoryLoad(namedVodCategory,0, 1);
                            this.activity.searchEdit.setText("");
                            // After 1000 ms the search dialog, if any, is cancelled and the
                            // refresh is scheduled. This branch returns without the immediate
                            // refresh below.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Dialog dialog = VodSearchCallback.this.activity.searchDialog;
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                    PremiumMoviesStalker.scheduleMovieRefresh(VodSearchCallback.this.activity);
                                }
                            }, 1000);
                        }
                        return;
                    } else {
                        this.activity.searchActive = true;
                        // A null category here throws into the catch, which clears dismissHandler.
                        namedVodCategory.setTotalItems(0);
                        namedVodCategory.getVodChannels().clear();
                        PremiumMoviesStalker premiumMoviesStalker5 = this.activity;
                        premiumMoviesStalker5.pageNumber = 1;
                        premiumMoviesStalker5.searchMovies(namedVodCategory, string);
                        premiumMoviesStalker = this.activity;
                    }
                } else {
                    premiumMoviesStalker = this.activity;
                }
                // Reached after a search has started or when search_name is empty. Both cases
                // refresh at once.
                PremiumMoviesStalker.scheduleMovieRefresh(premiumMoviesStalker);
            }
        } catch (Exception e) {
            // Removing callbacks and messages with a null token cancels everything pending on
            // dismissHandler. This happens both for errors here and for failed calls.
            this.activity.dismissHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        this.activity.dismissHandler.removeCallbacksAndMessages(null);
    }
}
