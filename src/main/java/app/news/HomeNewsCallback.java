/*
 * Receives the asynchronous headline reply for HomeFragment. On success it appends the articles to
 * the fragment's shared list and notifies the adapter; on failure it logs the message under the
 * API_ERROR tag.
 */
package app.news;

import android.util.Log;

import com.torrezo.client.Models.mainNews;

import app.log.AppHelpers;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class HomeNewsCallback implements Callback<mainNews> {
    public final HomeFragment fragment;

    @Override
    public final void onResponse(Call<mainNews> call, Response<mainNews> response) {
        // Articles are appended only when response.isSuccessful() is true; the list is never cleared
        // beforehand.
        if (response.isSuccessful()) {
            fragment.articles.addAll(response.body().getArticles());
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(Call<mainNews> call, Throwable throwable) {
        // Only network or conversion failures arrive here. Non-successful HTTP replies go to
        // onResponse, where they are skipped without any log.
        Log.d("API_ERROR", AppHelpers.newBuilder("onFailure: ").append(throwable.getMessage()).toString());
    }

    public HomeNewsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
