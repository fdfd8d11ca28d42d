package app.listeners;

import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;

/**
 * Loads the series index whether the profile request succeeds or fails. The profile body is not
 * read.
 */
public final class AccountProfileCallback implements ia.d<AccontProfile> {
    private final FormalSeriesStalker stalker;

    public AccountProfileCallback(FormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        FormalSeriesStalker.loadSeriesIndex(stalker);
    }

    @Override
    public void g(ia.b_2<AccontProfile> call, Throwable t) {
        FormalSeriesStalker.loadSeriesIndex(stalker);
    }
}
