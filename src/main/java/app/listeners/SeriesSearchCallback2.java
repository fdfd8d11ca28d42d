/*
 * Retrofit callback that applies a search name returned by a server to the PremiumSeriesStalker
 * series screen. A 200 reply with a non-empty body is parsed for "search_name". That name either
 * starts a series search in the current category or, when it is the text "null", resets that
 * category to its first page. After a handled reply the callback calls scheduleRunnable on the
 * screen. Failures and exceptions instead clear every pending message on its searchHandler.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.PremiumSeriesStalker;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesSearchCallback2 implements Callback<String> {
    public final PremiumSeriesStalker stalker;

    public SeriesSearchCallback2(PremiumSeriesStalker premiumSeriesStalker) {
        this.stalker = premiumSeriesStalker;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Other status codes and empty bodies end here without rescheduling or clearing the
            // handler.
            if (response.raw().code() == 200) {
                Object responseBody = response.body();
                if (responseBody != null && !((String) responseBody).isEmpty()) {
                    JSONObject jSONObject = new JSONObject(response.body());
                    String string = jSONObject.getString("search_name");
                    if (!string.isEmpty()) {
                        // The %20 form is used only for the "null" check; the search below gets
                        // the original text with spaces, so "the office" is searched as typed.
                        String query = string.replaceAll(" ", "%20");
                        GenresJ namedSeriesCategory = StalkerChannelManager.getNamedSeriesCategory(this.stalker.categoryNames.get(this.stalker.selectedMode));
                        // Custom categories and modes 0 to 3 return without scheduling again.
                        if (!this.stalker.isCustomCategory() && this.stalker.selectedMode > 3) {
                            if (query.isEmpty() || query.equalsIgnoreCase("null")) {
                                if (namedSeriesCategory != null) {
                                    this.stalker.isSearching = false;
                                    this.stalker.seriesItems.clear();
                                    this.stalker.categoryNameText.setText(namedSeriesCategory.getTitle());
                                    namedSeriesCategory.setTotalItems(0);
                                    namedSeriesCategory.getSeriesChannels().clear();
                                    this.stalker.pageNumber = 1;
                                    this.stalker.queueSeriesPage(namedSeriesCategory, 0, 1);
                                    this.stalker.searchEdit.setText("");
                                    // One second later the keyboard dialog, if any, is cancelled
                                    // and the next run is scheduled.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            Dialog dialog = SeriesSearchCallback2.this.stalker.keyboardDialog;
                                            if (dialog != null) {
                                                dialog.cancel();
                                            }
                                            PremiumSeriesStalker.scheduleRunnable(SeriesSearchCallback2.this.stalker);
                                        }
                                    }, 1000);
                                    return;
                                }
                                // No category was found, so nothing is reset or rescheduled.
                                return;
                            }
                            // Searching sets page 1 on an emptied category and reads the query
                            // back from searchEdit.
                            this.stalker.isSearching = true;
                            namedSeriesCategory.setTotalItems(0);
                            namedSeriesCategory.getSeriesChannels().clear();
                            this.stalker.pageNumber = 1;
                            this.stalker.searchEdit.setText(string);
                            this.stalker.searchSeries(namedSeriesCategory, this.stalker.searchEdit.getText().toString());
                        } else {
                            return;
                        }
                    }
                    // Also reached when search_name is empty, so an empty name only reschedules.
                    PremiumSeriesStalker.scheduleRunnable(this.stalker);
                }
            }
        } catch (Exception e) {
            // Passing null removes every pending callback and message of searchHandler.
            this.stalker.searchHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        this.stalker.searchHandler.removeCallbacksAndMessages(null);
    }
}
