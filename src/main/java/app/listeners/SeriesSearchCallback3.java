/*
 * Retrofit callback for a series search-name request on the Stalker series screen. A 200 response
 * with a non-empty JSON body supplies search_name. For a server category that is not custom and
 * has an index above 3, an empty or "null" name resets the category and reloads its first page,
 * while any other name starts a search there. Failures, and exceptions while handling, clear every
 * pending callback on the screen's delay handler.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalSeriesStalker;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesSearchCallback3 implements Callback<String> {
    public final NormalSeriesStalker stalker;
    public SeriesSearchCallback3(NormalSeriesStalker normalSeriesStalker) {
        stalker = normalSeriesStalker;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        GenresJ genresJ;
        try {
            // Only a code of 200 with a non-empty body is handled. Anything else does nothing.
            if (response.raw().code() == 200) {
                if (response.body() != null && !response.body().isEmpty()) {
                    JSONObject jSONObject = new JSONObject(response.body());
                    String string2 = jSONObject.getString("search_name");
                    if (!string2.isEmpty()) {
                        // Spaces become %20 only in the copy used for the empty and "null" checks.
                        // The search itself uses the raw name placed in the search box.
                        String replaceAll = string2.replaceAll(" ", "%20");
                        NormalSeriesStalker seriesStalkerActivity = stalker;
                        // The category is looked up by the name at the current category index. A
                        // null result skips both the reset and the search.
                        genresJ = StalkerChannelManager.getNamedSeriesCategory(seriesStalkerActivity.categoryNames.get(seriesStalkerActivity.categoryIndex));
                        // Custom categories and indexes 0 to 3 stop here, before any refresh is
                        // scheduled.
                        if (stalker.isCustomCategory() || stalker.categoryIndex <= 3) {
                            return;
                        }
                        // The reset path returns early and schedules its refresh from the delayed
                        // runnable instead of the shared call below. That runnable runs one second
                        // later, after cancelling any loading dialog.
                        if (replaceAll.isEmpty() || replaceAll.equalsIgnoreCase("null")) {
                            if (genresJ != null) {
                                stalker.isSearching = false;
                                stalker.seriesList.clear();
                                stalker.categoryLabel.setText(genresJ.getTitle());
                                genresJ.setTotalItems(0);
                                genresJ.getSeriesChannels().clear();
                                stalker.searchPage = 1;
                                stalker.enqueueLoad(genresJ, 0, 1);
                                stalker.searchEdit.setText("");
                                new Handler().postDelayed((new Runnable() {
                                    public final void run() {
                                        if (SeriesSearchCallback3.this.stalker.loadingDialog != null) {
                                            SeriesSearchCallback3.this.stalker.loadingDialog.cancel();
                                        }
                                        NormalSeriesStalker.scheduleRefresh(SeriesSearchCallback3.this.stalker);
                                    }
                                }), 1000);
                                return;
                            }
                            return;
                        } else if (genresJ != null) {
                            // The category's items are cleared and paging restarts at 1 before
                            // searching, so the results start from an empty category.
                            stalker.isSearching = true;
                            genresJ.setTotalItems(0);
                            genresJ.getSeriesChannels().clear();
                            stalker.searchPage = 1;
                            stalker.searchEdit.setText(string2);
                            NormalSeriesStalker seriesStalkerActivity2 = stalker;
                            seriesStalkerActivity2.searchSeries(genresJ, seriesStalkerActivity2.searchEdit.getText().toString());
                        }
                    }
                    // Reached when search_name is empty, and after the search path whether or not
                    // the category was found.
                    NormalSeriesStalker.scheduleRefresh(stalker);
                }
            }
        } catch (Exception e) {
            stalker.delayHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
       stalker.delayHandler.removeCallbacksAndMessages(null);
    }
}
