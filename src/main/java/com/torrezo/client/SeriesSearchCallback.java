/*
 * Applies the result of one poll for a series search term to the series screen. A non-empty
 * search_name filters filteredList into currentList by case-insensitive substring. After one
 * second it closes the search dialog and queues the next poll on searchHandler after
 * PortalUtils.connectTimeoutMs. An empty name only queues the next poll, and the text null
 * restores the category view without polling again. A failure or exception removes everything
 * pending on searchHandler, so no poll is left queued.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.widget.Toast;

import app.listeners.SeriesM3uRunnable;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONObject;

public final class SeriesSearchCallback implements Callback<String>
{
    /**
     * Screen whose search box, lists, adapter, dialog and handler this callback updates.
     */
    public final FormalSeriesM3u seriesScreen;

    public SeriesSearchCallback(FormalSeriesM3u seriesScreen)
    {
        this.seriesScreen = seriesScreen;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable)
    {
        // A null token removes every pending callback and message on searchHandler.
        seriesScreen.searchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try
        {
            // Only raw().code() == 200 with a non-empty response.body() goes on. Anything else does nothing and
            // schedules no further poll.
            if ((response.raw().code() == 200) && (response.body() != null) && !response.body().isEmpty())
            {
                // getString throws when search_name is absent, which lands in the catch and clears
                // searchHandler.
                String str = new JSONObject(response.body()).getString("search_name");
                if (!str.isEmpty())
                {
                    seriesScreen.searchEdit.setText(str);
                    // str is already non-empty here, so only the text null, in any letter case,
                    // reaches the else branch.
                    if ((!str.equalsIgnoreCase("")) && (!str.isEmpty()) && (!str.equalsIgnoreCase("null")))
                    {
                        seriesScreen.currentList.clear();
                        for (int i = 0;  i < seriesScreen.filteredList.size(); i++)
                        {
                            // Both sides are trimmed and lowercased, and contains already covers
                            // equality; for example, the term break matches Breaking Bad.
                            if ((seriesScreen.filteredList.get(i).getName().trim().toLowerCase().contains(str.trim().toLowerCase())) || (seriesScreen.filteredList.get(i).getName().trim().toLowerCase().equalsIgnoreCase(str.trim().toLowerCase())))
                            {
                                seriesScreen.currentList.add(seriesScreen.filteredList.get(i));
                            }
                        }
                        seriesScreen.seriesAdapter.notifyDataSetChanged();
                        seriesScreen.channelGrid.invalidate();
                        // With no matches the grid is left empty, the box is cleared and a toast
                        // is shown; the return skips closing the dialog and queuing another poll.
                        if (seriesScreen.currentList.size() == 0)
                        {
                            seriesScreen.searchEdit.setText("");
                            Toast.makeText(seriesScreen, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                            return;

                        }
                        seriesScreen.searchEdit.setText("");
                        // After one second the dialog is closed and the next poll is queued.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (seriesScreen.searchDialog != null) {
                                    seriesScreen.searchDialog.cancel();
                                }
                                seriesScreen.searchHandler.postDelayed(new SeriesM3uRunnable(seriesScreen), PortalUtils.connectTimeoutMs);
                            }
                        }, 1000L);
                    }
                    else
                    {
                        // categoryNames is indexed by the screen's categoryIndex; for All, the
                        // full allSeries list is restored and the dialog is closed after one
                        // second.
                        if (seriesScreen.categoryNames.get(seriesScreen.categoryIndex).equalsIgnoreCase("All"))
                        {
                            seriesScreen.currentList.clear();
                            seriesScreen.currentList.addAll(seriesScreen.allSeries);
                            seriesScreen.seriesAdapter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (seriesScreen.searchDialog != null) {
                                                seriesScreen.searchDialog.cancel();
                                            }
                                        }
                                    }
                                    , 1000L);
                            return;
                        }
                        // Any other category is reloaded by the name shown in categoryName;
                        // neither path queues another poll.
                        seriesScreen.loadSeriesCategory(M3uChannelManager.getNamedSeriesCategory(seriesScreen.categoryName.getText().toString()));
                        return;
                    }
                }
                else
                {
                    // Empty term: the lists are left unchanged and the next poll is queued after
                    // PortalUtils.connectTimeoutMs.
                    seriesScreen.searchHandler.postDelayed(new SeriesM3uRunnable(seriesScreen), PortalUtils.connectTimeoutMs);
                }
            }
        } catch (Exception e) {
            // JSON or UI errors also clear all pending work on searchHandler.
            seriesScreen.searchHandler.removeCallbacksAndMessages(null);
            e.printStackTrace();
        }
    }
    
}
