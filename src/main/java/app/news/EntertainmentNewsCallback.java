package app.news;

import com.torrezo.client.Models.mainNews;

import ia.b0_2;
import ia.b_2;
import ia.d;

public final class EntertainmentNewsCallback implements d<mainNews> {
    public final EntertainmentFragment fragment;

    @Override
    public final void d(b_2<mainNews> call, b0_2<mainNews> response) {
        // Articles are appended only when response.b() is true; nothing clears the list first, so
        // delivering twice would leave duplicate entries.
        if (response.b()) {
            fragment.articles.addAll(response.b.getArticles());
            fragment.adapter.e();
        }
    }

    @Override
    public final void g(b_2<mainNews> call, Throwable throwable) {
    }

    public EntertainmentNewsCallback(EntertainmentFragment fragment) {
        this.fragment = fragment;
    }
}
