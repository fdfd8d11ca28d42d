package app.news;

import android.util.Log;

import com.torrezo.client.Models.mainNews;

import app.log.AppHelpers;

import ia.b0_2;
import ia.b_2;
import ia.d;

public final class HomeNewsCallback implements d<mainNews> {
    public final HomeFragment fragment;

    @Override
    public final void d(b_2<mainNews> call, b0_2<mainNews> response) {
        // Articles are appended only when response.b() is true; the list is never cleared
        // beforehand.
        if (response.b()) {
            fragment.articles.addAll(response.b.getArticles());
            fragment.adapter.e();
        }
    }

    /**
     * The Throwable's message is logged and the article list is left untouched, so the view keeps
     * whatever it already showed.
     */
    @Override
    public final void g(b_2<mainNews> call, Throwable throwable) {
        Log.d("API_ERROR", AppHelpers.newBuilder("onFailure: ").append(throwable.getMessage()).toString());
    }

    public HomeNewsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
