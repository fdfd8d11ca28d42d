package app.ui;

import android.view.View;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;

/**
 * Both callbacks continue to fetchStalkerCategories.
 */
public final class AccountProfileCallback4 implements ia.d<AccontProfile> {
    public final MovieCategoriesFragment owner;

    public AccountProfileCallback4(MovieCategoriesFragment movieCategoriesFragment) {
        this.owner = movieCategoriesFragment;
    }

    @Override
    public final void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        MovieCategoriesFragment.fetchStalkerCategories(owner);
    }

    @Override
    public final void g(ia.b_2<AccontProfile> call, Throwable throwable) {
        owner.loadingBar.setVisibility(View.GONE);
        MovieCategoriesFragment.fetchStalkerCategories(owner);
    }
}
