/*
 * Profile request callback that never reads the profile: on success or failure it goes on to
 * ClassicLiveTvStalker.fetchGenres, so genre loading does not depend on the profile reply.
 */
package app.listeners;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileLoadCallback implements Callback<AccontProfile> {

    private final ClassicLiveTvStalker stalker;

    public ProfileLoadCallback(ClassicLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        ClassicLiveTvStalker.fetchGenres(stalker);
    }

    @Override
    public final void onFailure(Call<AccontProfile> call, Throwable t) {
        // A failed profile request cancels the loading state first, then still fetches genres.
        stalker.cancelLoading();
        ClassicLiveTvStalker.fetchGenres(stalker);
    }
}
