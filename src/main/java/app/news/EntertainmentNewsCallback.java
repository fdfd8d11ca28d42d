package app.news;

import com.torrezo.client.Models.mainNews;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class EntertainmentNewsCallback implements Callback<mainNews> {
    public final EntertainmentFragment fragment;

    @Override
    public final void onResponse(Call<mainNews> call, Response<mainNews> response) {
        // Articles are appended only when response.isSuccessful() is true; nothing clears the list first, so
        // delivering twice would leave duplicate entries.
        if (response.isSuccessful()) {
            fragment.articles.addAll(response.body().getArticles());
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(Call<mainNews> call, Throwable throwable) {
    }

    public EntertainmentNewsCallback(EntertainmentFragment fragment) {
        this.fragment = fragment;
    }
}
