package app.listeners;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;

public final class ProfileLoadCallback implements ia.d<AccontProfile> {

    private final ClassicLiveTvStalker stalker;

    public ProfileLoadCallback(ClassicLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        // Channels are fetched whatever the profile response holds.
        ClassicLiveTvStalker.fetchChannels(stalker);
    }

    @Override
    public final void g(ia.b_2<AccontProfile> call, Throwable t) {
        // On failure, loading is cancelled first and the channels are still fetched.
        stalker.cancelLoading();
        ClassicLiveTvStalker.fetchChannels(stalker);
    }
}
