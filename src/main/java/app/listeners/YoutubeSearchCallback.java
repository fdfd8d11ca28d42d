/*
 * Handles the Retrofit result of a search made for OnAirPlayActivity. A non-empty page replaces
 * searchResults, is appended to the saved history, and is shown through a new OnAirPlayAdapter in
 * the static youtubeListView; pageNumber then advances by one. An empty or null page shows a toast
 * and hides the list, and a failure logs, toasts and hides it. The loading dialog is dismissed on
 * every path.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.adapters.OnAirPlayAdapter;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.google.gson.Gson;
import com.torrezo.client.Models.Result;
import com.torrezo.client.Models.YoutubeResultModel;
import com.torrezo.client.OnAirPlayActivity;

import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search callback: onResponse handles a response and onFailure handles a failure.
 */
public final class YoutubeSearchCallback implements Callback<YoutubeResultModel> {
    public final OnAirPlayActivity playActivity;

    public YoutubeSearchCallback(OnAirPlayActivity playActivity) {
        this.playActivity = playActivity;
    }

    @Override
    public void onResponse(Call<YoutubeResultModel> call, Response<YoutubeResultModel> response) {
        SharedPreferences.Editor editor;
        PortalUtils.dismissLoadingDialog();
        // When isSuccessful() is false nothing else changes.
        if (response.isSuccessful()) {
            if (response.body().getResults() != null && !response.body().getResults().isEmpty()) {
                this.playActivity.searchResults = response.body().getResults();
                // History only grows: each page is added with addAll, so repeated results stay in
                // it. The whole list is rewritten as JSON under "youtube_history" in the default
                // SharedPreferences, and apply() writes it in the background.
                this.playActivity.historyList.addAll(this.playActivity.searchResults);
                OnAirPlayActivity playActivity = this.playActivity;
                ArrayList<Result> historyResults = playActivity.historyList;
                editor = PreferenceManager.getDefaultSharedPreferences(playActivity).edit();
                editor.putString("youtube_history", new Gson().toJson(historyResults));
                editor.apply();
                // pageNumber is incremented only after a non-empty page, so this call is skipped
                // while it is 1 or less.
                if (this.playActivity.pageNumber > 1) {
                    this.playActivity.updateHistoryList();
                }
                // The result list has at least one item here, so index 0 exists.
                Log.d("ONAIR_PLAY", AppHelpers.newBuilder("onResponse: ").append(((Result) response.body().getResults().get(0)).getChannelTitle()).toString());
                // The adapter holds only the current page, not the history.
                this.playActivity.youtubeAdapter = new OnAirPlayAdapter(this.playActivity, this.playActivity.searchResults);
                OnAirPlayActivity.youtubeListView.setAdapter(this.playActivity.youtubeAdapter);
                OnAirPlayActivity.youtubeListView.setVisibility(View.VISIBLE);
                OnAirPlayActivity playActivity3 = this.playActivity;
                // Hide the soft keyboard
                try {
                    // getCurrentFocus returns null when nothing has focus, and then the keyboard
                    // is left as it is. Any exception here is swallowed.
                    View currentFocus = playActivity3.getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) playActivity3.getSystemService("input_method"))
                                .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                OnAirPlayActivity playActivity2 = this.playActivity;
                playActivity2.pageNumber++;
                return;
            }
            // This branch runs for a null or empty result list. searchResults keeps its earlier
            // value, so the new adapter wraps the previous page while the list stays hidden, and
            // pageNumber does not move.
            Toast.makeText(this.playActivity, "No Results Found.", Toast.LENGTH_SHORT).show();
            this.playActivity.youtubeAdapter = new OnAirPlayAdapter(this.playActivity, this.playActivity.searchResults);
            OnAirPlayActivity.youtubeListView.setAdapter(this.playActivity.youtubeAdapter);
            OnAirPlayActivity.youtubeListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailure(Call<YoutubeResultModel> call, Throwable th) {
        // pageNumber, searchResults and the saved history stay unchanged on failure.
        ErrorLogger.logWithMessage(th, AppHelpers.newBuilder("onFailure: "), "ONAIR_PLAY");
        Toast.makeText(this.playActivity, th.getMessage(), Toast.LENGTH_SHORT).show();
        PortalUtils.dismissLoadingDialog();
        OnAirPlayActivity.youtubeListView.setVisibility(View.INVISIBLE);
    }
}
