/*
 * Handles the server reply to a series search by filtering the activity's grid in place. A
 * non-empty "search_name" keeps every entry of allSeries whose trimmed, lower-cased name contains
 * it. An empty name, and also a successful match, schedule a SeriesLoadRunnable on searchHandler
 * after PortalUtils.connectTimeoutMs. Failures and exceptions clear searchHandler so nothing
 * already queued runs. All state is read and written through the shared NormalSeriesM3u instance.
 */
package com.torrezo.client;

import android.os.Handler;
import android.widget.Toast;

import app.listeners.SeriesLoadRunnable;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

// Applies the "search_name" returned by the server to the series grid.
public final class NormalSeriesSearchCallback implements Callback<String> {
   /**
    * Activity whose search field, series lists, adapter, keypad and searchHandler are all changed
    * by this callback.
    */
   public final NormalSeriesM3u series;

   public NormalSeriesSearchCallback(NormalSeriesM3u series) {
      this.series = series;
   }

   @Override
   public final void onFailure(Call<String> call, Throwable t) {
      // removeCallbacksAndMessages(null) drops every pending runnable and message on
      // searchHandler, so nothing already scheduled runs after a failed request.
      this.series.searchHandler.removeCallbacksAndMessages(null);
   }

   @Override
   public final void onResponse(Call<String> call, Response<String> response) {
      try {
         // Non-200 replies and empty bodies are ignored silently: the grid is untouched and no
         // runnable is scheduled.
         if(response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
            // getString throws when the body is not JSON or lacks the key, which lands in the
            // catch block and clears searchHandler.
            String searchName = (new JSONObject(response.body())).getString("search_name");
            if(!searchName.isEmpty()) {
               this.series.searchEdit.setText(searchName);
               // The name is already non-empty here, so this test only separates the literal
               // "null", in any case, from a real search term.
               if(!searchName.equalsIgnoreCase("") && !searchName.isEmpty() && !searchName.equalsIgnoreCase("null")) {
                  this.series.displayedSeries.clear();

                  for(int i = 0; i < this.series.allSeries.size(); ++i) {
                     // Example: a name " Lost " becomes "lost", so a series "Lost Girl"
                     // (lower-cased "lost girl") is kept while "Lose" is not.
                     if(this.series.allSeries.get(i).getName().trim().toLowerCase().contains(searchName.trim().toLowerCase()) || this.series.allSeries.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchName.trim().toLowerCase())) {
                        NormalSeriesM3u activity = this.series;
                        activity.displayedSeries.add(activity.allSeries.get(i));
                     }
                  }

                  this.series.seriesAdapter.notifyDataSetChanged();
                  this.series.channelGrid.invalidate();
                  if(this.series.displayedSeries.size() == 0) {
                     this.series.searchEdit.setText("");
                     Toast.makeText(this.series, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                  } else {
                     this.series.searchEdit.setText("");
                     (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                           if(NormalSeriesSearchCallback.this.series.keypad != null) {
                              NormalSeriesSearchCallback.this.series.keypad.cancel();
                           }

                           NormalSeriesSearchCallback.this.series.searchHandler.postDelayed(new SeriesLoadRunnable(NormalSeriesSearchCallback.this.series), PortalUtils.connectTimeoutMs);
                        }
                     }, 1000L);
                  }
               } else if(!this.series.categoryNames.get(this.series.selectedCategoryIndex).equalsIgnoreCase("All")) {
                  this.series.loadSeriesByCategory(M3uChannelManager.getNamedSeriesCategory(this.series.categoryNameText.getText().toString()));
               } else {
                  // Empty search: restore the full list for the "All" category
                  this.series.displayedSeries.clear();
                  NormalSeriesM3u activity = this.series;
                  // Under "All" the grid falls back to newlyAddedSeries rather than the full
                  // allSeries list.
                  activity.displayedSeries.addAll(activity.newlyAddedSeries);
                  this.series.seriesAdapter.notifyDataSetChanged();
                  (new Handler()).postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        if(NormalSeriesSearchCallback.this.series.keypad != null) {
                           NormalSeriesSearchCallback.this.series.keypad.cancel();
                           return;
                        }
                     }
                  }, 1000L);
               }
            } else {
               this.series.searchHandler.postDelayed(new SeriesLoadRunnable(this.series), PortalUtils.connectTimeoutMs);
               return;
            }
         }

      } catch (Exception e) {
         this.series.searchHandler.removeCallbacksAndMessages(null);
         e.printStackTrace();
      }
   }
}
