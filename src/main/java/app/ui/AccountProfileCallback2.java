package app.ui;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;

/**
 * Success and failure both go on to fetchSeriesInfo, so the profile result never blocks loading
 * series.
 */
public final class AccountProfileCallback2 implements ia.d<AccontProfile> {

    public final ClassicSeriesFragment host;

    public AccountProfileCallback2(ClassicSeriesFragment host) {
        this.host = host;
    }

    @Override
    public void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        ClassicSeriesFragment.fetchSeriesInfo(host);
    }

    @Override
    public void g(ia.b_2<AccontProfile> call, Throwable t) {
        ClassicSeriesFragment.fetchSeriesInfo(host);
    }
}
