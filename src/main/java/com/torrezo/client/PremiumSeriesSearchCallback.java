/*
 * Handles the server reply to a series search for the premium list by filtering it in place. A
 * non-empty "search_name" keeps every entry of allSeriesList whose trimmed, lower-cased name
 * contains it. An empty name, and also a successful match, schedule a RefreshRunnable2 on
 * searchHandler after PortalUtils.connectTimeoutMs. Failures and exceptions clear searchHandler so
 * nothing already queued runs. All state lives on the shared PremiumSeriesM3u instance.
 */
package com.torrezo.client;

import android.os.Handler;
import android.widget.Toast;

import app.listeners.RefreshRunnable2;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

// Applies the "search_name" returned by the server to the series list.
public final class PremiumSeriesSearchCallback implements Callback<String> {
   /**
    * Activity whose search field, seriesList, adapter, searchDialog and searchHandler are all
    * changed by this callback.
    */
   public final PremiumSeriesM3u series;

   public PremiumSeriesSearchCallback(PremiumSeriesM3u series) {
      this.series = series;
   }

   @Override
   public final void onFailure(Call<String> call, Throwable t) {
      // Clearing every callback and message on searchHandler stops any RefreshRunnable2 still
      // waiting to run.
      this.series.searchHandler.removeCallbacksAndMessages(null);
   }

   @Override
   public final void onResponse(Call<String> call, Response<String> response) {
      try {
         // Non-200 replies and empty bodies fall through with no change to the list and nothing
         // scheduled.
         if(response.raw().code() == 200 && response.body() != null && !response.body().isEmpty()) {
            // A body that is not JSON or lacks the key makes this throw, ending in the catch block
            // that clears searchHandler.
            String searchName = (new JSONObject(response.body())).getString("search_name");
            if(!searchName.isEmpty()) {
               this.series.searchEdit.setText(searchName);
               // With the name known to be non-empty, only the literal "null" in any case fails
               // this test.
               if(!searchName.equalsIgnoreCase("") && !searchName.isEmpty() && !searchName.equalsIgnoreCase("null")) {
                  this.series.seriesList.clear();

                  for(int i = 0; i < this.series.allSeriesList.size(); ++i) {
                     // Example: a name "DARK " becomes "dark", so "The Dark Knight" (lower-cased
                     // "the dark knight") is kept and "Dank" is not.
                     if(this.series.allSeriesList.get(i).getName().trim().toLowerCase().contains(searchName.trim().toLowerCase()) || this.series.allSeriesList.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchName.trim().toLowerCase())) {
                        PremiumSeriesM3u activity = this.series;
                        activity.seriesList.add(activity.allSeriesList.get(i));
                     }
                  }

                  this.series.channelAdapter.notifyDataSetChanged();
                  this.series.chanList.invalidate();
                  if(this.series.seriesList.size() == 0) {
                     this.series.searchEdit.setText("");
                     Toast.makeText(this.series, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                  } else {
                     this.series.searchEdit.setText("");
                     (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                           if(PremiumSeriesSearchCallback.this.series.searchDialog != null) {
                              PremiumSeriesSearchCallback.this.series.searchDialog.cancel();
                           }

                           PremiumSeriesSearchCallback.this.series.searchHandler.postDelayed(new RefreshRunnable2(PremiumSeriesSearchCallback.this.series), PortalUtils.connectTimeoutMs);
                        }
                     }, 1000L);
                  }
               } else if(!this.series.categoryNames.get(this.series.selectedCategory).equalsIgnoreCase("All")) {
                  // Reached only for the "null" name; a specific category is reloaded using the
                  // text in catName rather than selectedCategory.
                  this.series.loadCategory(M3uChannelManager.getNamedSeriesCategory(this.series.catName.getText().toString()));
               } else {
                  // Empty search: restore the full list for the "All" category
                  this.series.seriesList.clear();
                  PremiumSeriesM3u activity = this.series;
                  // Restores from allSeries, a list separate from allSeriesList used by the filter
                  // above.
                  activity.seriesList.addAll(activity.allSeries);
                  this.series.channelAdapter.notifyDataSetChanged();
                  (new Handler()).postDelayed(new Runnable() {
                     @Override
                     public final void run() {
                        if(PremiumSeriesSearchCallback.this.series.searchDialog != null) {
                           PremiumSeriesSearchCallback.this.series.searchDialog.cancel();
                           return;
                        }
                     }
                  }, 1000L);
               }
            } else {
               this.series.searchHandler.postDelayed(new RefreshRunnable2(this.series), PortalUtils.connectTimeoutMs);
            }
         }

      } catch (Exception e) {
         this.series.searchHandler.removeCallbacksAndMessages(null);
         e.printStackTrace();
      }
   }
}
