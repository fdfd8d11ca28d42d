/*
 * Retrofit callback for an account-profile request that ignores the result: success and failure
 * both call ClassicSeriesFragment.fetchSeriesInfo with the stored fragment, so series loading goes
 * ahead either way.
 */
package app.ui;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback2 implements Callback<AccontProfile> {

    public final ClassicSeriesFragment host;

    public AccountProfileCallback2(ClassicSeriesFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        ClassicSeriesFragment.fetchSeriesInfo(host);
    }

    /**
     * A failed profile request still goes on to load the series info.
     */
    @Override
    public void onFailure(Call<AccontProfile> call, Throwable t) {
        ClassicSeriesFragment.fetchSeriesInfo(host);
    }
}
