/*
 * Retrofit callback for an account-profile request whose body is never read: success and failure
 * both go on to fetch the series categories for the held fragment, and failure also hides that
 * fragment's loading bar.
 */
package app.ui;

import android.view.View;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback3 implements Callback<AccontProfile> {
    public final SeriesGroupFragment fragment;
    public AccountProfileCallback3(SeriesGroupFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onResponse(Call<AccontProfile> call,
                        Response<AccontProfile> response) {
        SeriesGroupFragment.fetchSeriesCategories(fragment);
    }
    @Override
    public final void onFailure(Call<AccontProfile> call,
                        Throwable t) {
        // Only the failure path hides the loading bar here; on success it is left as it was.
        SeriesGroupFragment.fetchSeriesCategories(fragment);
        this.fragment.loadingBar.setVisibility(View.GONE);
    }
}
