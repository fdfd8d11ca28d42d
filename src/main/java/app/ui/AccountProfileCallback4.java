/*
 * Retrofit callback for an account profile request that moves the owning fragment on to loading
 * categories however the request ends; the response body is never read, so an HTTP error response
 * also proceeds.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback4 implements Callback<AccontProfile> {
    public final MovieCategoriesFragment owner;

    public AccountProfileCallback4(MovieCategoriesFragment movieCategoriesFragment) {
        this.owner = movieCategoriesFragment;
    }

    @Override
    public final void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        owner.fetchStalkerCategories2();
    }

    @Override
    public final void onFailure(Call<AccontProfile> call, Throwable throwable) {
        // Only the failure path hides the loading bar here; on success the bar is left as it is.
        owner.loadingBar.setVisibility(View.GONE);
        owner.fetchStalkerCategories2();
    }
}
