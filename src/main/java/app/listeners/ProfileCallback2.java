package app.listeners;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.PremiumSeriesStalker;

/**
 * Success and failure both call afterProfileRequest, so the series screen continues whether or not
 * the profile arrives.
 */
public final class ProfileCallback2 implements ia.d<AccontProfile> {
    public final PremiumSeriesStalker stalker;

    public ProfileCallback2(PremiumSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        PremiumSeriesStalker.afterProfileRequest(stalker);
    }

    @Override
    public void g(ia.b_2<AccontProfile> call, Throwable t) {
        PremiumSeriesStalker.afterProfileRequest(stalker);
    }
}
