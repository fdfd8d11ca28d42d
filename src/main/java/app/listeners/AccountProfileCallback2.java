package app.listeners;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.NormalLiveTvStalker;

/**
 * Both outcomes end in continueAfterProfile, so the flow continues either way. The response body
 * is never read.
 */
public final class AccountProfileCallback2 implements ia.d<AccontProfile> {


    public final NormalLiveTvStalker stalker;
    public AccountProfileCallback2(NormalLiveTvStalker vodStalkerActivity) {
        stalker = vodStalkerActivity;

    }

    @Override
    public final void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        NormalLiveTvStalker.continueAfterProfile(stalker);
    }

    @Override
    public final void g(ia.b_2<AccontProfile> call, Throwable t) {
        // Only this path stops loading before continuing.
        stalker.stopLoading();
        NormalLiveTvStalker.continueAfterProfile(stalker);
    }
}
