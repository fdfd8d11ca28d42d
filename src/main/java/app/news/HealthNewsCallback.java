package app.news;

import com.torrezo.client.Models.mainNews;

import ia.b0_2;
import ia.b_2;
import ia.d;

public final class HealthNewsCallback implements d<mainNews> {
    public final HealthFragment fragment;


    @Override
    public final void g(b_2<mainNews> call, Throwable throwable) {
    }

    @Override
    public final void d(b_2<mainNews> call, b0_2<mainNews> response) {
        // Only when response.b() is true are articles appended; the list is never cleared first,
        // so a repeated delivery would duplicate entries.
        if (response.b()) {
            fragment.articles.addAll(response.b.getArticles());
            fragment.adapter.e();
        }
    }

    public HealthNewsCallback(HealthFragment fragment) {
        this.fragment = fragment;
    }
}
