package app.ui;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;

/**
 * Series categories are fetched whether the profile call succeeds or fails; only a failure hides
 * the loading bar here.
 */
public final class AccountProfileCallback3 implements ia.d<AccontProfile> {
    public final SeriesGroupFragment fragment;
    public AccountProfileCallback3(SeriesGroupFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void d(ia.b_2<AccontProfile> call,
                        ia.b0_2<AccontProfile> response) {
        SeriesGroupFragment.fetchSeriesCategories(fragment);
    }
    @Override
    public final void g(ia.b_2<AccontProfile> call,
                        Throwable t) {
        SeriesGroupFragment.fetchSeriesCategories(fragment);
        this.fragment.loadingBar.setVisibility(8);
    }
}
