/*
 * Acts on a server reply that may carry a search term for the stalker series screen. With a 200
 * status and a non-empty body it reads search_name. A term other than "null" clears the selected
 * category's items and runs searchSeries. "null" ends search mode, reloads the category from page
 * 1 and, a second later, closes the keyboard and schedules the next refresh. Custom categories and
 * category indexes of 3 or below are left untouched. A parse error or network failure clears
 * searchDelayHandler.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchResponseCallback2 implements Callback<String> {
    public final FormalSeriesStalker stalker;
    
    public SearchResponseCallback2(FormalSeriesStalker stalker) {
        this.stalker = stalker;
    }
    
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
                JSONObject jsonObject = new JSONObject(response.body());
                String searchName = jsonObject.getString("search_name");
                if (!searchName.isEmpty()) {
                    // Spaces become %20, so "star trek" becomes "star%20trek". This form is used
                    // only for the empty and "null" tests.
                    String searchString = searchName.replaceAll(" ", "%20");
    
                    // Looked up before the category checks below. c may be null, which the reload
                    // branch tests for.
                    GenresJ c = StalkerChannelManager.getNamedSeriesCategory(stalker.categoryNames.get(stalker.selectedCategory));
                    // Returning here also skips scheduleSearchRefresh, so nothing further is
                    // queued for these categories.
                    if (stalker.isCustomCategory() || stalker.selectedCategory <= 3) {
                        return;
                    }
                    if (!searchString.isEmpty() && !searchString.equalsIgnoreCase("null")) {
                        stalker.isSearching = true;
                        // The total, the item list and the page are reset so the results fill an
                        // empty list from page 1.
                        c.setTotalItems(0);
                        c.getSeriesChannels().clear();
                        stalker.page = 1;
                        stalker.searchEdit.setText(searchName);
                        // The term is read back from the search box, so searchSeries gets
                        // searchName rather than the %20 form.
                        stalker.searchSeries(c, stalker.searchEdit.getText().toString());
                    } else {
                        // No search term: reload the category and close the search dialog
                        if (null != c) {
                            stalker.isSearching = false;
                            stalker.movieList.clear();

                            stalker.categoryName.setText(c.getTitle());
                            c.setTotalItems(0);
                            c.getSeriesChannels().clear();
                            stalker.page = 1;
                            // Restarts the fetch for the category only after its items, movieList
                            // and page have been reset.
                            stalker.enqueueFetchRequest(c, 0, 1);

                            stalker.searchEdit.setText("");

                            // In this branch the refresh is scheduled only from this delayed
                            // runnable, because the return below skips the call at the end.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (stalker.keyboardDialog != null) {
                                        stalker.keyboardDialog.cancel();
                                    }
                                    FormalSeriesStalker.scheduleSearchRefresh(stalker);
                                }
                            }, 1000);
                        }
                        
                        return;
                    }
                }
                // Reached after a search has started or when search_name is empty, so the refresh
                // is scheduled at once in both cases.
                FormalSeriesStalker.scheduleSearchRefresh(stalker);
            }
        } catch (Exception e) {
            // Any exception clears every pending callback and message on searchDelayHandler.
            stalker.searchDelayHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        stalker.searchDelayHandler.removeCallbacksAndMessages(null);
    }
}
