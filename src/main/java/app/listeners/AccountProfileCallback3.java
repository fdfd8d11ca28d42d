package app.listeners;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.NormalSeriesStalkerII;

/**
 * The profile is never read. Success and failure both go on to fetch the series list, so it runs
 * once either way.
 */
public final class AccountProfileCallback3 implements ia.d<AccontProfile> {
    public final NormalSeriesStalkerII activity;

    public AccountProfileCallback3(NormalSeriesStalkerII normalSeriesStalkerII) {
        this.activity = normalSeriesStalkerII;
    }

    @Override
    public final void g(ia.b_2<AccontProfile> call, Throwable th) {
        NormalSeriesStalkerII.fetchSeriesList(this.activity);
    }

    @Override
    public final void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        NormalSeriesStalkerII.fetchSeriesList(this.activity);
    }
}
