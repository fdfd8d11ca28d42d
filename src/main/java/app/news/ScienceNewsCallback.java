package app.news;

import com.torrezo.client.Models.mainNews;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class ScienceNewsCallback implements Callback<mainNews> {
    public final ScienceFragment fragment;


    @Override
    public final void onFailure(Call<mainNews> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call<mainNews> call, Response<mainNews> response) {
        // Only when response.isSuccessful() is true are articles appended; the list is never cleared first,
        // so a repeated delivery would duplicate entries.
        if (response.isSuccessful()) {
            fragment.articles.addAll(response.body().getArticles());
            fragment.adapter.notifyDataSetChanged();
        }
    }

    public ScienceNewsCallback(ScienceFragment fragment) {
        this.fragment = fragment;
    }
}
